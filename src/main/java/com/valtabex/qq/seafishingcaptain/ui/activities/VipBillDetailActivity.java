/*
 * Shows a paged list of one member's spending records, for the member id taken from the "id"
 * intent extra. init sets up a UserManagerPresenter with this activity as its view, and from then
 * on the pull-to-refresh layout drives paging. A refresh resets mPage to 1 and clears mVipData. A
 * load-more advances mPage and stops once it passes last_page from the latest response. The
 * presenter answers through getVipBillDetailSuccess or getVipBillDetailFailed, which pick the
 * indicator to close by looking at mPage, so mPage must still hold the requested page when the
 * answer arrives.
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
import com.valtabex.qq.seafishingcaptain.service.model.UserManagerBean;
import com.valtabex.qq.seafishingcaptain.service.model.VIPUserManagerBean;
import com.valtabex.qq.seafishingcaptain.service.model.VipBillDetailBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.UserManagerPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.UserManagerView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.VipBillDetailAdapter;
import com.valtabex.qq.seafishingcaptain.utils.RecycleViewDivider;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

//会员消费详情
public class VipBillDetailActivity extends BaseActivity implements UserManagerView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.vip_bill_recycle)
    RecyclerView vipBillRecycle;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    private UserManagerPresenter userManagerPresenter;
    private VipBillDetailAdapter billDetailAdapter;
    /**
     * Member id read from the intent in init and sent unchanged with every page request; it stays
     * null if the extra was absent.
     */
    private String id;
    /**
     * Page number last requested, counted from 1; the callbacks also use it to tell a refresh (1)
     * from a load-more (above 1).
     */
    private int mPage = 1;
    /**
     * Collects every page loaded since the last refresh; the adapter is always handed this whole
     * list rather than only the newest page.
     */
    private List<VipBillDetailBean.ReDataBean.DataBean> mVipData;
    private VipBillDetailBean vipBillDetailBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_bill_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }
        generalTitle.setText("消费明细");
        mVipData = new ArrayList<>();
        // The presenter is created, started and given this view here, before anything below can
        // trigger a request.
        userManagerPresenter = new UserManagerPresenter(this);
        userManagerPresenter.onCreate();
        userManagerPresenter.attachView(this);
        // The list itself never scrolls vertically.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        vipBillRecycle.setLayoutManager(manager);
        billDetailAdapter = new VipBillDetailAdapter(this);
        vipBillRecycle.setAdapter(billDetailAdapter);
        // Adds a divider of thickness 1 in the my_divide colour between rows.
        vipBillRecycle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.my_divide)));

        // Starts a refresh straight away so the first page loads without the user pulling down.
        smartLayout.autoRefresh();
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before the request so the success callback sees page 1, closes the refresh
                // indicator and rebuilds the list from empty.
                mPage = 1;
                mVipData.clear();
                userManagerPresenter.getVipBillDetailData(id, String.valueOf(mPage));
            }
        });

        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the check: with last_page 3 and pages 1 to 3 already loaded,
                // mPage becomes 4, the request is skipped and the toast is shown.
                mPage++;
                // vipBillDetailBean holds the last successful response and supplies last_page;
                // before any page has come (null) there is nothing to load more of either.
                if (vipBillDetailBean == null || mPage > vipBillDetailBean.getReData().getLast_page()) {
                    if (smartLayout != null) {
                        smartLayout.finishLoadmore();
                    }
                    ToastUtil.showToast("没有更多内容了！");
                    return;
                }
                userManagerPresenter.getVipBillDetailData(id, String.valueOf(mPage));
            }
        });

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getMyUserSuccess(UserManagerBean bean) {

    }

    @Override
    public void getMyUserDataFailed(String msg) {

    }

    @Override
    public void getMyVipUserSuccess(VIPUserManagerBean mData) {

    }

    @Override
    public void getMyVipUserFailed(String msg) {

    }

    @Override
    public void releaseShipNews(String msg) {

    }

    @Override
    public void releaseShipNewsFailed(String msg) {

    }

    @Override
    public void getVipBillDetailSuccess(VipBillDetailBean detailBean) {
        // Kept so the next load-more can read last_page from it.
        vipBillDetailBean = detailBean;
        if (smartLayout != null) {
            if (mPage == 1) {
                smartLayout.finishRefresh();
            } else {
                smartLayout.finishLoadmore();
            }
        }
        // Visibility follows only this response's row count, not the accumulated list.
        if (detailBean.getReData().getData().size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
        // Appends rather than replaces; refresh has already cleared mVipData, so page 1 starts a
        // fresh list.
        mVipData.addAll(detailBean.getReData().getData());
        billDetailAdapter.setData(mVipData);
    }

    @Override
    public void getVipBillDetailFailed(String msg) {
        // A failure still closes the indicator so the spinner does not stay on. A failed
        // load-more steps mPage back, so the next one asks for the same page again.
        if (smartLayout != null) {
            if (mPage == 1) {
                smartLayout.finishRefresh();
            } else {
                smartLayout.finishLoadmore();
                mPage--;
            }
        }
        ToastUtil.showToast(msg);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
