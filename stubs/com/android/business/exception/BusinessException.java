// Stand-in for the Dahua DSS SDK (not rebuilt): a failed SDK call.
package com.android.business.exception;

public class BusinessException extends Exception {
    public BusinessException(String message) {
        super(message);
    }
}
