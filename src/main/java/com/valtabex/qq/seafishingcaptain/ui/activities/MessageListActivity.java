/*
 * Shows one message category chosen by the "MessageType" extra: "shipNew" loads type "4",
 * "shipAdd" loads type "1", and any other value loads system messages, type "0". All three
 * RecyclerViews are set up, but only the one for the chosen category is made visible.
 * getSingleMessageSuccess routes the result to the matching adapter and toggles the empty-state
 * view. A read success reloads the same type, and agreeing to a ship request then asks the
 * presenter to mark that message read.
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
import com.valtabex.qq.seafishingcaptain.service.model.MessageBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.SingleMessageListPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.SingleMessageListView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.ShipAddMessageAdapter;
import com.valtabex.qq.seafishingcaptain.ui.adapters.ShipNewsMessageAdapter;
import com.valtabex.qq.seafishingcaptain.ui.adapters.SystemMessageAdapter;
import com.valtabex.qq.seafishingcaptain.utils.RecycleViewDivider;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

public class MessageListActivity extends BaseActivity implements SingleMessageListView {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.ship_news_recycle)
    RecyclerView shipNewsRecycle;
    @BindView(R.id.ship_add_recycle)
    RecyclerView shipAddRecycle;
    @BindView(R.id.system_recycle)
    RecyclerView systemRecycle;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private SingleMessageListPresenter messageListPresenter;
    private ShipAddMessageAdapter shipAddMessageAdapter;
    private ShipNewsMessageAdapter shipNewsMessageAdapter;
    private String messageType;
    private SystemMessageAdapter systemMessageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        messageListPresenter = new SingleMessageListPresenter(this);
        messageListPresenter.onCreate();
        messageListPresenter.attachView(this);
        // Each list gets its own LayoutManager, since one cannot be attached to more than one
        // RecyclerView.
        LinearLayoutManager linearLayoutManager_add = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        shipAddRecycle.setLayoutManager(linearLayoutManager_add);
        // Every adapter holds the presenter.
        shipAddMessageAdapter = new ShipAddMessageAdapter(this, messageListPresenter);
        shipAddRecycle.setAdapter(shipAddMessageAdapter);

        LinearLayoutManager linearLayoutManager_ship_news = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        shipNewsRecycle.setLayoutManager(linearLayoutManager_ship_news);
        shipNewsMessageAdapter = new ShipNewsMessageAdapter(this, messageListPresenter);
        shipNewsRecycle.setAdapter(shipNewsMessageAdapter);
        // Only the ship-news list gets a divider decoration.
        shipNewsRecycle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.my_divide)));

        LinearLayoutManager linearLayoutManager_system = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        systemRecycle.setLayoutManager(linearLayoutManager_system);
        systemMessageAdapter = new SystemMessageAdapter(this, messageListPresenter);
        systemRecycle.setAdapter(systemMessageAdapter);

        if (getIntent() != null) {
            // messageType is read once here and later steers every load, routing and reload
            // callback.
            messageType = getIntent().getStringExtra("MessageType");
        }
        // The type strings sent to the server are "4" for ship news, "1" for ship requests and "0"
        // for system messages; readMessageSuccess repeats this mapping.
        if (messageType.equals("shipNew")) {//船讯
            generalTitle.setText("船讯消息");
            shipNewsRecycle.setVisibility(View.VISIBLE);
            shipAddRecycle.setVisibility(View.GONE);
            systemRecycle.setVisibility(View.GONE);
            messageListPresenter.getMessage("4");
        } else if (messageType.equals("shipAdd")) {//用船
            generalTitle.setText("船只消息");
            shipNewsRecycle.setVisibility(View.GONE);
            shipAddRecycle.setVisibility(View.VISIBLE);
            systemRecycle.setVisibility(View.GONE);
            messageListPresenter.getMessage("1");
        } else {
            generalTitle.setText("系统消息");
            shipNewsRecycle.setVisibility(View.GONE);
            shipAddRecycle.setVisibility(View.GONE);
            systemRecycle.setVisibility(View.VISIBLE);
            messageListPresenter.getMessage("0");
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getSingleMessageSuccess(MessageBean messageBean) {
        // The empty view is toggled, but the visible list is still given the (possibly empty) data
        // below, so stale rows are replaced.
        if (messageBean.getReData().size()==0){
            llNoData.setVisibility(View.VISIBLE);
        }else {
            llNoData.setVisibility(View.GONE);
        }

        // Same mapping as in init, checked in a different order, so each result reaches the
        // adapter whose list is visible.
        if (messageType.equals("shipAdd")) {
            shipAddMessageAdapter.setData(messageBean.getReData());
        } else if (messageType.equals("shipNew")) {
            shipNewsMessageAdapter.setData(messageBean.getReData());
        } else {
            systemMessageAdapter.setData(messageBean.getReData());
        }
    }

    @Override
    public void getSingleMessageFailed(String msg) {

    }

    @Override
    public void readMessageSuccess(String msg) {
        // A read is followed by a full reload of the current type; only the ship-news list also
        // shows a "read" toast.
        if (messageType.equals("shipNew")) {//船讯
            messageListPresenter.getMessage("4");
            ToastUtil.showToast("已阅读");
        } else if (messageType.equals("shipAdd")) {//用船
            messageListPresenter.getMessage("1");
        } else {
            messageListPresenter.getMessage("0");
        }

    }

    @Override
    public void readMessageFailed(String msg) {

    }

    @Override
    public void agreeAddShipSuccess(String msg, String messageId) {
        ToastUtil.showToast(msg);
        // Agreeing does not reload directly; it asks the presenter to mark the message read, using
        // the id handed back with the result.
        messageListPresenter.readMessageCallback(messageId);
    }

    @Override
    public void agreeAddShipFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null-checked because onDestroy clears the presenter.
        if (messageListPresenter != null) {
            messageListPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (messageListPresenter != null) {
            // The presenter is stopped and released before the superclass teardown.
            messageListPresenter.onStop();
            messageListPresenter = null;
        }
        super.onDestroy();
    }

}
