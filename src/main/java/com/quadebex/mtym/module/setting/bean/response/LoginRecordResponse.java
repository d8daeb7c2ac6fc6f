package com.quadebex.mtym.module.setting.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.setting.bean.LoginRecord;

import java.util.List;

public class LoginRecordResponse extends BaseResponse {
    /**
     * May be null. LoginRecordSource then sends its previous list again.
     */
    public List<LoginRecord> data;
}
