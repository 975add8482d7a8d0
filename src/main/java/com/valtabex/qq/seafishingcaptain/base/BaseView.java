/*
 * The least each screen offers its presenter: showing and hiding a loading indicator.
 */
package com.valtabex.qq.seafishingcaptain.base;

/**
 * 所有View接口的父接口：显示/隐藏加载进度
 */
public interface BaseView {

    void showProgress();

    void hideProgress();
}
