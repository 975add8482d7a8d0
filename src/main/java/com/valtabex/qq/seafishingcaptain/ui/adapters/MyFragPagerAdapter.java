/*
 * Serves ViewPager pages from a list of fragments the caller builds; page count and order follow
 * that list.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页ViewPager的页面适配器，页面列表由调用者填充
 */
public class MyFragPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public MyFragPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list itself, so getItem and getCount read any later changes to it.
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
