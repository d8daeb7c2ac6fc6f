package com.quadebex.mtym.module.chat.db;

import android.content.Context;

/**
 * Store of received contact invitations, kept by the contacts tab. Nothing reads invitations in
 * this app yet.
 */
public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
    }
}
