/*
 * Common base for fragments: onAttach stores the host context, then onCreateView inflates the
 * subclass layout, binds ButterKnife fields of this fragment against that view and calls initView.
 * Bindings are released in onDestroyView rather than onDestroy, because a fragment can outlive its
 * view.
 */
package com.valtabex.qq.seafishingcaptain.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有Fragment的父类：加载布局、绑定控件，再交给子类初始化
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Null until onAttach runs.
     */
    protected Context mContext;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false, because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(initLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    public abstract int initLayout();

    public abstract void initView(View view);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
