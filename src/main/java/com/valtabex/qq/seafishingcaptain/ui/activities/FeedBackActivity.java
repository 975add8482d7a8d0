/*
 * Screen where the user types feedback and sends it through FeedbackAndMessagePresenter, which
 * answers through the FeedbackAndMessageView callbacks. init sets the title, then creates, starts
 * and attaches the presenter in that order. The commit button sends the text only when it is not
 * empty; a success toast closes the screen, while a failure toast keeps it open so the user can
 * try again. The message-list callbacks of the shared view interface are left empty here. onPause
 * pauses the presenter and onDestroy stops and drops it.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.service.model.MessageBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.FeedbackAndMessagePresenter;
import com.valtabex.qq.seafishingcaptain.service.view.FeedbackAndMessageView;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

public class FeedBackActivity extends BaseActivity implements FeedbackAndMessageView {

    private FeedbackAndMessagePresenter feedbackAndMessagePresenter;

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.edt_feedback_content)
    EditText edtFeedbackContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Title text meaning "feedback".
        generalTitle.setText("意见反馈");
        feedbackAndMessagePresenter = new FeedbackAndMessagePresenter(this);
        feedbackAndMessagePresenter.onCreate();
        feedbackAndMessagePresenter.attachView(this);
    }


    @OnClick({R.id.back, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_commit:
                // Only the exact empty string is rejected; text made only of spaces is still sent.
                String content=edtFeedbackContent.getText().toString();
                if(!content.equals("")){
                    feedbackAndMessagePresenter.feedbackCommit(content);
                }else{
                    // Prompt asking the user to write down some suggestions.
                    ToastUtil.showToast("请给我们写下一些宝贵的建议吧！");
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
    public void feedbackSuccess(String msg) {
        ToastUtil.showToast(msg);
        finish();
    }

    @Override
    public void feedbackFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * This screen only sends feedback, so the message results of the shared interface are ignored.
     */
    @Override
    public void getShipNewsMessageSuccess(MessageBean msg) {

    }

    @Override
    public void getShipNewsMessageFailed(String msg) {

    }

    @Override
    public void getShipAddMessageSuccess(MessageBean msg) {

    }

    @Override
    public void getShipAddMessageFailed(String msg) {

    }

    @Override
    public void getSystemMessageSuccess(MessageBean msg) {

    }

    @Override
    public void getSystemMessageFailed(String msg) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (feedbackAndMessagePresenter != null) {
            feedbackAndMessagePresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy without a presenter; the field is cleared so onPause's
        // check skips a stopped presenter.
        if (feedbackAndMessagePresenter != null) {
            feedbackAndMessagePresenter.onStop();
            feedbackAndMessagePresenter = null;
        }
        super.onDestroy();
    }
}
