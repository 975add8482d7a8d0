/*
 * Shows the bookings for one date and ship, both taken from the launching Intent, in a
 * pull-to-refresh list. The activity is attached to AppointDataPresenter as an AppointDateView.
 * Every refresh asks the presenter for that date and ship, and the single-date callbacks stop the
 * refresh animation and fill AppointSingleAdapter. A successful cancel triggers a fresh refresh,
 * so the list is reloaded from the presenter rather than edited in place. The date-list callbacks
 * of the shared view interface are left empty.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.service.model.AppointDateListBean;
import com.valtabex.qq.seafishingcaptain.service.model.AppointSingleDateBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.AppointDataPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.AppointDateView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.AppointSingleAdapter;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class AppointSingleDateActivity extends BaseActivity implements AppointDateView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.single_appoint_recycle)
    RecyclerView singleAppointRecycle;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;

    private AppointDataPresenter dataPresenter;
    private String appointDate;
    private String sId;
    private AppointSingleAdapter singleAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_appoint;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // If the extras are missing, appointDate and sId stay null and are passed to the presenter
        // as null on every refresh.
        if (getIntent()!=null){
            appointDate=getIntent().getStringExtra("AppointDate");
            sId=getIntent().getStringExtra("sId");
        }
        generalTitle.setText("预约列表");
        dataPresenter = new AppointDataPresenter(this);
        dataPresenter.onCreate();
        dataPresenter.attachView(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        singleAppointRecycle.setLayoutManager(manager);
        // The adapter is given the same presenter attached to this view, so any request it makes
        // reports back through this activity's callbacks.
        singleAdapter = new AppointSingleAdapter(this,dataPresenter);
        singleAppointRecycle.setAdapter(singleAdapter);
        smartLayout.autoRefresh();
        // Each pull-down reloads with the same date and ship read at launch; nothing on this
        // screen changes them.
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                dataPresenter.getSingleDateAppoint(appointDate,sId);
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

    }

    @Override
    public void getAppointDateListFailed(String msg) {

    }
    @Override
    public void getAppointSingleDateListSuccess(AppointSingleDateBean mSingleData) {
        // smartLayout is set to null when the binding's unbind runs, so a callback that arrives
        // late checks it before ending the refresh.
        if (smartLayout!=null){
            smartLayout.finishRefresh();
        }
        // The adapter receives the list as returned; there is no empty-state view on this screen.
        singleAdapter.setData(mSingleData.getReData());
    }

    @Override
    public void getAppointSingleDateListFailed(String msg) {
        ToastUtil.showToast(msg);
        if (smartLayout!=null){
            smartLayout.finishRefresh();
        }
    }
    @Override
    public void cancelAppointSuccess(String msg) {
        // Re-running the refresh fetches the list again, so a cancelled booking is dropped by a
        // reload rather than removed locally.
        smartLayout.autoRefresh();
        ToastUtil.showToast(msg);
    }

    @Override
    public void cancelAppointFailed(String msg) {
        ToastUtil.showToast(msg);
    }
    @Override
    public void onPause() {
        super.onPause();
        if (dataPresenter != null){
            dataPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (dataPresenter != null){
            dataPresenter.onStop();
            dataPresenter = null;
        }
        super.onDestroy();
    }
}
