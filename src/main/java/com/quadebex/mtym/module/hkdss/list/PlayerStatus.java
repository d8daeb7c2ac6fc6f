package com.quadebex.mtym.module.hkdss.list;

/**
 * Player states; ordinal values follow this declaration order.
 */
public enum PlayerStatus {
    IDLE,              //空闲状态
    LOADING,          //正在加载
    SUCCESS,          //成功
    STOPPING,          //正在释放
    FAILED,           //失败
    EXCEPTION,        //异常
    FINISH,          //完成
    ;
}
