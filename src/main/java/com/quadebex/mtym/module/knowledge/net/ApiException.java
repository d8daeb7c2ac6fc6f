/*
 * Checked exception with an optional message; PersonalDataSource sends it as a request error.
 */
package com.quadebex.mtym.module.knowledge.net;

public class ApiException extends Exception {

    public ApiException() {
    }

    public ApiException(String message) {
        super(message);
    }
}
