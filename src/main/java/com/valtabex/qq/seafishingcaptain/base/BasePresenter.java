/*
 * Lifecycle hooks a screen forwards to its presenter, and attachView to give the presenter the
 * view it updates.
 */
package com.valtabex.qq.seafishingcaptain.base;

/**
 * 所有Presenter的父接口，生命周期跟随界面
 */
public interface BasePresenter {

    void onCreate();

    void onStart();

    void onStop();

    void pause();

    void attachView(BaseView view);
}
