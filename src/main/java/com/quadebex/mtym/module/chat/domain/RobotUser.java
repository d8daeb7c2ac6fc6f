/*
 * Chat user subtype that lowercases its username before passing it to the parent constructor, so a
 * null username throws there.
 */
package com.quadebex.mtym.module.chat.domain;

import com.quadebex.mtym.model.bean.EaseUser;

/**
 * 机器人账号实体
 */
public class RobotUser extends EaseUser {
    public RobotUser(String username){
    	super(username.toLowerCase());
    }
}
