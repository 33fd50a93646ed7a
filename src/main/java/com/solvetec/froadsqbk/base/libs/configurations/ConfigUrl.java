/*
 * Keeps process-wide paths and the host's login details in static fields, written through setters
 * and read through getters. Each value is null until its setter runs, and a later call simply
 * overwrites it. updateApkPath and spSavePath have setters but no getters here, so this code only
 * stores them.
 */
package com.solvetec.froadsqbk.base.libs.configurations;

/**
 * 运行时的路径和登录信息。登录信息由宿主登录后写入，未登录时为 null。
 */
public class ConfigUrl {
    private static String updateApkPath;
    private static String spSavePath;
    private static String bankId;
    private static String login_time;
    private static String userID;
    private static String phone_num;

    public static void setUpdateApkPath(String path) {
        updateApkPath = path;
    }

    public static void setSpSavePath(String path) {
        spSavePath = path;
    }

    public static void setBankId(String id) {
        bankId = id;
    }

    public static void setLogin_time(String time) {
        login_time = time;
    }

    public static void setUserID(String id) {
        userID = id;
    }

    public static void setPhone_num(String num) {
        phone_num = num;
    }

    public static String getBankId() {
        return bankId;
    }

    public static String getLogin_time() {
        return login_time;
    }

    public static String getUserID() {
        return userID;
    }

    public static String getPhone_num() {
        return phone_num;
    }
}
