/*
 * Shows a message-management screen with three message categories, each with a dot indicator, and
 * opens one shared list screen for whichever category is tapped. On every resume it asks the
 * presenter for three message lists, passing "1", "4" and "0". Each matching success callback
 * shows that category's dot and sets a flag in ConstantInfo when any returned item has status 0.
 * Tapping a row hides its dot before starting MessageListActivity. The presenter is created and
 * attached in init, paused in onPause, and stopped and cleared in onDestroy.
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
import com.valtabex.qq.seafishingcaptain.service.model.MessageBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.FeedbackAndMessagePresenter;
import com.valtabex.qq.seafishingcaptain.service.view.FeedbackAndMessageView;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

/**
 * 类描述:消息管理界面
 */
public class MessageManagerActivity extends BaseActivity implements FeedbackAndMessageView {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.view_dot_system)
    View viewDotSystem;
    @BindView(R.id.view_dot_ship)
    View viewDotShip;
    /**
     * 主持人新加入请求
     */
    @BindView(R.id.view_dot_ship_add)
    View viewDotShipAdd;

    private FeedbackAndMessagePresenter messagePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("消息管理");
        // onResume uses this field without a null check, so it relies on init having created it
        // first.
        messagePresenter = new FeedbackAndMessagePresenter(this);
        messagePresenter.onCreate();
        messagePresenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These requests run again every time the screen comes back to the front, so a dot hidden
        // by a tap can reappear if the new data still holds status-0 items.
        messagePresenter.getShipAddMessage("1");
        messagePresenter.getShipNewsMessage("4");
        messagePresenter.getSystemMessage("0");

    }

    @OnClick({R.id.back, R.id.rl_system_message, R.id.rl_ship_message, R.id.rl_ship_add_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_system_message:
                // The dot is hidden only on screen and no request is sent from here, so the next
                // onResume decides visibility again from the returned data.
                viewDotSystem.setVisibility(View.INVISIBLE);
                Intent systemIntent = new Intent(MessageManagerActivity.this, MessageListActivity.class);
                // All three rows open the same MessageListActivity and differ only in this
                // "MessageType" string: "system", "shipAdd" or "shipNew".
                systemIntent.putExtra("MessageType", "system");
                startActivity(systemIntent);
                break;
            case R.id.rl_ship_add_message: /*主持人加入*/
                /*将通知点击为已读*/
                viewDotShipAdd.setVisibility(View.INVISIBLE);
                Intent shipAddIntent = new Intent(MessageManagerActivity.this, MessageListActivity.class);
                shipAddIntent.putExtra("MessageType", "shipAdd");
                startActivity(shipAddIntent);
                break;
            case R.id.rl_ship_message:
                /*将通知点击为已读*/
                viewDotShip.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(MessageManagerActivity.this, MessageListActivity.class);
                intent.putExtra("MessageType", "shipNew");
                startActivity(intent);
                break;
            default:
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
    public void feedbackSuccess(String msg) {

    }

    @Override
    public void feedbackFailed(String msg) {

    }

    @Override
    public void getShipNewsMessageSuccess(MessageBean messageBean) {
        // One item with status 0 is enough to show the dot and set ConstantInfo.shipNewFlag. For
        // example, statuses [1, 0, 1] show it, while [1, 1] or an empty list leave the dot and the
        // flag as they were.
        if (messageBean.getReData().size() > 0) {
            for (int i = 0; i < messageBean.getReData().size(); i++) {
                if (messageBean.getReData().get(i).getStatus() == 0) {
                    /*显示船新闻消息提醒小点*/
                    viewDotShip.setVisibility(View.VISIBLE);
                    ConstantInfo.shipNewFlag = true;
                }
            }
        }
    }

    @Override
    public void getShipNewsMessageFailed(String msg) {
        // A failed request only shows a toast, and the dot keeps its current visibility.
        ToastUtil.showToast(msg);
    }

    @Override
    public void getShipAddMessageSuccess(MessageBean messageBean) {
        // Same rule as the ship-news callback, applied to viewDotShipAdd and
        // ConstantInfo.shipAddFlag.
        if (messageBean.getReData().size() > 0) {
            for (int i = 0; i < messageBean.getReData().size(); i++) {
                if (messageBean.getReData().get(i).getStatus() == 0) {
                    /*显示主持人加入消息提醒*/
                    viewDotShipAdd.setVisibility(View.VISIBLE);
                    ConstantInfo.shipAddFlag = true;
                }
            }
        }
    }

    @Override
    public void getShipAddMessageFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getSystemMessageSuccess(MessageBean messageBean) {
        // Same rule again, applied to viewDotSystem and ConstantInfo.systemFlag.
        if (messageBean.getReData().size() > 0) {
            for (int i = 0; i < messageBean.getReData().size(); i++) {
                if (messageBean.getReData().get(i).getStatus() == 0) {
                    /*显示系统消息/用户消息提醒*/
                    viewDotSystem.setVisibility(View.VISIBLE);
                    ConstantInfo.systemFlag = true;
                }
            }
        }
    }

    @Override
    public void getSystemMessageFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (messagePresenter != null) {
            messagePresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped and nulled before super.onDestroy, so the null checks here and
        // in onPause skip it afterwards.
        if (messagePresenter != null) {
            messagePresenter.onStop();
            messagePresenter = null;
        }
        super.onDestroy();
    }

}
