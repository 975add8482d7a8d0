/*
 * Shows one paged list of the user's ship listings for the state passed in the arguments under
 * "shipNewState". Pull-to-refresh resets mPage to 1, clears mDataList and asks ShipNewsPresenter
 * for page 1. Load-more raises mPage and asks for that page unless it passes the last response's
 * last_page. getShipNewsSuccess appends each page and hands the whole list to the adapter, while
 * getShipNewsFailed rolls back a failed load-more page and sends the user to login when the
 * session has expired. Successful cancel and done actions trigger a fresh refresh.
 */
package com.valtabex.qq.seafishingcaptain.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseFragment;
import com.valtabex.qq.seafishingcaptain.constants.AllActivitiesHolder;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.constants.MyApplication;
import com.valtabex.qq.seafishingcaptain.service.model.MyShipNewsBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsDetailBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.ShipNewsPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.ShipNewsView;
import com.valtabex.qq.seafishingcaptain.ui.activities.LoginActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.ShipNewsDetailActivity;
import com.valtabex.qq.seafishingcaptain.ui.adapters.ShipNewsAdapter;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SingleTabFragment extends BaseFragment implements ShipNewsView {
    /**
     * The listing state sent with every page request and given to the adapter.
     */
    private String mState;
    /**
     * The page last requested. The response callbacks read it to decide whether to close a refresh
     * (page 1) or a load-more.
     */
    private int mPage = 1;
    @BindView(R.id.material_detail_recycle)
    RecyclerView materialDetailRecycle;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    private ShipNewsAdapter shipNewsAdapter;
    /**
     * All rows loaded since the last refresh. Item clicks index into it, so it must stay the list
     * the adapter shows.
     */
    private List<MyShipNewsBean.ReDataBean.DataBean> mDataList;
    private ShipNewsPresenter shipNewsPresenter;
    private CustomDialog customDialog;
    private MyShipNewsBean mShipNewsBean;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;


    @Override
    public int initLayout() {
        return R.layout.fragment_single_tab;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shared static flag: when true, the list reloads once on resume and the flag is cleared
        // so the next resume doesn't reload again.
        if (ConstantInfo.addOffLineUser) {
            smartLayout.autoRefresh();
            ConstantInfo.addOffLineUser = false;
        }
    }

    @Override
    public void initView(View view) {
        customDialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        // The arguments must hold "shipNewState"; a missing bundle would fail here.
        mState = (String) getArguments().get("shipNewState");
        mDataList = new ArrayList<>();
        shipNewsPresenter = new ShipNewsPresenter(getActivity());
        shipNewsPresenter.onCreate();
        shipNewsPresenter.attachView(this);
        // Returning false keeps the RecyclerView from scrolling vertically by itself.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        materialDetailRecycle.setLayoutManager(manager);
        shipNewsAdapter = new ShipNewsAdapter(getActivity(), mState);
        materialDetailRecycle.setAdapter(shipNewsAdapter);
        shipNewsAdapter.setOnItemClickListener(new ShipNewsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ShipNewsDetailActivity.class);
                // The detail screen gets the row's numeric id as a string, along with its image.
                intent.putExtra("shipNewsId", String.valueOf(mDataList.get(position).getId()));
                intent.putExtra("img", mDataList.get(position).getImg());
                startActivity(intent);
            }
        });

        // The first load goes through the same refresh path as a pull.
        smartLayout.autoRefresh();
        // 刷新
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPage = 1;
                // The list is emptied and the adapter notified before the request, so stale rows
                // vanish even if page 1 fails.
                mDataList.clear();
                shipNewsAdapter.notifyDataSetChanged();
                shipNewsPresenter.getMyShipNewsInfo(mState, String.valueOf(mPage));
            }
        });
        //加载更多
        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPage++;
                // mShipNewsBean holds the last successful response; before one page has loaded
                // there is nothing more to load. Example: last_page 3 and mPage becomes 4, so the
                // loader is closed and no request is made.
                if (mShipNewsBean == null || mPage > mShipNewsBean.getReData().getLast_page()) {
                    if (smartLayout != null) {
                        smartLayout.finishLoadmore();
                    }
                    ToastUtil.showToast("没有更多内容了！");
                } else {
                    shipNewsPresenter.getMyShipNewsInfo(mState, String.valueOf(mPage));
                }
            }
        });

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
    public void getShipNewsSuccess(MyShipNewsBean shipNewsBean) {
        // The null check covers a view that is already gone. When mPage is 1, this reply answers a
        // refresh.
        if (smartLayout != null) {
            if (mPage == 1) {
                smartLayout.finishRefresh();
            } else {
                smartLayout.finishLoadmore();
            }
        }
        // Visibility follows this response's item count alone, not the accumulated mDataList.
        if (shipNewsBean.getReData().getData().size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
        mShipNewsBean = shipNewsBean;
        // Appends rather than replaces. Because a refresh already emptied the list, the rows of
        // page 3 follow those of pages 1 and 2.
        mDataList.addAll(mShipNewsBean.getReData().getData());
        shipNewsAdapter.setData(mDataList, shipNewsPresenter);
    }

    @Override
    public void getShipNewsFailed(String msg) {
        if (smartLayout != null) {
            if (mPage == 1) {
                smartLayout.finishRefresh();
            } else {
                smartLayout.finishLoadmore();
                // The page that failed is asked for again by the next load-more.
                mPage--;
            }
        }
        ToastUtil.showToast(msg);
        // The expired-login text is matched literally. On a match, the stored cookie is blanked,
        // login opens and AllActivitiesHolder finishes its held activities.
        if (msg.equals("登陆过期，请重新登陆")) {
            //清空cookie，重新登录
            SharedPreferences.Editor edit = MyApplication.getSharedreferences().edit();
            edit.putString("cookie", "");
            edit.commit();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            AllActivitiesHolder.finishAllAct();
        }
    }

    @Override
    public void cancelShipNewsSuccess(String msg) {
        ToastUtil.showToast(msg);
        // After a cancel succeeds, the list reloads from page 1 through the refresh listener.
        smartLayout.autoRefresh();
    }

    @Override
    public void cancelShipNewsFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void doneShipNewsSuccess(String msg) {
        ToastUtil.showToast(msg);
        // Same as after a cancel: a completed listing reloads the list from page 1.
        smartLayout.autoRefresh();
    }

    @Override
    public void doneShipNewsFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getShipNewsDetailsSuccess(ShipNewsDetailBean shipNewsDetailBean) {

    }

    @Override
    public void getShipNewsDetailsFailed(String msg) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is paused with the fragment. The null check matters because onDestroy
        // clears the field.
        if (shipNewsPresenter != null) {
            shipNewsPresenter.pause();
        }

    }

    @Override
    public void onDestroy() {
        if (shipNewsPresenter != null) {
            // The presenter is stopped and dropped before the fragment is destroyed.
            shipNewsPresenter.onStop();
            shipNewsPresenter = null;
        }
        super.onDestroy();

    }
}
