/*
 * Creates a Handler per instance and declares a callback that receives a conversation id with its
 * avatar URLs.
 */
package com.quadebex.mtym.module.chat.utils;

import android.os.Handler;

import java.util.ArrayList;

public class ConversationAvatarProvider {
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so that thread needs one.
     */
    private Handler mHandler = new Handler();

    public static abstract interface ConversationAvatarProviderCallback {
        public abstract void onResult(String conversationId, ArrayList<String> avatarUrls);
    }
}
