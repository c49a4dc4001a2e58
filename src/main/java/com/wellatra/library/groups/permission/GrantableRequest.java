/*
 * Adds grant to PermissionRequest's proceed and cancel.
 */
package com.wellatra.library.groups.permission;

public interface GrantableRequest extends PermissionRequest {

    /**
     * Grant the request
     */
    public void grant();
}
