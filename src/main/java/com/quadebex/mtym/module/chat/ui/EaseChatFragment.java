package com.quadebex.mtym.module.chat.ui;

import com.quadebex.mtym.base.fragment.BaseFragment;

/**
 * 聊天ChatFragment
 */
public class EaseChatFragment extends BaseFragment {

}
