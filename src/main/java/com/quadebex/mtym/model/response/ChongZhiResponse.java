/*
 * Declares no members of its own and relies fully on the shared response type.
 */
package com.quadebex.mtym.model.response;

public class ChongZhiResponse extends BaseResponse {
}
