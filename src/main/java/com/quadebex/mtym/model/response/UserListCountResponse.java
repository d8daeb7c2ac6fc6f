/*
 * UserListResponse that adds an int data1 beside its inherited EaseUser list.
 */
package com.quadebex.mtym.model.response;

public class UserListCountResponse extends UserListResponse {
    public int data1;
}
