package com.quadebex.mtym.module.notice.listener;

/**
 * Touch listener that reports a quick double tap to onDoubleClick (see OnDoubleClickListener).
 */
public abstract class DoubleClickListener extends OnDoubleClickListener {
}
