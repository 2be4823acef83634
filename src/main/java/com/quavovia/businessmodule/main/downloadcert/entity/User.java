package com.quavovia.businessmodule.main.downloadcert.entity;

/**
 * The account the host app gives the module for the certificate server (setUser before a download).
 */
public class User {
    private static String permissionID = "";
    private static String permissionPWD = "";

    public static void setUser(String id, String pwd) {
        permissionID = id;
        permissionPWD = pwd;
    }

    public static String getPermissionID() {
        return permissionID;
    }

    public static String getPermissionPWD() {
        return permissionPWD;
    }
}
