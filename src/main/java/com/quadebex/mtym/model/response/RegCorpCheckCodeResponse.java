/*
 * Wraps one RegCorpCheckCode as the data payload of a BaseResponse.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.RegCorpCheckCode;

public class RegCorpCheckCodeResponse extends BaseResponse {
    public RegCorpCheckCode data;
}
