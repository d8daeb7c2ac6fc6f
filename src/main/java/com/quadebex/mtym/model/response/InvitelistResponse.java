/*
 * Exposes a public list of plain strings as its payload.
 */
package com.quadebex.mtym.model.response;

import java.util.ArrayList;

public class InvitelistResponse extends BaseResponse {
    public ArrayList<String> data;
}
