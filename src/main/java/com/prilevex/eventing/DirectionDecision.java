package com.prilevex.eventing;

/**
 * What a view answers when asked whether it takes a detected move: Discard it, Accept it, or Sieze
 * it ahead of any view that only accepts.
 */
public enum DirectionDecision {
	Discard,
	Accept,
	Sieze
}
