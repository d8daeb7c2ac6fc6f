// Replacement for the NoHttp library (com.yanzhenjie.nohttp): the HTTP methods the app uses.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST;

    /** GET sends its parameters in the query; POST sends them (or a defined body) as the body. */
    public boolean allowRequestBody() {
        return this == POST;
    }
}
