/*
 * Shows the captain's users as a paged, pull-to-refresh list where users can be ticked one at a
 * time or all at once, then acts on the picked user ids according to the "whichPage" extra. In
 * "coupons" mode confirm returns the ids to the caller, in "template" mode it sends them with the
 * trip details read from the intent to the presenter, and in "my" mode the bottom bar holding
 * select-all and confirm is hidden. Refresh and load-more ask the presenter for a page, and the
 * presenter answers through the UserManagerView callbacks, which append rows to mUserData and hand
 * them to the adapter. The item-click listener, the select-all box and confirm all share
 * checkList, which holds user ids rather than list positions.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.AllActivitiesHolder;
import com.valtabex.qq.seafishingcaptain.service.model.UserManagerBean;
import com.valtabex.qq.seafishingcaptain.service.model.VIPUserManagerBean;
import com.valtabex.qq.seafishingcaptain.service.model.VipBillDetailBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.UserManagerPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.UserManagerView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.UserManagerAdapter;
import com.valtabex.qq.seafishingcaptain.utils.RecycleViewDivider;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户管理
 */

public class UserManagerActivity extends BaseActivity implements UserManagerView {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.user_manager_recycle)
    RecyclerView userManagerRecycle;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.all_select)
    CheckBox allSelect;
    @BindView(R.id.user_confirm)
    TextView userConfirm;
    @BindView(R.id.bottom_rl)
    RelativeLayout bottomRl;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private UserManagerPresenter userManagerPresenter;
    private UserManagerBean userManagerBean;
    private List<UserManagerBean.ReDataBean.DataBean> mUserData;
    private UserManagerAdapter managerAdapter;
    /**
     * Page numbers start at 1, refresh sets this back to 1, and the success and failure callbacks
     * check for 1 to tell a refresh from a load-more.
     */
    private int mPage = 1;
    /**
     * Ids of the ticked users, matched against getId() of the rows in mUserData; positions are
     * never stored.
     */
    private List<Integer> checkList;
    private StringBuilder stringBuilder;
    /**
     * Values the code reacts to are "template", "my" and "coupons"; any other value leaves the
     * bottom bar visible, but confirm then does nothing after building the id string.
     */
    private String mWhichPage = "";
    /**
     * This field and the ones below are filled only in "template" mode and are passed unchanged to
     * firstReleaseShipNews on confirm.
     */
    private String sId;
    private String type;
    private String uName;
    private String startDate;
    private String endDate;
    private String lng;
    private String lat;
    private String address;
    private String site;
    private String num;
    private String money;
    private String mDepositMoney;
    private String fish;
    private String food;
    private String fishMethod;
    private String outfit;
    private String besides;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mWhichPage = getIntent().getStringExtra("whichPage");

            if (mWhichPage.equals("template")) {
                sId = getIntent().getStringExtra("sId");
                type = getIntent().getStringExtra("type");
                uName = getIntent().getStringExtra("uName");
                startDate = getIntent().getStringExtra("startDate");
                endDate = getIntent().getStringExtra("endDate");
                lat = getIntent().getStringExtra("lat");
                lng = getIntent().getStringExtra("lng");
                address = getIntent().getStringExtra("addr");
                site = getIntent().getStringExtra("site");
                num = getIntent().getStringExtra("num");
                money = getIntent().getStringExtra("money");
                mDepositMoney = getIntent().getStringExtra("deposit");
                fish = getIntent().getStringExtra("fish");
                food = getIntent().getStringExtra("food");
                fishMethod = getIntent().getStringExtra("jigging");

                outfit = getIntent().getStringExtra("outfit");
                besides = getIntent().getStringExtra("besides");
                Log.i("despoit", mDepositMoney + "--" + money);


            } else if ("my".equals(mWhichPage)) {
                // With the bottom bar gone there is no select-all box or confirm button, so "my"
                // mode only lists users.
                bottomRl.setVisibility(View.GONE);
            }
        }
        mUserData = new ArrayList<>();
        generalTitle.setText("用户管理");
        // 创建Presenter
        userManagerPresenter = new UserManagerPresenter(this);
        // The presenter's onCreate runs before attachView, so it is set up before it is given this
        // activity as its view.
        userManagerPresenter.onCreate();
        userManagerPresenter.attachView(this);
        checkList = new ArrayList<>();
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView的滚动事件
                return false;
            }
        };
        userManagerRecycle.setLayoutManager(layoutManager);
        managerAdapter = new UserManagerAdapter(this);
        userManagerRecycle.setAdapter(managerAdapter);
        userManagerRecycle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.my_divide)));
        //下拉刷新
        smartLayout.autoRefresh();
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing mUserData here, before the request, means the first page's success
                // callback appends to an empty list instead of duplicating rows.
                mPage = 1;
                mUserData.clear();
                userManagerPresenter.getMyUserList(String.valueOf(mPage));
            }
        });
        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the check, so with last_page 3 a fourth load-more
                // raises mPage to 4, finds it past the end, stops the footer and shows the toast
                // without sending a request.
                mPage++;
                if (userManagerBean == null || mPage > userManagerBean.getReData().getLast_page()) {
                    if (smartLayout != null) {
                        smartLayout.finishLoadmore();
                    }
                    ToastUtil.showToast("没有更多用户了！");
                } else {
                    userManagerPresenter.getMyUserList(String.valueOf(mPage));
                }
            }
        });

        managerAdapter.setOnItemClickListener(new UserManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Tapping a row toggles its id: a present id is removed and an absent one is
                // added, so a second tap on the same row undoes the first.
                if (checkList.contains(mUserData.get(position).getId())) {
                    for (int i = 0; i < checkList.size(); i++) {
                        if (checkList.get(i) == mUserData.get(position).getId()) {
                            checkList.remove(i);
                        }
                    }
                } else {
                    checkList.add(mUserData.get(position).getId());
                }
                // Select-all is ticked only when the count of ticked ids equals the loaded row
                // count, for example 10 of 10 rows; when the 11th row arrives by load-more the box
                // stays as it was until the next tap.
                if (checkList.size() == mUserData.size()) {
                    allSelect.setChecked(true);
                } else {
                    allSelect.setChecked(false);
                }
                userConfirm.setText("确定(" + checkList.size() + ")");
            }
        });

    }

    @OnClick({R.id.back, R.id.all_select, R.id.user_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all_select:
                checkList.clear();
                // A CheckBox flips its checked state before the click reaches this handler, so
                // isChecked here is the new state: when it is now ticked every loaded id is added,
                // otherwise checkList stays empty.
                if (!allSelect.isChecked()) {
                    managerAdapter.setShowCheckBox("2");
                } else {
                    managerAdapter.setShowCheckBox("1");
                    for (int i = 0; i < mUserData.size(); i++) {
                        checkList.add(mUserData.get(i).getId());
                    }
                }
                userConfirm.setText("确定(" + checkList.size() + ")");
                break;
            case R.id.user_confirm:
                // Each id is followed by a comma, so ids 3 and 7 give "3,7," with a trailing
                // comma.
                stringBuilder = new StringBuilder();
                for (int i = 0; i < checkList.size(); i++) {
                    stringBuilder.append(checkList.get(i)).append(",");

                }
                if (checkList.size() > 0) {
                    if ("coupons".equals(mWhichPage)) {
                        Intent intent = new Intent();
                        intent.putExtra("uId", stringBuilder.toString());
                        intent.putExtra("uNum", checkList.size());
                        // Result code 105 carries the id string as "uId" and the number of picked
                        // users as "uNum".
                        setResult(105, intent);
                        finish();
                    } else if ("template".equals(mWhichPage)) {
                        // The ticked ids take the second argument and the literal "1" the fourth;
                        // the remaining values come from the intent extras read in init.
                        userManagerPresenter.firstReleaseShipNews(sId, stringBuilder.toString(), type, "1", uName, startDate, endDate, lat, lng, address,
                                site, num, mDepositMoney, money, fish, food, fishMethod, outfit, besides);
                    }

                } else {
                    ToastUtil.showToast("请先选择您的用户！");

                }
                break;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getMyUserSuccess(UserManagerBean bean) {
        if (smartLayout != null) {
            // mPage is still 1 only after a refresh, so this decides whether the header or the
            // footer stops spinning.
            if (mPage == 1) {
                smartLayout.finishRefresh();
            } else {
                smartLayout.finishLoadmore();
            }
        }
        // The empty view follows only the page just received, not the whole list held in
        // mUserData.
        if (bean.getReData().getData().size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
        userManagerBean = bean;
        // Rows are appended and the whole list is handed to the adapter again, and userManagerBean
        // keeps the latest page so load-more can compare against its last_page.
        mUserData.addAll(userManagerBean.getReData().getData());
        managerAdapter.setData(mUserData, mWhichPage);
    }

    @Override
    public void getMyUserDataFailed(String msg) {
        if (smartLayout != null) {
            if (mPage == 1) {
                smartLayout.finishRefresh();
            } else {
                smartLayout.finishLoadmore();
                // Taking the page back down after a failed load-more makes the next pull ask for
                // the same page again.
                mPage--;
            }
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getMyVipUserSuccess(VIPUserManagerBean mData) {

    }

    @Override
    public void getMyVipUserFailed(String msg) {

    }

    @Override
    public void releaseShipNews(String msg) {
        ToastUtil.showToast(msg);
        // After a successful release every activity held by AllActivitiesHolder is closed and
        // MainActivity is opened fresh, then this one finishes.
        AllActivitiesHolder.finishAllAct();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public void releaseShipNewsFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getVipBillDetailSuccess(VipBillDetailBean detailBean) {

    }

    @Override
    public void getVipBillDetailFailed(String msg) {

    }


    @Override
    public void onPause() {
        super.onPause();
        if (userManagerPresenter != null) {
            userManagerPresenter.pause();
        }
    }

    /**
     * The presenter is stopped and dropped before super.onDestroy, and onPause checks it for null
     * so neither lifecycle call touches it after it is cleared.
     */
    @Override
    public void onDestroy() {
        if (userManagerPresenter != null) {
            userManagerPresenter.onStop();
            userManagerPresenter = null;
        }
        super.onDestroy();
    }
}
