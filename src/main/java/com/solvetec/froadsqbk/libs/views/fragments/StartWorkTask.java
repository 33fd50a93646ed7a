/*
 * Runs SQApplication's start work on a background thread, then reports completion to the splash
 * fragment on the main thread; the result is always null.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.os.AsyncTask;

import com.solvetec.froadsqbk.base.libs.SQApplication;

/**
 * 启动页的异步启动工作。
 */
final class StartWorkTask extends AsyncTask<Void, Void, Void> {
    final SplashFragment fragment;

    StartWorkTask(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SQApplication.getApp().startAppService();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.onStartWorkDone();
    }
}
