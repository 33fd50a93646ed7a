package com.solvetec.froadsqbk.base.libs.modules.dispatch.model;

/**
 * 模块处理结果的基类。
 */
public class ModuleResponse {
}
