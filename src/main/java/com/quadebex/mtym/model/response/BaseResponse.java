package com.quadebex.mtym.model.response;

import java.io.Serializable;

/**
 * Envelope of every server reply: status 0 means success, msg is shown to the user. Subclasses add
 * data, data1 and data2 with their own types.
 */
public class BaseResponse implements Serializable {
    public int status;
    public String msg;
    public Object data1;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
