/*
 * Pairs the shared BaseResponse fields with a list of Knowledge entries in data, the type rendered
 * by the file and folder row delegates.
 */
package com.quadebex.mtym.module.knowledge.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;

import java.util.List;

public class KnowledgeResponse extends BaseResponse {
    public List<Knowledge> data;
}
