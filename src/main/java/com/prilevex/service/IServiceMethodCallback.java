package com.prilevex.service;

/**
 * 服务方法完成后的回调：ActionCallback 或 DataCallback。
 */
public interface IServiceMethodCallback {
}
