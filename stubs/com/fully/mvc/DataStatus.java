// Stand-in for the com.fully.mvc list helper: where a FullyAdapter's loading stands.
package com.fully.mvc;

public enum DataStatus {
    LOADING,
    LOADED_FINISH,
    LOADED_EMPTY,
    LOADED_ERROR
}
