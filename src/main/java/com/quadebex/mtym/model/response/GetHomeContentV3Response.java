/*
 * Exposes a public list of ModuleMessage entries on top of the shared response type.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.ModuleMessage;

import java.util.ArrayList;

public class GetHomeContentV3Response extends BaseResponse {
    public ArrayList<ModuleMessage> data;
}
