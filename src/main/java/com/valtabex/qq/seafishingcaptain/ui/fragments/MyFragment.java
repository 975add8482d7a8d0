/*
 * Shows the account summary and the menu of management screens on the My tab. The account text and
 * the unread dot are read from shared ConstantInfo fields. They are refreshed in onResume and
 * again whenever the tab becomes visible. Choosing to release ship news swaps the menu for a
 * ReleaseFragment inside this fragment; showing the tab again removes it and brings the menu back.
 * Every other menu item starts its own activity.
 */
package com.valtabex.qq.seafishingcaptain.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseFragment;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.ui.activities.AppointStatisticalActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.AppointmentOrderActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.AppointmentReleaseActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.CouponsActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.FinancialManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.MessageManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.MyIntegralActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.ShipManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.SystemSetActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.UserManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.VipUserManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.WithdrawActivity;

/**
 * 我的：账户信息和各管理界面的入口。发布船讯时本页内容换成ReleaseFragment，
 * 再次切回本标签时回到菜单
 */
public class MyFragment extends BaseFragment {

    /**
     * Hidden while a ReleaseFragment is shown and restored when it is removed.
     */
    @BindView(R.id.sv_my_menu)
    View svMyMenu;
    @BindView(R.id.iv_my_portrait)
    ImageView ivMyPortrait;
    @BindView(R.id.tv_my_phone)
    TextView tvMyPhone;
    @BindView(R.id.tv_my_balance)
    TextView tvMyBalance;
    @BindView(R.id.tv_my_integral)
    TextView tvMyIntegral;
    @BindView(R.id.view_dot_message)
    View viewDotMessage;
    /**
     * Non-null only while the release form is shown; onHiddenChanged uses it to tell whether there
     * is anything to remove.
     */
    private ReleaseFragment releaseFragment;

    @Override
    public int initLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so values that other screens change in ConstantInfo appear on
        // return.
        showUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires on both hide and show. Only the switch back to this tab resets the
        // page and refreshes the info.
        if (!hidden) {
            if (releaseFragment != null) {
                getChildFragmentManager().beginTransaction().remove(releaseFragment).commit();
                releaseFragment = null;
                svMyMenu.setVisibility(View.VISIBLE);
            }
            showUserInfo();
        }
    }

    private void showUserInfo() {
        tvMyPhone.setText(ConstantInfo.phone);
        // Values are printed as stored, so a balance of 12.5 shows as 余额：￥12.5.
        tvMyBalance.setText("余额：￥" + ConstantInfo.userBalance);
        tvMyIntegral.setText("积分：" + ConstantInfo.userIntegrals);
        // With no portrait URL, the image view keeps whatever it showed before.
        if (ConstantInfo.portrait != null && !"".equals(ConstantInfo.portrait)) {
            Glide.with(this).load(ConstantInfo.portrait).into(ivMyPortrait);
        }
        //有未读消息时显示小红点
        if (ConstantInfo.shipNewFlag || ConstantInfo.shipAddFlag || ConstantInfo.systemFlag) {
            // Any one of the three flags is enough to show the dot. INVISIBLE keeps the dot's
            // space.
            viewDotMessage.setVisibility(View.VISIBLE);
        } else {
            viewDotMessage.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.tv_release_ship_news, R.id.tv_ship_manager, R.id.tv_user_manager, R.id.tv_vip_user_manager,
            R.id.tv_financial_manager, R.id.tv_integral_manager, R.id.tv_withdraw, R.id.tv_coupons,
            R.id.tv_appoint_release, R.id.tv_appoint_order, R.id.tv_appoint_statistical,
            R.id.ll_message_manager, R.id.tv_system_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_release_ship_news://发布船讯
                releaseFragment = new ReleaseFragment();
                // The form goes into fl_my_content while the menu is set to GONE, so the two never
                // show at once.
                getChildFragmentManager().beginTransaction().add(R.id.fl_my_content, releaseFragment).commit();
                svMyMenu.setVisibility(View.GONE);
                break;
            case R.id.tv_ship_manager://船只管理
                // The coupon screen opens the same screens with "coupons"; "my" marks this entry.
                startActivity(new Intent(mContext, ShipManagerActivity.class).putExtra("whichPage", "my"));
                break;
            case R.id.tv_user_manager://用户管理
                startActivity(new Intent(mContext, UserManagerActivity.class).putExtra("whichPage", "my"));
                break;
            case R.id.tv_vip_user_manager://会员管理
                startActivity(new Intent(mContext, VipUserManagerActivity.class));
                break;
            case R.id.tv_financial_manager://财务管理
                startActivity(new Intent(mContext, FinancialManagerActivity.class));
                break;
            case R.id.tv_integral_manager://积分管理
                startActivity(new Intent(mContext, MyIntegralActivity.class));
                break;
            case R.id.tv_withdraw://微信提现
                startActivity(new Intent(mContext, WithdrawActivity.class));
                break;
            case R.id.tv_coupons://优惠券
                startActivity(new Intent(mContext, CouponsActivity.class));
                break;
            case R.id.tv_appoint_release://预约发布
                startActivity(new Intent(mContext, AppointmentReleaseActivity.class));
                break;
            case R.id.tv_appoint_order://预约订单
                startActivity(new Intent(mContext, AppointmentOrderActivity.class));
                break;
            case R.id.tv_appoint_statistical://预约统计
                startActivity(new Intent(mContext, AppointStatisticalActivity.class));
                break;
            case R.id.ll_message_manager://消息管理，回来时按消息管理界面刷新的标志显示小红点
                // The flags are cleared before the launch, so when showUserInfo runs again on
                // return it hides the dot unless a flag has been set again in the meantime.
                ConstantInfo.shipNewFlag = false;
                ConstantInfo.shipAddFlag = false;
                ConstantInfo.systemFlag = false;
                startActivity(new Intent(mContext, MessageManagerActivity.class));
                break;
            case R.id.tv_system_set://系统设置
                startActivity(new Intent(mContext, SystemSetActivity.class));
                break;
        }
    }
}
