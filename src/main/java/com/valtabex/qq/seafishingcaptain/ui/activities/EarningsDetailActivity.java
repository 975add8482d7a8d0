/*
 * Shows the user's earnings for one month as a paged list, along with the withdrawn and earned
 * totals. A pull to refresh resets to page 1 and clears the accumulated rows, while loading more
 * increments mPage until the last page reported by the latest response is passed. Each successful
 * response is appended to dataList and the whole list is handed to the adapter. Choosing a month
 * in the date wheel sets mDate and starts a refresh, so paging restarts for that month. The
 * presenter is paused in onPause and stopped and released in onDestroy.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.valtabex.qq.seafishingcaptain.ui.adapters.EarnAdapter;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.valtabex.qq.seafishingcaptain.utils.wheel.DateTimeWheelDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EarningsDetailActivity extends BaseActivity implements EarnAndIntegralView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.select_date_earn)
    TextView selectDateEarn;
    @BindView(R.id.tv_withdraw_money)
    TextView tvWithdrawMoney;
    @BindView(R.id.tv_get_money)
    TextView tvGetMoney;
    @BindView(R.id.user_earn_recycle)
    RecyclerView userEarnRecycle;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private EarnAndIntegralPresenter integralPresenter;
    private EarnAdapter earnAdapter;
    /**
     * Month filter sent with every page request, formatted as yyyy-MM. It starts as the current
     * month.
     */
    private String mDate;//时间
    /**
     * Page that was last requested. Refresh sets it to 1, and a failed load-more steps it back.
     */
    private int mPage = 1;
    /**
     * Rows from every page loaded since the last refresh. The adapter always receives this whole
     * list.
     */
    private List<EarnDetailBean.ReDataBean.ListBean.DataBean> dataList;
    /**
     * Latest successful response. Load-more reads its last_page value, and while it is still null
     * no further page is requested.
     */
    private EarnDetailBean earnDetailBean;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_earn_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mDate = new SimpleDateFormat("yyyy-MM").format(new Date());
        selectDateEarn.setText(mDate);
        dataList = new ArrayList<>();
        generalTitle.setText("收益明细");
        integralPresenter = new EarnAndIntegralPresenter(this);
        integralPresenter.onCreate();
        integralPresenter.attachView(this);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        userEarnRecycle.setLayoutManager(manager);
        earnAdapter = new EarnAdapter(this);
        userEarnRecycle.setAdapter(earnAdapter);
        // Starts the first load through the refresh path, so page 1 for the current month is
        // fetched.
        smartLayout.autoRefresh();
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing the rows before the request stops rows from the earlier month or
                // earlier pages from staying in front of the new page 1.
                mPage = 1;
                dataList.clear();
                integralPresenter.getEarnDetailData(String.valueOf(mPage),mDate);
            }
        });
        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPage ++;
                // Example: with last_page 3 and mPage at 3, a load-more makes mPage 4, which is
                // greater than 3, so it only ends the spinner and shows the no-more toast.
                if (earnDetailBean == null || mPage > earnDetailBean.getReData().getList().getLast_page()){
                    if (null != smartLayout){
                        smartLayout.finishLoadmore();
                    }
                    ToastUtil.showToast("没有更多内容了！");
                }else {
                    integralPresenter.getEarnDetailData(String.valueOf(mPage),mDate);
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.select_date_earn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_date_earn:
                showDialogM(2);
                break;
        }
    }

    /**
     * The selectable range runs from Jan 1, 2018 at midnight (seconds are not reset) to now with
     * the year set to 2030, since calendar1 only has its year changed. The wheel opens on the
     * current date.
     */
    public void showDialogM(int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,2018);
        calendar.set(Calendar.MONTH,0);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        Date startDate = calendar.getTime();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.YEAR,2030);
        Date endDate = calendar1.getTime();
        DateTimeWheelDialog dialog = new DateTimeWheelDialog(this);
        dialog.show();
        dialog.setTitle("选择日期");
        // display mode passed to the wheel dialog
        int config = 4;
        // Maps the caller's type to a wheel mode. The click handler passes 2, which gives config
        // 1. Types 4 and 5 both give 3, and any unlisted type keeps 4.
        switch (type) {
            case 1:
                config = 0;
                break;
            case 2:
                config = 1;
                break;
            case 3:
                config = 2;
                break;

            case 4:
                config = 3;
                break;
            case 5:
                config = 3;
                break;
        }
        dialog.configShowUI(config);
        dialog.setCancelButton("取消", null);
        dialog.setOKButton("确定", new DateTimeWheelDialog.OnClickCallBack() {
            @Override
            public boolean callBack(View v, @NonNull Date selectedDate) {
                // Only year and month are kept from the picked date. The new mDate then drives a
                // refresh that restarts at page 1.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                selectDateEarn.setText(format.format(selectedDate));
                mDate = format.format(selectedDate);
                smartLayout.autoRefresh();
                return false;
            }
        });
        dialog.setDateArea(startDate, endDate, true);
        Date selectTime = new Date();
        dialog.updateSelectedDate(selectTime);

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getMyEarnDetailSuccess(EarnDetailBean bean) {
        if (null != smartLayout){
            // mPage tells whether this response answers a refresh (page 1) or a load-more, so the
            // matching spinner is the one that gets closed.
            if (mPage == 1){
                smartLayout.finishRefresh();
            }else{
                smartLayout.finishLoadmore();
            }
        }
        if (bean.getReData().getList().getData().size() == 0){
            llNoData.setVisibility(View.VISIBLE);
        }else {
            llNoData.setVisibility(View.GONE);
        }
        tvWithdrawMoney.setText(bean.getReData().getWithdraw()+"");
        tvGetMoney.setText(bean.getReData().getEarnings()+"");
        earnDetailBean = bean;
        // Appends rather than replaces, because the refresh listener has already emptied dataList
        // before page 1 was requested.
        dataList.addAll(bean.getReData().getList().getData());
        earnAdapter.setData(dataList);
    }

    @Override
    public void getMyEarnDetailFailed(String msg) {
        if (null != smartLayout){
            if (mPage == 1){
                smartLayout.finishRefresh();
            }else{
                smartLayout.finishLoadmore();
                // Steps back the page that failed, so the next load-more asks for the same page
                // again. A failed page 1 keeps mPage at 1.
                mPage--;
            }
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getMyIntegralSuccess(IntegralBean bean) {

    }

    @Override
    public void getMyIntegralFailed(String msg) {

    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {

    }

    @Override
    public void getUserInfoFailed(String msg) {

    }
    @Override
    public void onPause() {
        super.onPause();
        if (integralPresenter != null){
            integralPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the presenter and drops the reference before the activity is torn down.
        if(integralPresenter != null){
            integralPresenter.onStop();
            integralPresenter = null;
        }
        super.onDestroy();
    }
}
