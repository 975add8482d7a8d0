/*
 * Lists the user's ships in a pull-to-refresh RecyclerView and, depending on the "whichPage"
 * extra, either manages them or lets the caller pick one. With "my" the add button stays visible;
 * any other value changes the title to ship selection and hides the button. Loading depends on the
 * global ConstantInfo.auditStatus. At 1 the list refreshes at once; otherwise user info is fetched
 * first, its check value becomes the new status, and then the refresh runs. Each refresh calls
 * getAllShipList, whose result is kept in shipInfoListBean and given to the adapter; item clicks
 * and the add button both branch on the same status.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoListBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.ShipManagerPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.ShipManagerView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.ShipManagerAdapter;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 描述：船只管理页面
 */
public class ShipManagerActivity extends BaseActivity implements ShipManagerView {

    @BindView(R.id.ship_manager_title)
    TextView shipManagerTitle;
    @BindView(R.id.add_ship)
    TextView addShip;
    @BindView(R.id.ship_manager_recycle)
    RecyclerView shipManagerRecycle;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    /**
     * Read from the "whichPage" extra; equals is called on it directly, so the launching intent
     * must supply it.
     */
    private String mWhichPage;
    private ShipManagerAdapter shipManagerAdapter;
    private ShipManagerPresenter shipManagerPresenter;
    /**
     * Last list returned by the presenter; item clicks index its reData by adapter position, so it
     * has to match what the adapter shows.
     */
    private ShipInfoListBean shipInfoListBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ship_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mWhichPage=getIntent().getStringExtra("whichPage");
        shipManagerPresenter = new ShipManagerPresenter(this);
        shipManagerPresenter.onCreate();
        shipManagerPresenter.attachView(this);
        if (!mWhichPage.equals("my")){
            addShip.setVisibility(View.GONE);
            shipManagerTitle.setText("选择船只");
        }
        LinearLayoutManager manager = new LinearLayoutManager(ShipManagerActivity.this, RecyclerView.VERTICAL, false);
        shipManagerRecycle.setLayoutManager(manager);
        shipManagerAdapter = new ShipManagerAdapter(this, shipManagerPresenter, mWhichPage);
        shipManagerRecycle.setAdapter(shipManagerAdapter);
        // Status 1 loads ships directly; any other value first refreshes the status from the
        // server, and getUserInfoSuccess then starts the refresh.
        if (ConstantInfo.auditStatus == 1) {
            smartLayout.autoRefresh();
        } else {
            shipManagerPresenter.getUserInfo();
        }
        // Every pull and every autoRefresh ends up here, so all list reloads go through
        // getAllShipList.
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                shipManagerPresenter.getAllShipList();
            }
        });
        shipManagerAdapter.setOnItemClickListener(new ShipManagerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the selection modes react to item taps; in "my" mode a tap does nothing
                // here.
                if (mWhichPage.equals("coupons")|| mWhichPage.equals("release") || mWhichPage.equals("AddVip") || mWhichPage.equals("AppointOrder") || mWhichPage.equals("AppointRelease")) {
                    if (ConstantInfo.auditStatus == 1) {
                        // Returns the chosen ship's id (as text), name and shipmaster name to the
                        // caller with result code 26, then closes.
                        Intent intent = new Intent();
                        intent.putExtra("sId", String.valueOf(shipInfoListBean.getReData().get(position).getId()));
                        intent.putExtra("sName", shipInfoListBean.getReData().get(position).getName());
                        intent.putExtra("uName", shipInfoListBean.getReData().get(position).getShipmasterName());
                        setResult(26, intent);
                        finish();
                    } else if (ConstantInfo.auditStatus == 2) {
                        ToastUtil.showToast("审核不通过");
                    } else if (ConstantInfo.auditStatus == 3) {
                        ToastUtil.showToast("审核中");
                    } else {
                        ToastUtil.showToast("未完善");
                    }
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.add_ship})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_ship:
                // Ships can be added only at status 1; the add screen's answer comes back under
                // request code 102.
                if (ConstantInfo.auditStatus == 1) {
                    Intent intent = new Intent(this, AddOrRegisterShipActivity.class);
                    startActivityForResult(intent, 102);
                } else if (ConstantInfo.auditStatus == 2) {
                    ToastUtil.showToast("审核不通过,先去修改船只信息,等审核通过以后才能添加船只");
                } else if (ConstantInfo.auditStatus == 3) {
                    ToastUtil.showToast("您默认的船只暂未通过审核,不能添加船只");
                } else {
                    ToastUtil.showToast("您的默认船只未完善,不能添加船只");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 103 from the add screen reloads the list. Result 104 re-checks the audit status
        // first unless it is already 1, because the list load waits for that status.
        if (requestCode == 102 && resultCode == 103) {
            smartLayout.autoRefresh();
        } else if (requestCode == 102 && resultCode == 104) {
            if (ConstantInfo.auditStatus!=1){
                shipManagerPresenter.getUserInfo();
            }else {
                smartLayout.autoRefresh();
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getShipListInfoSuccess(ShipInfoListBean listBean) {
        // Stored before the adapter is updated, so item clicks index the same data the list shows.
        this.shipInfoListBean = listBean;
        if (smartLayout != null) {
            smartLayout.finishRefresh();
        }
        shipManagerAdapter.setData(listBean);
    }

    @Override
    public void getShipListInfoFailed(String msg) {
        // The refresh animation is finished on failure too, so the layout does not stay in its
        // loading state.
        if (smartLayout != null) {
            smartLayout.finishRefresh();
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void deleteShipSuccess(String msg) {
        // A deletion reloads the whole list through the refresh listener.
        smartLayout.autoRefresh();
        ToastUtil.showToast(msg);
    }

    @Override
    public void deleteShipFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // Overwrites the shared audit status with the server's check value; later item clicks and
        // add attempts use it.
        ConstantInfo.auditStatus = userInfoBean.getReData().getCheck();
        smartLayout.autoRefresh();
    }

    @Override
    public void getUserInfoFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shipManagerPresenter != null) {
            shipManagerPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped and released before the activity's own teardown.
        if (shipManagerPresenter != null) {
            shipManagerPresenter.onStop();
            shipManagerPresenter = null;
        }
        super.onDestroy();
    }
}
