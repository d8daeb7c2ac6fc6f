/*
 * Names the kind of a phone call, with None as its own value.
 */
package com.prilevex.info;

/**
 * 通话类型。
 */
public enum PhoneCallDirection {
    None,
    Incoming,
    Outgoing,
    Missed
}
