package com.cn.solvetec.jlnx.sh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.cn.solvetec.jlnx.sh";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "baidu";
    public final static int VERSION_CODE = 6;
    public final static String VERSION_NAME = "3.0.3";
}
