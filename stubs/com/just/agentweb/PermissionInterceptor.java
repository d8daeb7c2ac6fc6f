// Replacement for the AgentWeb library (com.just.agentweb): asked before a page gets a permission.
package com.just.agentweb;

public interface PermissionInterceptor {

    /** True stops the permission request. */
    boolean intercept(String url, String[] permissions, String action);
}
