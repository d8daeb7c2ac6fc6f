// Replacement for the NoHttp library (com.yanzhenjie.nohttp.rest): how a request uses the cache.
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    /** Network only; nothing is kept. */
    DEFAULT,
    /** Network first; each good body is kept, and served when the network fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE,
    /** Network only, as DEFAULT. */
    ONLY_REQUEST_NETWORK
}
