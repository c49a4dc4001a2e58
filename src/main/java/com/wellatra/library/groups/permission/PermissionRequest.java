package com.wellatra.library.groups.permission;

/**
 * Lets a rationale callback resume or stop the permission flow.
 */
public interface PermissionRequest {
    /**
     * Continue with the permission request flow
     */
    void proceed();

    /**
     * Cancel the permission request
     */
    void cancel();
}
