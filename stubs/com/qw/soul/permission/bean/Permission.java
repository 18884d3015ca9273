// Stand-in for the permission library com.qw.soul.permission (no registry here serves it): one permission by name.
package com.qw.soul.permission.bean;

public class Permission {
    public final String permissionName;

    public Permission(String permissionName) {
        this.permissionName = permissionName;
    }
}
