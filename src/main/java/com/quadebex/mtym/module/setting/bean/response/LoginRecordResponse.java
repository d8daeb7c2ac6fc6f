package com.quadebex.mtym.module.setting.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.setting.bean.LoginRecord;

import java.util.List;

public class LoginRecordResponse extends BaseResponse {
    /**
     * May be null. LoginRecordSource then reports an error and keeps its previous list.
     */
    public List<LoginRecord> data;
}
