/*
 * Screen for searching ships by name and showing the results in a vertical list. A search starts
 * from the keyboard's search action or from the search button. Either way the soft keyboard is
 * hidden and the typed text goes to the presenter, which answers through searchShipInfoSuccess or
 * searchShipInfoFailed. Success replaces the adapter's rows and failure shows a toast. The
 * presenter is created and attached in init, paused in onPause, and stopped and released in
 * onDestroy.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoListBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.SelectAddShipPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.SelectAddShipView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.SelectAddShipAdapter;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

public class SelectShipAddActivity extends BaseActivity implements SelectAddShipView {
    @BindView(R.id.add_recycle)
    RecyclerView addRecycle;
    @BindView(R.id.input_search)
    EditText inputSearch;
    @BindView(R.id.general_title)
    TextView generalTitle;
    private SelectAddShipAdapter addShipAdapter;
    private SelectAddShipPresenter addShipPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ship_select_add;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("选择船只");
        // The presenter gets this activity as the view for its callbacks, and it is set up before
        // the search listener is registered because both search paths call it directly.
        addShipPresenter = new SelectAddShipPresenter(this);
        addShipPresenter.onCreate();
        addShipPresenter.attachView(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        addRecycle.setLayoutManager(linearLayoutManager);
        addShipAdapter = new SelectAddShipAdapter(this);
        addRecycle.setAdapter(addShipAdapter);
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed here; returning false for any other action
                // leaves the EditText's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // The raw text is sent as typed, so an empty field still triggers a search
                    // with an empty name.
                    addShipPresenter.searchShipName(inputSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The progress callbacks are left empty, so no indicator is shown while a search runs.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void searchShipInfoSuccess(ShipInfoListBean bean) {
        // Each successful search replaces the list with the result's reData rather than adding to
        // it.
        addShipAdapter.setData(bean.getReData());
    }

    @Override
    public void searchShipInfoFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (addShipPresenter != null) {
            addShipPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped and dropped before the base class tears down; this null check
        // and the one in onPause skip the work if init never assigned it.
        if (addShipPresenter != null) {
            addShipPresenter.onStop();
            addShipPresenter = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.back, R.id.text_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Runs the same steps as the keyboard search action.
            case R.id.text_search:
                // 隐藏键盘
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                addShipPresenter.searchShipName(inputSearch.getText().toString());
                break;
        }
    }
}
