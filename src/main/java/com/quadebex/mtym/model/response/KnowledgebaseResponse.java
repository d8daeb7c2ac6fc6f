/*
 * Exposes a public list of KnowLedgeBase entries over the shared response type.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.KnowLedgeBase;

import java.util.ArrayList;

public class KnowledgebaseResponse extends BaseResponse {
    public ArrayList<KnowLedgeBase> data;
}
