// Replacement for the AgentWebX5 library (com.just.agentwebX5): asked before a page gets a permission.
package com.just.agentwebX5;

public interface PermissionInterceptor {

    /** True stops the permission request. */
    boolean intercept(String url, String[] permissions, String action);
}
