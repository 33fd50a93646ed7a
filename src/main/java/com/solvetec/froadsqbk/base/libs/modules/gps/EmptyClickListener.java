/*
 * Left button of the denial dialog built in GpsModuleManager.requestPermission; its onClick does
 * nothing.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final GpsModuleManager manager;

    EmptyClickListener(GpsModuleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
    }
}
