package com.prilevex.messaging;

/**
 * A message made from a system broadcast by a SystemMessageResolver.
 */
public abstract class SystemMessage {
}
