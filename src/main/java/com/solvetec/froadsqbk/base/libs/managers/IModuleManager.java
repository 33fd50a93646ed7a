/*
 * Contract each feature module implements so ModulesManager can key it by getModuleKey, tell it
 * about SDK version changes, run its start-up work on the calling thread and then on a background
 * thread, and deliver events to it.
 */
package com.solvetec.froadsqbk.base.libs.managers;

public interface IModuleManager {

    public String getModuleKey();

    public void onModuleUpgrade(String oldSdkVersion, String newSdkVersion);

    /**
     * 应用启动时的初始化任务
     */
    public void onAppStart();

    /**
     * 应用启动后的初始化任务，在异步线程执行
     * 任务使用需要注意：
     * 1、在异步线程执行的任务应该是比较耗时操作
     * 2、模块管理类需要重载其父类方法
     */
    public void onAppStartAsync();

    /**
     * 模块事件管理方法
     *
     * @param event
     */
    public void onModuleEvent(BaseModuleEvent event);

}
