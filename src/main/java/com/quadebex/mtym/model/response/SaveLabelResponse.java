/*
 * Response whose data holds one id string inside a non-static inner Data class, so each Data needs
 * an enclosing instance.
 */
package com.quadebex.mtym.model.response;

public class SaveLabelResponse extends BaseResponse {
    public Data data;

    public class Data {
        public String id;
    }
}
