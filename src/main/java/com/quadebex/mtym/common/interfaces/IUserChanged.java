/*
 * Callback interface for notifying listeners that the user's information has changed.
 */
package com.quadebex.mtym.common.interfaces;

public interface IUserChanged {
    /**
     * 用户信息改变
     */
    void userInfoChanged();
}
