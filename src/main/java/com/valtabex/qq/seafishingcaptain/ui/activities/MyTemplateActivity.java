/*
 * Lists the user's templates in a pull-to-refresh list and offers a button to create a new one.
 * Every load goes through the refresh layout: autoRefresh triggers getAllTemplateList, and the
 * success or failure callback closes the refresh animation. The list is reloaded after a
 * successful delete and when AddShipTemplateActivity returns result code 108 for the add request.
 * The adapter is given the presenter along with this screen. The presenter is created and attached
 * in init, paused in onPause, and stopped in onDestroy.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsTemplateBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.MyTemplatePresenter;
import com.valtabex.qq.seafishingcaptain.service.view.MyTemplateView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.TemplateAdapter;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 类描述:我的模板
 */
public class MyTemplateActivity extends BaseActivity implements MyTemplateView {

    @BindView(R.id.template_recycle)
    RecyclerView templateRecycle;
    @BindView(R.id.smart_layout) SmartRefreshLayout smartLayout;

    private MyTemplatePresenter templatePresenter;

    private TemplateAdapter templateAdapter;

    /**
     * Request code that ties the add-template result back to this screen in onActivityResult.
     */
    private final int SHIP_NEW_TEMPLATE_CODE = 109;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_template;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        templatePresenter = new MyTemplatePresenter(this);
        templatePresenter.onCreate();
        templatePresenter.attachView(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);

        templateRecycle.setLayoutManager(manager);
        templateAdapter = new TemplateAdapter(this,templatePresenter);
        templateRecycle.setAdapter(templateAdapter);

        smartLayout.autoRefresh();
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                templatePresenter.getAllTemplateList();
            }
        });
    }

    @OnClick({R.id.back, R.id.add_template})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.add_template:
                Intent intent=new Intent(MyTemplateActivity.this, AddShipTemplateActivity.class);
                intent.putExtra("type","add");
                // Started for a result so that a returned code can trigger a reload here.
                startActivityForResult(intent,SHIP_NEW_TEMPLATE_CODE);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match. Any other result, including the user backing out, leaves the list
        // as it is.
        if(requestCode==SHIP_NEW_TEMPLATE_CODE && resultCode==108){
            smartLayout.autoRefresh();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getMyTemplateSuccess(ShipNewsTemplateBean mData) {

        if (smartLayout != null) {
            smartLayout.finishRefresh();
        }
        // Each refresh hands the whole response to the adapter, with no paging on this screen.
        templateAdapter.setData(mData);
    }

    @Override
    public void getMyTemplateFailed(String msg) {
        if (smartLayout != null) {
            smartLayout.finishRefresh();
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void deleteTemplateSuccess(String msg) {
        ToastUtil.showToast(msg);
        // Reloading through autoRefresh goes through the same refresh listener, so the adapter
        // receives a freshly fetched list.
        smartLayout.autoRefresh();
    }

    @Override
    public void deleteTemplateFailed(String msg) {

    }

    /**
     * 当界面暂停时调用此方法
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (templatePresenter != null) {
            templatePresenter.pause();
        }
    }

    /**
     * 结束时调用此方法
     */
    @Override
    protected void onDestroy() {
        // Stopped and nulled before super.onDestroy, so the null check in onPause skips it
        // afterwards.
        if (templatePresenter != null) {
            templatePresenter.onStop();
            templatePresenter = null;
        }
        super.onDestroy();
    }
}
