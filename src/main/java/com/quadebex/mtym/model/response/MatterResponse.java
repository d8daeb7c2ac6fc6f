package com.quadebex.mtym.model.response;

/**
 * Reply of fill/save; callers read status and msg only.
 */
public class MatterResponse extends BaseResponse {
}
