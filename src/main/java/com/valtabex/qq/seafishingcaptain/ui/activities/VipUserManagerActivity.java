/*
 * Lists member users page by page and opens the screen for adding a member. Paging works as in the
 * bill detail screen. A refresh resets mPage and mVipList, and a load-more advances mPage until it
 * passes last_page from vipUserManagerBean. getMyVipUserSuccess and getMyVipUserFailed then close
 * the indicator that mPage points to. When the screen started with request code 110 returns result
 * 111 or 109, the whole list reloads. onPause and onDestroy pass the lifecycle on to the
 * presenter, and onDestroy also drops the reference to it.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.service.model.UserManagerBean;
import com.valtabex.qq.seafishingcaptain.service.model.VIPUserManagerBean;
import com.valtabex.qq.seafishingcaptain.service.model.VipBillDetailBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.UserManagerPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.UserManagerView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.VipUserAdapter;
import com.valtabex.qq.seafishingcaptain.utils.RecycleViewDivider;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

//会员用户管理界面
public class VipUserManagerActivity extends BaseActivity implements UserManagerView {

    @BindView(R.id.vip_user_manager_recycle)
    RecyclerView vipUserManagerRecycle;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private VipUserAdapter vipUserAdapter;
    private UserManagerPresenter userManagerPresenter;
    /**
     * Page number last requested, counted from 1; the callbacks read it to choose between closing
     * the refresh and the load-more indicator.
     */
    private int mPage = 1;
    /**
     * Last successful response, read by load-more for last_page; it is null until the first page
     * arrives, and load-more refuses to run while it is null.
     */
    private VIPUserManagerBean vipUserManagerBean;
    /**
     * All members loaded since the last refresh; it is handed whole to the adapter on each
     * success.
     */
    private List<VIPUserManagerBean.ReDataBean.DataBean> mVipList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_user;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        userManagerPresenter = new UserManagerPresenter(this);
        userManagerPresenter.onCreate();
        userManagerPresenter.attachView(this);
        mVipList = new ArrayList<>();
        // The list itself never scrolls vertically.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        vipUserManagerRecycle.setLayoutManager(manager);
        vipUserAdapter = new VipUserAdapter(this);
        vipUserManagerRecycle.setAdapter(vipUserAdapter);
        vipUserManagerRecycle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.my_divide)
        ));

        // Loads the first page on entry without the user pulling.
        smartLayout.autoRefresh();
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before the request so the success callback treats the answer as page 1 and
                // the list is rebuilt from empty.
                mPage = 1;
                mVipList.clear();
                userManagerPresenter.getVipUserData(String.valueOf(mPage));
            }
        });

        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the bound check: with last_page 2 and both pages loaded, mPage
                // becomes 3 and no request is sent.
                mPage++;
                // vipUserManagerBean is the last successful response and supplies last_page;
                // before any page has come (null) there is nothing to load more of either.
                if (vipUserManagerBean == null || mPage > vipUserManagerBean.getReData().getLast_page()) {
                    if (smartLayout != null) {
                        smartLayout.finishLoadmore();
                    }
                    ToastUtil.showToast("没有更多内容了！");
                    return;
                }
                userManagerPresenter.getVipUserData(String.valueOf(mPage));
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

    /**
     * The only requests this screen makes go through getVipUserData, so this callback just shows
     * the message.
     */
    @Override
    public void getMyUserDataFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getMyVipUserSuccess(VIPUserManagerBean mData) {
        // The indicator is closed first, so it stops even if the code below throws on the
        // response.
        if (smartLayout != null) {
            if (mPage == 1) {
                smartLayout.finishRefresh();
            } else {
                smartLayout.finishLoadmore();
            }
        }
        // Shows the empty view by this page's row count alone, not by the size of mVipList.
        if (mData.getReData().getData().size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
        // Stored only for the last_page check in the next load-more.
        vipUserManagerBean = mData;
        // Appends to the accumulated list; the refresh listener has already cleared it when this
        // is page 1.
        mVipList.addAll(mData.getReData().getData());
        vipUserAdapter.setData(mVipList);
    }

    @Override
    public void getMyVipUserFailed(String msg) {
        // A failure closes the indicator too, so the spinner does not stay on. A failed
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

    @Override
    public void releaseShipNews(String msg) {

    }

    @Override
    public void releaseShipNewsFailed(String msg) {

    }

    @Override
    public void getVipBillDetailSuccess(VipBillDetailBean detailBean) {

    }

    @Override
    public void getVipBillDetailFailed(String msg) {

    }


    /**
     * A single handler for both buttons, told apart by view id.
     */
    @OnClick({R.id.back, R.id.add_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_vip:
                Intent intent = new Intent(this, AddVipUserActivity.class);
                // Request code 110 is the one onActivityResult checks for.
                startActivityForResult(intent, 110);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 111 (member added) and result 109 (the code VipUserRechargeActivity sets after a
        // successful top-up) both cause a full reload. Any other result, such as backing out,
        // leaves the list untouched.
        if (requestCode == 110 && resultCode == 111) {
            //添加了新的会员直接刷新，重新获取
            smartLayout.autoRefresh();
        } else if (requestCode == 110 && resultCode == 109) {
            //给会员充值刷新
            smartLayout.autoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check matters because onDestroy clears this field.
        if (userManagerPresenter != null) {
            userManagerPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (userManagerPresenter != null) {
            // Stops the presenter before the base class tears down; clearing the field makes the
            // null check in onPause skip it afterwards.
            userManagerPresenter.onStop();
            userManagerPresenter = null;
        }
        super.onDestroy();
    }
}
