/*
 * Four public String fields; nothing is validated and all start as null.
 */
package com.quadebex.mtym.model.bean;

public class Yijianfankui {

    public String id;//意见反馈的id
    public String content;//意见反馈内容
    public String createtime;//意见反馈创建时间
    public String userid;
}
