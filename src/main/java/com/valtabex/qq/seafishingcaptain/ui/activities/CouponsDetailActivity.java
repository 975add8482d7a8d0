/*
 * Shows one coupon's statistics and per-entry list, using the coupon id passed in the launch
 * intent's "id" extra. init issues a single detail request through CouponsPresenter. Only
 * getCouponsDetailSuccess and getCouponsDetailFailed do any work, filling the two count labels and
 * the adapter, or showing a toast.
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
import com.valtabex.qq.seafishingcaptain.service.model.CouponsBean;
import com.valtabex.qq.seafishingcaptain.service.model.CouponsDetailBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.CouponsPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.CouponsView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.CouponsDetailAdapter;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

public class CouponsDetailActivity extends BaseActivity implements CouponsView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.tv_receive_num)
    TextView tvReceiveNum;
    @BindView(R.id.tv_use_num)
    TextView tvUseNum;
    @BindView(R.id.recycle_coupons_detail)
    RecyclerView recycleCouponsDetail;
    private CouponsPresenter couponsPresenter;
    private CouponsDetailAdapter couponsDetailAdapter;
    private String id;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupons_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // If the "id" extra is absent, id stays null and that null is still passed to
        // getCouponsDetailData.
        if (getIntent() != null){
            id = getIntent().getStringExtra("id");
        }
        generalTitle.setText("优惠券详情");
        couponsPresenter = new CouponsPresenter(this);
        couponsPresenter.onCreate();
        couponsPresenter.attachView(this);
        // Vertical scrolling is turned off in the RecyclerView itself, as on the coupon list
        // screen.
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycleCouponsDetail.setLayoutManager(manager);
        couponsDetailAdapter = new CouponsDetailAdapter(this);
        recycleCouponsDetail.setAdapter(couponsDetailAdapter);
        couponsPresenter.getCouponsDetailData(id);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * These progress, list, add, delete and send callbacks are no-ops, because this screen only
     * issues the detail request.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getCouponsDataSuccess(CouponsBean couponsBean) {

    }

    @Override
    public void getCouponsDataFailed(String msg) {

    }

    @Override
    public void getCouponsDetailSuccess(CouponsDetailBean detailBean) {
        // Both counts are shown with a unit suffix. For example, a sum of 12 and a use_num of 5
        // display as 12 and 5 followed by the suffix.
        tvReceiveNum.setText(detailBean.getReData().getSum()+"张");
        tvUseNum.setText(detailBean.getReData().getUse_num()+"张");
        couponsDetailAdapter.setData(detailBean.getReData().getData());
    }

    @Override
    public void getCouponsDetailFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void addCouponsSuccess(String msg) {

    }

    @Override
    public void addCouponsFailed(String msg) {

    }

    @Override
    public void deleteCouponsSuccess(String msg) {

    }

    @Override
    public void deleteCouponsFailed(String msg) {

    }

    @Override
    public void sendCouponsSuccess(String msg) {

    }

    @Override
    public void sendCouponsFailed(String msg) {

    }
}
