/*
 * Shows the user's point total and a paged list of point records inside a pull-to-refresh layout.
 * The total comes from one getUserInfo call in init. The records come from getMyIntegralDetail,
 * one page per request, with mPage tracking the page and mDataList accumulating every page
 * received so far. A refresh resets to page 1 and empties the list. A load-more advances mPage
 * unless the last response's last_page has been passed. The success and failure callbacks close
 * whichever animation mPage implies, and after each page the whole accumulated list goes to the
 * adapter.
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
import com.valtabex.qq.seafishingcaptain.service.model.EarnDetailBean;
import com.valtabex.qq.seafishingcaptain.service.model.IntegralBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.EarnAndIntegralPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.EarnAndIntegralView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.MyIntegralAdapter;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:我的积分界面
 */
public class MyIntegralActivity extends BaseActivity implements EarnAndIntegralView {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.user_integral)
    TextView userIntegral;
    @BindView(R.id.user_integral_recycle)
    RecyclerView userIntegralRecycle;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.ll_no_data) LinearLayout llNoData;

    private EarnAndIntegralPresenter earnAndIntegralPresenter;

    private MyIntegralAdapter myIntegralAdapter;

    /**
     * Page number of the current or last request. A value of 1 marks a refresh; anything higher
     * marks a load-more.
     */
    private int mPage = 1;/*默认加载第一页*/
    /**
     * Holds the records of every loaded page, and the adapter is always given this whole list
     * rather than only the newest page.
     */
    private List<IntegralBean.ReDataBean.DataBean> mDataList;

    /**
     * Last successful response, read only for its last_page value. It stays null until the first
     * page arrives, and while null it blocks load-more.
     */
    private IntegralBean integralBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_integral;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("积分管理");
        mDataList=new ArrayList<>();
        earnAndIntegralPresenter = new EarnAndIntegralPresenter(this);
        earnAndIntegralPresenter.onCreate();
        earnAndIntegralPresenter.attachView(this);


        earnAndIntegralPresenter.getUserInfo();


        // Vertical scrolling is turned off on the list itself, so the RecyclerView does not scroll
        // within its own bounds.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        userIntegralRecycle.setLayoutManager(manager);
        myIntegralAdapter = new MyIntegralAdapter(this);
        userIntegralRecycle.setAdapter(myIntegralAdapter);


        smartLayout.autoRefresh();
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh restarts from page 1 and clears the old records, so the next success
                // does not append a second copy of page 1.
                mPage=1;
                mDataList.clear();
                earnAndIntegralPresenter.getMyIntegralDetail(String.valueOf(mPage));
            }
        });
        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPage++;
                // mPage is increased before the check. With last_page 3 and page 3 already loaded,
                // mPage becomes 4, and since 4 > 3 the load-more is closed with a toast instead of
                // sending a request.
                if(integralBean == null || mPage >integralBean.getReData().getLast_page()) {
                    if (smartLayout != null) {
                        smartLayout.finishLoadmore();
                    }
                    ToastUtil.showToast("没有更多内容了！");
                }else {
                    earnAndIntegralPresenter.getMyIntegralDetail(String.valueOf(mPage));
                }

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
    public void getMyEarnDetailSuccess(EarnDetailBean bean) {

    }

    @Override
    public void getMyEarnDetailFailed(String msg) {

    }

    @Override
    public void getMyIntegralSuccess(IntegralBean bean) {

        if (smartLayout != null) {
            // mPage tells which gesture started this request: page 1 closes the refresh, and later
            // pages close the load-more.
            if (mPage == 1) {
                smartLayout.finishRefresh();
            } else {
                smartLayout.finishLoadmore();
            }
        }


        // The empty view follows only the size of the page just received.
        if(bean.getReData().getData().size()==0){
            llNoData.setVisibility(View.VISIBLE);
        }else {
            llNoData.setVisibility(View.GONE);
        }

        integralBean = bean;

        // New records are appended after the earlier pages, then the full list is passed to the
        // adapter.
        mDataList.addAll(integralBean.getReData().getData());
        myIntegralAdapter.setData(mDataList);
    }

    @Override
    public void getMyIntegralFailed(String msg) {

        if (smartLayout != null) {
            if (mPage == 1) {
                smartLayout.finishRefresh();
            } else {
                smartLayout.finishLoadmore();
                // After a failed load-more the counter steps back so the next attempt asks for the
                // same page. For example, if page 3 fails, mPage returns to 2 and the retry
                // requests 3 again.
                mPage--;
            }
        }

        ToastUtil.showToast(msg);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // Appending "" makes a String, so setText shows the value as text rather than treating an
        // int as a resource id.
        userIntegral.setText(userInfoBean.getReData().getIntegrals()+"");
    }

    @Override
    public void getUserInfoFailed(String msg) {

    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (earnAndIntegralPresenter != null) {
            earnAndIntegralPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Stopped and nulled before super.onDestroy, so the null checks here and in onPause skip
        // it afterwards.
        if (earnAndIntegralPresenter != null) {
            earnAndIntegralPresenter.onStop();
            earnAndIntegralPresenter = null;
        }
        super.onDestroy();
    }
}
