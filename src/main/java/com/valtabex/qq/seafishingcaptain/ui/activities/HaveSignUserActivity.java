/*
 * Shows the people signed up for one trip in two tabs, online and offline, with money totals and a
 * list of organizers. init reads the trip id and counts from the intent, sets up the presenter and
 * one RecyclerView adapter per tab, then starts a pull-to-refresh for the online list and requests
 * the offline list directly. The presenter answers through the HaveSignUserView callbacks. A
 * captain return, an offline deletion, or a 131/132 activity result makes the activity re-request
 * the lists and reload the tab counts through getShipSignNum. The presenter is created in init,
 * paused in onPause, and stopped and cleared in onDestroy.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.HaveSignUserBean;
import com.valtabex.qq.seafishingcaptain.service.model.OffLineUserBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipSignPeopleBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.HaveSignPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.HaveSignUserView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.HaveSignAdapter;
import com.valtabex.qq.seafishingcaptain.ui.adapters.HaveSignOffLineAdapter;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class HaveSignUserActivity extends BaseActivity implements HaveSignUserView {


    @BindView(R.id.have_sign_recycle)
    RecyclerView haveSignRecycle;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.total_ship_money)
    TextView totalShipMoney;
    @BindView(R.id.can_withdraw_money)
    TextView canWithdrawMoney;
    @BindView(R.id.platform_money)
    TextView platformMoney;
    @BindView(R.id.platform_coupons_money)
    TextView platformCouponsMoney;
    @BindView(R.id.ll_dynamic_add)
    LinearLayout llDynamicAdd;
    @BindView(R.id.user_vip_money)
    TextView userVipMoney;
    @BindView(R.id.user_captain_coupons)
    TextView userCaptainCoupons;
    @BindView(R.id.tv_on_line)
    TextView tvOnLine;
    @BindView(R.id.on_line_indicator)
    View onLineIndicator;
    @BindView(R.id.tv_off_line)
    TextView tvOffLine;
    @BindView(R.id.off_line_indicator)
    View offLineIndicator;
    @BindView(R.id.ll_off_line)
    LinearLayout llOffLine;
    @BindView(R.id.line_off_recycle)
    RecyclerView lineOffRecycle;
    @BindView(R.id.ll_on_line)
    LinearLayout llOnLine;
    @BindView(R.id.view_organization)
    View viewOrganization;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.ll_no_data_one)
    LinearLayout llNoDataOne;
    /**
     * Trip id from the "sId" extra; every presenter request below passes it.
     */
    private String sId;
    private HaveSignPresenter signPresenter;
    private HaveSignAdapter haveSignAdapter;
    private HaveSignOffLineAdapter haveSignOffLineAdapter;
    private CustomDialog customDialog;
    /**
     * Passed only to HaveSignAdapter.
     */
    private String mState;
    /**
     * Handed to the offline adapter; it is 0 when the extra is absent.
     */
    private int remainingNum;
    /**
     * This count and onLineNum only label the tabs at start; getShipSignNumSuccess later
     * overwrites both labels.
     */
    private int offLineNum;
    private int onLineNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_have_sign_user;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Created before any request so showProgress can always show it.
        customDialog = new CustomDialog(this, R.style.CustomDialog);
        // Without an intent, sId stays null and the counts stay 0.
        if (getIntent() != null) {
            sId = getIntent().getStringExtra("sId");
            mState = getIntent().getStringExtra("mState");
            remainingNum = getIntent().getIntExtra("remainingNum", 0);
            offLineNum = getIntent().getIntExtra("offLineNum", 0);
            onLineNum = getIntent().getIntExtra("onLineNum", 0);
            tvOnLine.setText("线上报名(" + onLineNum + ")");
            tvOffLine.setText("线下报名(" + offLineNum + ")");
        }
        // The presenter is created, started with onCreate and given this view before any request
        // is made.
        signPresenter = new HaveSignPresenter(this);
        signPresenter.onCreate();
        signPresenter.attachView(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        haveSignRecycle.setLayoutManager(manager);
        haveSignAdapter = new HaveSignAdapter(this, mState);
        haveSignRecycle.setAdapter(haveSignAdapter);
        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        lineOffRecycle.setLayoutManager(manager1);
        // The offline adapter shares the presenter, so requests started from its rows report back
        // to the callbacks here.
        haveSignOffLineAdapter = new HaveSignOffLineAdapter(this, signPresenter, remainingNum);
        lineOffRecycle.setAdapter(haveSignOffLineAdapter);
        // Only the online list is tied to pull-to-refresh; the offline list is loaded once below
        // and reloaded only by the callbacks.
        smartLayout.autoRefresh();
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                signPresenter.getHaveSignUsers(sId);
            }
        });
        signPresenter.getOffSignUser(sId);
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
    public void getUserSignSuccess(HaveSignUserBean bean) {
        // Views may already be nulled by unbind when a late response arrives.
        if (smartLayout != null) {
            smartLayout.finishRefresh();
        }
        // An empty online list shows the no-data placeholder, but the adapter and totals are still
        // updated.
        if (bean.getReData().getList().size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
        haveSignAdapter.setData(bean.getReData().getList(), bean.getReData().getName(), signPresenter);
        totalShipMoney.setText("" + bean.getReData().getTotalMoney());
        // The parentheses combine the two values before they are joined to the empty string; for
        // numbers, platform 100 and couponMoney2 20 display as 120 rather than 10020.
        canWithdrawMoney.setText("" + (bean.getReData().getPlatform() + bean.getReData().getCouponMoney2()));
        platformMoney.setText(bean.getReData().getPlatform() + "元");
        platformCouponsMoney.setText(bean.getReData().getCouponMoney2() + "元");
        // This amount is written only when name equals "0"; otherwise the text keeps whatever it
        // showed before.
        if (bean.getReData().getName().equals("0")) {
            userVipMoney.setText(bean.getReData().getMoney() + "元");
        }

        userCaptainCoupons.setText(bean.getReData().getCouponMoney() + "元");
        // Old organizer rows are cleared first, so repeated refreshes do not stack duplicates.
        llDynamicAdd.removeAllViews();
        // Shown when organizers exist, and never hidden again here.
        if (bean.getReData().getReferrerList().size()>0){
            viewOrganization.setVisibility(View.VISIBLE);
        }
        // 需要动态添加的布局
        for (int i = 0; i < bean.getReData().getReferrerList().size(); i++) {
            // Inflated without a parent and then scaled by ScreenAdapterTools before it is added
            // to the container.
            View convertView = LayoutInflater.from(this).inflate(R.layout.dynamic_view_add, null);
            ScreenAdapterTools.getInstance().loadView(convertView);
            TextView organizationName = convertView.findViewById(R.id.organization_name);
            TextView organizationNum = convertView.findViewById(R.id.organization_num);
            organizationName.setText("组织者：" + bean.getReData().getReferrerList().get(i).getReferrer());
            organizationNum.setText("推荐船位：" + bean.getReData().getReferrerList().get(i).getNum() + "个");
            llDynamicAdd.addView(convertView);
        }
    }

    @Override
    public void getUserSignFailed(String msg) {
        if (smartLayout != null) {
            smartLayout.finishRefresh();
        }
        ToastUtil.showToast(msg);

    }

    @Override
    public void captainReturnSuccess(String msg) {
        ToastUtil.showToast(msg);
        // Sets the shared flag that records a change to the offline sign-ups.
        ConstantInfo.addOffLineUser = true;
        // Reloads the online list through the refresh listener and the tab counts through
        // getShipSignNum.
        smartLayout.autoRefresh();
        signPresenter.getShipSignNum(sId);
    }

    @Override
    public void captainReturnFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void addOffLineUserSuccess(String msg) {

    }

    @Override
    public void addOffLineUserFailed(String msg) {

    }

    @Override
    public void deleteOffLineUserSuccess(String msg) {
        ToastUtil.showToast(msg);
        ConstantInfo.addOffLineUser = true;
        // Only the offline list and the counts are reloaded; the online list is left as it is.
        signPresenter.getOffSignUser(sId);
        signPresenter.getShipSignNum(sId);
    }

    @Override
    public void deleteOffLineUserFailed(String msg) {

    }

    @Override
    public void modifyOffLineUserSuccess(String msg) {

    }

    @Override
    public void modifyOffLineUserFailed(String msg) {

    }

    @Override
    public void getAllOffLineUserSuccess(OffLineUserBean bean) {
        // A null response is ignored, leaving the list and placeholder unchanged.
        if (bean != null) {
            if (bean.getReData().size()==0){
                llNoDataOne.setVisibility(View.VISIBLE);
            }else {
                llNoDataOne.setVisibility(View.GONE);
            }
            haveSignOffLineAdapter.setData(bean.getReData());
        }
    }

    @Override
    public void getAllOffLineUserFailed(String msg) {

    }

    @Override
    public void getShipSignNumSuccess(ShipSignPeopleBean shipSignPeopleBean) {
        // The online count is the total minus the offline count; for example, uNum 10 and
        // below_uNum 3 label the tabs 7 and 3.
        int upNum = shipSignPeopleBean.getReData().getUNum() - shipSignPeopleBean.getReData().getBelow_uNum();
        tvOnLine.setText("线上报名(" + upNum + ")");
        tvOffLine.setText("线下报名(" + shipSignPeopleBean.getReData().getBelow_uNum() + ")");
    }

    @Override
    public void getShipSignNumFailed(String msg) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (signPresenter != null) {
            signPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (signPresenter != null) {
            signPresenter.onStop();
            // Cleared so the null check in onPause skips it afterward.
            signPresenter = null;
        }
        super.onDestroy();
    }

    /**
     * The tabs switch by toggling which container is visible and swapping the text colors; no data
     * is reloaded.
     */
    @OnClick({R.id.back, R.id.rl_on_line, R.id.rl_off_line})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_on_line:
                llOnLine.setVisibility(View.VISIBLE);
                llOffLine.setVisibility(View.GONE);
                tvOnLine.setTextColor(getResources().getColor(R.color.white));
                tvOffLine.setTextColor(getResources().getColor(R.color.divide));
                break;
            case R.id.rl_off_line:
                llOnLine.setVisibility(View.GONE);
                llOffLine.setVisibility(View.VISIBLE);
                tvOnLine.setTextColor(getResources().getColor(R.color.divide));
                tvOffLine.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result pair triggers a reload of the offline list and counts.
        if (requestCode == 131 && resultCode == 132) {
            signPresenter.getOffSignUser(sId);
            signPresenter.getShipSignNum(sId);
        }
    }
}
