package com.quadebex.mtym.module.notice.listener;

/**
 * Callback asked to delete a message, given its id and its position.
 */
public interface NoticeListener {
    /**
     * 删除消息
     * @param id
     * @param position
     */
    void del(String id,int position);
}
