/*
 * Shows the user's balance and opens the earnings detail and withdrawal screens. The balance is
 * held in the shared ConstantInfo.userBalance string: onResume shows whatever it holds, and init
 * asks EarnAndIntegralPresenter for user info, whose success callback stores the server's money
 * value there and redraws the label. So the stored value appears at once and is replaced only when
 * a user info request succeeds. The earnings and integral callbacks of the shared view interface
 * are left empty here.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.EarnDetailBean;
import com.valtabex.qq.seafishingcaptain.service.model.IntegralBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.EarnAndIntegralPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.EarnAndIntegralView;

public class FinancialManagerActivity extends BaseActivity implements EarnAndIntegralView {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.user_balance)
    TextView userBalance;
    private EarnAndIntegralPresenter earnAndIntegralPresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_financial_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("财务管理");
        earnAndIntegralPresenter = new EarnAndIntegralPresenter(this);
        earnAndIntegralPresenter.onCreate();
        earnAndIntegralPresenter.attachView(this);
        // The answer arrives later in getUserInfoSuccess; a failure leaves the stored balance
        // unchanged.
        earnAndIntegralPresenter.getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the stored value, which may lag the server until getUserInfoSuccess runs.
        userBalance.setText("￥ "+ ConstantInfo.userBalance);
    }

    @OnClick({R.id.back, R.id.earnings_detail, R.id.user_withdrawal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.earnings_detail:
                // Opens the earnings detail screen without extras.
                Intent intent = new Intent(FinancialManagerActivity.this, EarningsDetailActivity.class);
                startActivity(intent);
                //跳转收益明细界面
                break;
            case R.id.user_withdrawal:
                //跳转提现界面
                Intent i_tw=new Intent(FinancialManagerActivity.this,TemporaryWithdrawActivity.class);

                // Opens the withdrawal screen without extras.
                startActivity(i_tw);
                break;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Earnings detail data is not used on this screen.
     */
    @Override
    public void getMyEarnDetailSuccess(EarnDetailBean bean) {

    }

    @Override
    public void getMyEarnDetailFailed(String msg) {

    }

    @Override
    public void getMyIntegralSuccess(IntegralBean bean) {

    }

    @Override
    public void getMyIntegralFailed(String msg) {

    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        //刷新界面
        ConstantInfo.userBalance=userInfoBean.getReData().getMoney()+"";
        userBalance.setText("￥ "+ ConstantInfo.userBalance);
    }

    @Override
    public void getUserInfoFailed(String msg) {

    }
}
