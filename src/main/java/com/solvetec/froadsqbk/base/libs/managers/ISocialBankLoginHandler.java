/*
 * Contract a host application implements for joint login. It exposes the current login data, a
 * force-login flag and its login activity class, reports whether login succeeded, and performs
 * logout.
 */
package com.solvetec.froadsqbk.base.libs.managers;

/**
 * 联合登录的处理者（操作 2：SOCIAL_BANK_OPERATION_LOGIN_RESULT），由嵌入本 SDK 的宿主应用实现并注册到
 * SocialBankOperationManager。
 */
public abstract class ISocialBankLoginHandler extends ISocialBankHandler {

    /**
     * 宿主当前的登录数据（JSON），未登录时为空。
     */
    public abstract String getJointLoginData();

    /**
     * true 表示即使已登录也要重新登录。
     */
    public abstract boolean forceLogin();

    /**
     * 宿主的登录界面。
     */
    public abstract Class<?> getJointLoginActivity();

    /**
     * 登录界面返回后调用，true 表示登录成功。
     */
    public abstract boolean onLoginResult();

    public abstract void jointLogout();
}
