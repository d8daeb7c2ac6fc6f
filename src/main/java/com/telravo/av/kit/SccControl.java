package com.telravo.av.kit;

/**
 * Declares no fields or methods, so an instance carries no state.
 */
public class SccControl {
}
