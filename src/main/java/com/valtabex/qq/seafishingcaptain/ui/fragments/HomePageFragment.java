/*
 * Home screen fragment that shows two tabbed pages of ship news and acts on results from a
 * presenter it creates itself. initView sets up the presenter, fills the pager with one
 * SingleTabFragment per title, then asks for user info. getUserInfoSuccess copies the user fields
 * into static ConstantInfo fields and may show a one-time prompt to complete ship info. The sync
 * button resets paging and requests ship news; getShipNewsSuccess keeps the usable items and then
 * either asks for the next page or opens the share selection screen. The presenter is paused in
 * onPause and stopped and released in onDestroy.
 */
package com.valtabex.qq.seafishingcaptain.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseFragment;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.constants.MyApplication;
import com.valtabex.qq.seafishingcaptain.service.model.MyShipNewsBean;
import com.valtabex.qq.seafishingcaptain.service.model.UpdateBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.HomePagePresenter;
import com.valtabex.qq.seafishingcaptain.service.view.HomePageView;
import com.valtabex.qq.seafishingcaptain.ui.activities.PerfectShipInfoActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.SelectShipShareActivity;
import com.valtabex.qq.seafishingcaptain.ui.adapters.MyFragPagerAdapter;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.MyViewPager;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页船讯界面
 */
public class HomePageFragment extends BaseFragment implements HomePageView {

    @BindView(R.id.tabLayout_order)
    TabLayout tabLayoutOrder;
    @BindView(R.id.viewPager_ship_info)
    MyViewPager viewPagerShipInfo;


    private MyFragPagerAdapter mFragPagerAdapter;
    private List<Fragment> mFragments;
    private List<String> mTitles;
    private HomePagePresenter homePagePresenter;
    private FragmentManager mFragmentManager;
    /**
     * Page number sent to the presenter as a string. It starts at 1, is reset to 1 on each sync
     * press, and goes up by one each time a page yields no usable news.
     */
    private int mPage = 1;
    /**
     * Collects the news items that pass the filter, across pages. It is cleared on each sync
     * press, so items from an earlier sync never mix in.
     */
    private List<MyShipNewsBean.ReDataBean.DataBean> mShipData;

    @Override
    public int initLayout() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void initView(View view) {

        // The presenter is created, started and attached before any request is made. getUserInfo
        // at the end of initView is the first call that can produce a callback.
        homePagePresenter = new HomePagePresenter(getActivity());
        homePagePresenter.onCreate();
        homePagePresenter.attachView(this);

        mShipData = new ArrayList<>();
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        // The child manager is used because the page fragments live inside this fragment, not
        // directly in the activity.
        mFragmentManager = getChildFragmentManager();
        mFragPagerAdapter = new MyFragPagerAdapter(mFragmentManager, mFragments);
        mTitles.add("已发布");
        mTitles.add("已完成");
        addAllViews();//添加所有页面
        homePagePresenter.getUserInfo();
    }


    /**
     * 添加所有页面
     */
    private void addAllViews() {
        // The list is cleared first, so a repeated call replaces the pages instead of appending
        // duplicates.
        mFragments.clear();
        Bundle bundle = null;
        for (int i = 0; i < mTitles.size(); i++) {
            bundle = new Bundle();
            // The state argument is the tab index as text: "0" for the first title and "1" for the
            // second.
            bundle.putString("shipNewState", "" + i);
            SingleTabFragment fragment = new SingleTabFragment();
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }
        // The adapter is attached only after mFragments is filled, because it works on that same
        // list.
        viewPagerShipInfo.setAdapter(mFragPagerAdapter);
        //使用TabLayout和ViewPager关联
        tabLayoutOrder.setupWithViewPager(viewPagerShipInfo);
        for (int j = 0; j < mFragments.size(); j++) {
            // setupWithViewPager creates the tabs from the adapter, and their text is then
            // overwritten from mTitles. getTabAt(j) depends on there being one tab per fragment.
            tabLayoutOrder.getTabAt(j).setText(mTitles.get(j));
        }
    }

    @OnClick(R.id.tv_synchronous)
    public void onViewClicked() {
        // Paging restarts at 1 and old results are dropped, so the search for shareable news
        // always starts from the first page.
        mPage = 1;
        mShipData.clear();
        homePagePresenter.getMyShipNewsInfo("2",String.valueOf(mPage));
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // The user's fields are written into shared static fields, where any code that reads
        // ConstantInfo can see them.
        ConstantInfo.userType=userInfoBean.getReData().getType();
        ConstantInfo.portrait=userInfoBean.getReData().getPortrait();
        ConstantInfo.phone=userInfoBean.getReData().getMobile();
        ConstantInfo.userId=userInfoBean.getReData().getId();
        ConstantInfo.sId=userInfoBean.getReData().getSId();
        ConstantInfo.wxId=userInfoBean.getReData().getWxId();
        ConstantInfo.qqId=userInfoBean.getReData().getQqId();
        ConstantInfo.userBalance = userInfoBean.getReData().getMoney() + "";
        ConstantInfo.userIntegrals = userInfoBean.getReData().getIntegrals() + "";
        ConstantInfo.bankCardNumber = userInfoBean.getReData().getBankCardCode();
        ConstantInfo.bankName = userInfoBean.getReData().getBankName();
        ConstantInfo.cardUserName = userInfoBean.getReData().getBankCardName();
        ConstantInfo.judgePerfect= userInfoBean.getReData().getIs_perfect();
        ConstantInfo.auditStatus= userInfoBean.getReData().getCheck();

        // 从 SharedPreferences文件中获取值
        boolean hasPrompted = MyApplication.getSharedreferences().getBoolean("FirstOne", false);

        // 船只信息未完善且尚未提示过时，弹出对话框提示完善船只信息
        if(userInfoBean.getReData().getType()==0&&userInfoBean.getReData().getIs_perfect().equals("false")){
            // The flag is saved before the dialog appears. The prompt therefore shows at most once
            // per stored preference, even when the user taps cancel. It only applies to type 0
            // users whose is_perfect value is the string "false".
            if (!hasPrompted) {

                // 使用SharedPreferences记录已经提示过
                SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                editor.putBoolean("FirstOne", true);
                // 这里注意要提交，否则不会保存
                editor.commit();

                // 创建实现对话框的实例
                new CommonDialog.Builder(getActivity())
                        .setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("您需要完善船只信息才可以发布船讯")
                        .setPositiveButton("完善", new View.OnClickListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onClick(View view) {
                                //跳转到完善船只信息界面
                                Intent intent = new Intent(getActivity(), PerfectShipInfoActivity.class);
                                // The extras pass the source page tag and the user's sId on to the
                                // ship info screen.
                                intent.putExtra("WhichPage", "LoginPage");
                                intent.putExtra("sId", ConstantInfo.sId);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
    }

    @Override
    public void getUserInfoFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getVersionInfoSuccess(UpdateBean updateBean) {

    }

    @Override
    public void getVersionInfoFailed(String msg) {

    }

    @Override
    public void getShipNewsSuccess(MyShipNewsBean shipNewsBean) {
        // An empty page ends the paging chain. For example, if page 1 holds only past news, page 2
        // is requested. If page 2 comes back empty, this toast is shown and no further request is
        // made.
        if(shipNewsBean.getReData().getData().size() == 0){
            ToastUtil.showToast("暂无可分享的船讯");
        }else{
            //已发布,需要过滤掉开始时间已过的船讯,余量为0的不在列表显示
            for (int i = 0; i < shipNewsBean.getReData().getData().size(); i++) {
                // differentDaysByMillisecond returns true once the start time has passed, so the
                // negation keeps only news that has not started yet.
                if(!differentDaysByMillisecond(shipNewsBean.getReData().getData().get(i).getStartDate(),new Date())){
                    // News with no remaining places is skipped, even when its start time is still
                    // ahead.
                    if(shipNewsBean.getReData().getData().get(i).getSurplusNum() > 0){
                        mShipData.add(shipNewsBean.getReData().getData().get(i));
                    }
                }
            }
            // When no item on this page qualified, the next page is requested. The result comes
            // back through this same method again.
            if(mShipData.size() == 0){
                mPage++;
                homePagePresenter.getMyShipNewsInfo("2",String.valueOf(mPage));
            }else{
                Intent intent=new Intent(getActivity(), SelectShipShareActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void getShipNewsFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    //判断当前时间是否已晚于开始时间
    public static boolean differentDaysByMillisecond(String startD,Date endD){
        // The current time is formatted and parsed again with this pattern, which drops its
        // milliseconds so both times compare to the second. For example, a current time of
        // 10:00:00.900 against a start of 10:00:00 gives a diff of 0, which returns false.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = simpleDateFormat.parse(startD);
            endDate = simpleDateFormat.parse(simpleDateFormat.format(endD));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This is a difference in milliseconds, not days. It is positive only when the start time
        // has already passed, so equal times count as not started. For example, a start of
        // 10:00:00 with a current time of 10:00:01 gives 1000, which returns true. A start that
        // does not parse counts as not started.
        long diff = startDate == null ? 0 : (endDate.getTime() - startDate.getTime());
        if(diff > 0){
            return true;
        }else{
            return false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // The null check covers a presenter that was never created or was already released in
        // onDestroy.
        if (homePagePresenter != null) {
            homePagePresenter.pause();
        }
    }

    @Override
    public void onDestroy() {

        if (homePagePresenter != null) {
            // The presenter is stopped and its reference cleared before super.onDestroy. The null
            // check in onPause relies on this cleared reference.
            homePagePresenter.onStop();
            homePagePresenter = null;
        }
        super.onDestroy();
    }

}
