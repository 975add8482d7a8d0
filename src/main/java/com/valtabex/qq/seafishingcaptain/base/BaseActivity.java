/*
 * Common base for activities: onCreate registers the activity with AllActivitiesHolder, sets the
 * layout from getLayoutId, binds ButterKnife fields and only then calls init, so subclasses may
 * use bound views inside init. onDestroy releases the bindings and deregisters the activity.
 */
package com.valtabex.qq.seafishingcaptain.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valtabex.qq.seafishingcaptain.constants.AllActivitiesHolder;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有Activity的父类：设置布局、绑定控件，再交给子类初始化
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AllActivitiesHolder.addAct(this);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        init(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        AllActivitiesHolder.removeAct(this);
    }
}
