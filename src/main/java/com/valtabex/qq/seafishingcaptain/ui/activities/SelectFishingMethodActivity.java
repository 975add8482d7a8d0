/*
 * Shows fishing methods from SelectFishingMethodPresenter in a grid, lets the user add one, and
 * returns the chosen ones. The presenter gets the type "2" both for loading and for adding.
 * Selected names are read from the public static selectList, which init empties. Confirm joins the
 * list with "、" into the "fishMethod" extra and returns it with result code 22. Successful adds
 * and deletes reload the list, while failures only show a message.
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
import com.valtabex.qq.seafishingcaptain.ui.adapters.FishMethodAdapter;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.MyGridView;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择钓法
 */
public class SelectFishingMethodActivity extends BaseActivity implements FishMethodView {
    @BindView(R.id.fish_method_grid)
    MyGridView fishMethodGrid;
    private SelectFishingMethodPresenter fishingMethodPresenter;
    private FishMethodAdapter fishMethodAdapter;
    public StringBuilder builder;
    /**
     * Static, so it is shared by all instances; init replaces it with an empty list each time the
     * screen opens.
     */
    public static List<String> selectList;
    public CustomDialog customDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_method;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        selectList = new ArrayList<>();
        customDialog = new CustomDialog(this, R.style.CustomDialog);
        fishingMethodPresenter = new SelectFishingMethodPresenter(this);
        fishingMethodPresenter.onCreate();
        fishingMethodPresenter.attachView(this);

        fishMethodAdapter = new FishMethodAdapter(this);
        fishMethodGrid.setAdapter(fishMethodAdapter);

        // Loaded after the adapter is attached, so getAllFishMethodSuccess only has to pass the
        // data on.
        fishingMethodPresenter.getAllFishMethods("2");
    }

    @OnClick({R.id.back, R.id.add_fishing_method, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            //添加钓法
            case R.id.add_fishing_method:
                fishingMethodPresenter.addFishMethod("2", "请添加钓法");
                break;
            //确认选择的钓法
            case R.id.btn_confirm:
                builder = new StringBuilder();
                // The size check guarantees the builder is non-empty before the last character is
                // cut. For example, ["A","B"] builds "A、B、" and returns "A、B".
                if(selectList.size()>0){
                    for (int i = 0; i < selectList.size(); i++) {
                        builder.append(selectList.get(i)).append("、");
                    }
                    String selectedMethods = builder.toString().substring(0, builder.toString().length() - 1);
                    Intent intent = new Intent();
                    //回传选择的钓法
                    intent.putExtra("fishMethod", selectedMethods);
                    // Result code 22 with the "fishMethod" key is what the caller receives; the
                    // screen then closes.
                    setResult(22, intent);
                    finish();
                }else{
                    ToastUtil.showToast("请至少选择一种钓法！");
                }
                break;
            default:
                break;
        }
    }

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
        // The presenter is passed to the adapter together with the data.
        fishMethodAdapter.setData(mData, fishingMethodPresenter);
    }

    @Override
    public void getAllFishMethodFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void addFishMethodSuccess(String msg) {
        ToastUtil.showToast(msg);
        fishingMethodPresenter.getAllFishMethods("2");
    }

    /**
     * Unlike a successful add, a failure does not reload, so the grid keeps its current contents.
     */
    @Override
    public void addFishMethodFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void deleteFishMethodSuccess(String msg) {
        ToastUtil.showToast(msg);
        fishingMethodPresenter.getAllFishMethods("2");
    }

    @Override
    public void deleteFishMethodFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fishingMethodPresenter != null) {
            fishingMethodPresenter.pause();
        }
    }

    /**
     * The presenter is stopped and released before super.onDestroy, so onPause's null check skips
     * it afterwards.
     */
    @Override
    protected void onDestroy() {
        if (fishingMethodPresenter != null) {
            fishingMethodPresenter.onStop();
            fishingMethodPresenter = null;
        }
        super.onDestroy();
    }
}
