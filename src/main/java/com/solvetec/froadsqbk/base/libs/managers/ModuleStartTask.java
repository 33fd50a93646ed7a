/*
 * Runnable that calls one module's onAppStartAsync; ModulesManager posts one of these for each
 * module to its start-up HandlerThread.
 */
package com.solvetec.froadsqbk.base.libs.managers;

final class ModuleStartTask implements Runnable {

    final ModulesManager mModulesManager;
    final IModuleManager mModule;

    ModuleStartTask(ModulesManager manager, IModuleManager module) {
        mModulesManager = manager;
        mModule = module;
    }

    @Override
    public void run() {
        mModule.onAppStartAsync();
    }
}
