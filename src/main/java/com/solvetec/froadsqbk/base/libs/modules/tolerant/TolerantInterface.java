/*
 * Supplies the Context that TolerantExceptionHandler uses for preferences and package info.
 */
package com.solvetec.froadsqbk.base.libs.modules.tolerant;

import android.content.Context;

/**
 * 容错模块需要的宿主信息。
 */
public interface TolerantInterface {
    Context getTolerantContext();
}
