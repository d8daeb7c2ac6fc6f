/*
 * Adds no members, so it exposes only what the shared response type declares.
 */
package com.quadebex.mtym.model.response;

public class CheckCodeResponse extends BaseResponse {
}
