/*
 * Displays booking statistics grouped by date in a pull-to-refresh list, with a placeholder layout
 * shown when there are no entries. The activity is attached to AppointDataPresenter as its
 * AppointDateView. A refresh calls getAppointData, and the result arrives in
 * getAppointDateListSuccess or getAppointDateListFailed. Those callbacks end the refresh animation
 * and either update the adapter and placeholder or show the error. The single-date and cancel
 * callbacks of the shared interface do nothing here, apart from a toast for a failed single-date
 * load.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.service.model.AppointDateListBean;
import com.valtabex.qq.seafishingcaptain.service.model.AppointSingleDateBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.AppointDataPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.AppointDateView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.AppointAdapter;
import com.valtabex.qq.seafishingcaptain.utils.RecycleViewDivider;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class AppointStatisticalActivity extends BaseActivity implements AppointDateView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.appoint_recycle)
    RecyclerView appointRecycle;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    private AppointAdapter appointAdapter;
    private AppointDataPresenter dataPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint_statistical;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("预约统计");
        // The presenter is started with onCreate before this view is attached; the same order is
        // used in the other booking screens.
        dataPresenter = new AppointDataPresenter(this);
        dataPresenter.onCreate();
        dataPresenter.attachView(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        appointRecycle.setLayoutManager(manager);
        appointAdapter = new AppointAdapter(this);
        appointRecycle.setAdapter(appointAdapter);
        // Rows are separated by a divider decoration coloured from R.color.my_divide.
        appointRecycle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL,1 ,getResources().getColor(R.color.my_divide)));


        // autoRefresh runs the pull-to-refresh path programmatically, so the first load and later
        // pulls use the same getAppointData call.
        smartLayout.autoRefresh();
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                dataPresenter.getAppointData();
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getAppointDateListSuccess(AppointDateListBean mData) {
        // smartLayout may already be cleared by unbinding if the screen was closed before the
        // reply arrived.
        if (smartLayout!=null){
            smartLayout.finishRefresh();
        }
        // An empty result shows the no-data layout and a non-empty one hides it; either way the
        // adapter still gets the bean, so stale rows are replaced by the empty list.
        if (mData.getReData().size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
        appointAdapter.setData(mData);
    }

    /**
     * A failure shows the message and ends the refresh. The current list and placeholder
     * visibility stay as they were.
     */
    @Override
    public void getAppointDateListFailed(String msg) {
        ToastUtil.showToast(msg);
        if (smartLayout!=null){
            smartLayout.finishRefresh();
        }
    }

    @Override
    public void getAppointSingleDateListSuccess(AppointSingleDateBean mSingleData) {

    }

    /**
     * This screen only requests the date list, so this callback just shows the message and does
     * not touch the refresh state.
     */
    @Override
    public void getAppointSingleDateListFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void cancelAppointSuccess(String msg) {

    }

    @Override
    public void cancelAppointFailed(String msg) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (dataPresenter != null) {
            dataPresenter.pause();
        }
    }

    /**
     * Stopping and nulling the presenter before super.onDestroy, together with the null check in
     * onPause, keeps a released presenter from being called again.
     */
    @Override
    public void onDestroy() {
        if (dataPresenter != null) {
            dataPresenter.onStop();
            dataPresenter = null;
        }
        super.onDestroy();
    }
}
