/*
 * Module kinds for ModuleDispatcher.dispatch, which handles only alli_pay.
 */
package com.solvetec.froadsqbk.base.libs.modules.dispatch.model;

/**
 * ModuleDispatcher 能处理的模块。
 */
public enum ModuleType {
    alli_pay
}
