/*
 * Carries a single public int payload, which reads 0 until something sets it.
 */
package com.quadebex.mtym.model.response;

public class GetMailUnreadCountResponse extends BaseResponse {
    public int data;
}
