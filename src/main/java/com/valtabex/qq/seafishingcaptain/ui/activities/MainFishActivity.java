/*
 * Picker for main fish species of category "0". It loads the list through
 * SelectFishingMethodPresenter into MainFishAdapter, which also receives the presenter. Add and
 * delete successes reload the same list. Confirm joins the entries of the static mMainFishList
 * with "、" and returns them under "MainFish" with result code 24.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.service.model.FishMethodBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.SelectFishingMethodPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.FishMethodView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.MainFishAdapter;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.MyGridView;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainFishActivity extends BaseActivity implements FishMethodView {

    @BindView(R.id.fish_main_grid)
    MyGridView fishMainGrid;
    private CustomDialog customDialog;
    private SelectFishingMethodPresenter fishingMethodPresenter;
    private MainFishAdapter mainFishAdapter;
    /**
     * Public static so it can be reached without an activity reference; this class resets it in
     * init and reads it on confirm.
     */
    public static List<String> mMainFishList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_fish;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A fresh list on each launch drops selections left over from an earlier visit.
        mMainFishList = new ArrayList<>();
        customDialog = new CustomDialog(this, R.style.CustomDialog);
        fishingMethodPresenter = new SelectFishingMethodPresenter(this);
        fishingMethodPresenter.onCreate();
        fishingMethodPresenter.attachView(this);
        mainFishAdapter = new MainFishAdapter(this);
        fishMainGrid.setAdapter(mainFishAdapter);
        // "0" is the category used for every load and add on this screen.
        fishingMethodPresenter.getAllFishMethods("0");
    }

    @OnClick({R.id.back, R.id.add_main_fish, R.id.btn_confirm})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_main_fish:
                // Sends the category plus a prompt string; addFishMethodSuccess then reloads the
                // grid.
                fishingMethodPresenter.addFishMethod("0", "请添加主钓鱼种");
                break;

            case R.id.btn_confirm:
                builder = new StringBuilder();
                // An empty selection blocks confirming and shows a toast instead of returning an
                // empty string.
                if(mMainFishList.size()>0) {
                    for(int i = 0; i < mMainFishList.size(); i++){
                        builder.append(mMainFishList.get(i)).append("、");
                    }
                    // Cuts the separator after the last entry: ["A", "B"] builds "A、B、", and
                    // dropping one char gives "A、B". This works because the separator is a single
                    // char.
                    String strResult = builder.toString().substring(0, builder.toString().length() - 1);
                    Intent intent = new Intent();
                    intent.putExtra("MainFish", strResult);
                    // Result code 24 is what the calling screen must check to read the "MainFish"
                    // extra.
                    setResult(24, intent);
                    finish();
                }else {
                    ToastUtil.showToast("请至少选择一种鱼种！");
                }
                break;
        }

    }
    /**
     * Rebuilt on each confirm press, so text from an earlier press never carries over.
     */
    public StringBuilder builder;

    @Override
    public void showProgress() {
        customDialog.show();
    }

    @Override
    public void hideProgress() {
        customDialog.dismiss();
    }

    @Override
    public void getAllFishMethodSuccess(FishMethodBean mData) {
        // The adapter gets the presenter too, along with the data.
        mainFishAdapter.setData(mData,fishingMethodPresenter);
    }

    @Override
    public void getAllFishMethodFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void addFishMethodSuccess(String msg) {
        ToastUtil.showToast(msg);
        // The grid is refreshed from the server instead of being changed locally.
        fishingMethodPresenter.getAllFishMethods("0");
    }

    @Override
    public void addFishMethodFailed(String msg) {
        ToastUtil.showToast(msg);

    }

    @Override
    public void deleteFishMethodSuccess(String msg) {
        ToastUtil.showToast(msg);
        // Same reload after a delete, so the grid shows the server's current list.
        fishingMethodPresenter.getAllFishMethods("0");
    }

    @Override
    public void deleteFishMethodFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fishingMethodPresenter != null) {
            // Null-checked because onDestroy clears the presenter.
            fishingMethodPresenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (fishingMethodPresenter != null) {
            fishingMethodPresenter.onStop();
            fishingMethodPresenter = null;
        }
        super.onDestroy();
    }
}
