package com.quadebex.mtym.model.response;

/**
 * Reply of the wallet gesture checks; callers act on msg alone.
 */
public class BaseHasDataResponse extends BaseResponse {
}
