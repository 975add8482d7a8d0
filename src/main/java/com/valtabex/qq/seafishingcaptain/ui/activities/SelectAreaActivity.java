/*
 * Shows a grid of areas fetched by AreaSelectPresenter and returns the tapped area's name to the
 * caller as "AreaName" with result code 28. The fetch starts in init. obtainAreaSuccess stores the
 * AreaBean and gives it to the adapter. The click listener reads names from that same stored bean
 * by grid position, so clicked positions match the shown items.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.service.model.AreaBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.AreaSelectPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.AreaSelectView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.AreaSelectAdapter;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

/**
 * 选择地区
 */
public class SelectAreaActivity extends BaseActivity implements AreaSelectView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.grid_area)
    GridView gridArea;
    private AreaSelectPresenter areaSelectPresenter;
    private AreaSelectAdapter areaSelectAdapter;
    /**
     * Null until obtainAreaSuccess runs; item clicks index its getReData list by position.
     */
    private AreaBean mAreaBean;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("选择所在地区");

        areaSelectPresenter = new AreaSelectPresenter(this);
        areaSelectPresenter.onCreate();
        areaSelectPresenter.attachView(this);

        // The adapter is attached before the fetch starts, so the result only needs setData to
        // fill the grid.
        areaSelectAdapter = new AreaSelectAdapter(this);
        gridArea.setAdapter(areaSelectAdapter);
        areaSelectPresenter.getAllAreas();
        gridArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //回传城市参数
                Intent intent = new Intent();
                intent.putExtra("AreaName", mAreaBean.getReData().get(position).getName());
                setResult(28, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * No loading indicator here, so progress calls from the presenter have no visible effect.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void obtainAreaSuccess(AreaBean areaBean) {
        mAreaBean = areaBean;
        ToastUtil.showToast("获取城市成功！");
        areaSelectAdapter.setData(areaBean);
    }

    @Override
    public void obtainAreaFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (areaSelectPresenter != null) {
            areaSelectPresenter.pause();
        }
    }

    /**
     * The presenter is stopped and cleared before super.onDestroy, and the null check in onPause
     * then skips it.
     */
    @Override
    public void onDestroy() {
        if (areaSelectPresenter != null) {
            areaSelectPresenter.onStop();
            areaSelectPresenter = null;
        }
        super.onDestroy();
    }
}
