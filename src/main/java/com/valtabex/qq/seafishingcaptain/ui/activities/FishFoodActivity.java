/*
 * Lets the user pick fish foods from a grid and returns them as one joined string to the calling
 * screen. init resets the static fishFoodsList, wires SelectFishingMethodPresenter and
 * FishFoodsAdapter, and requests the list with the argument "1"; the success callback hands the
 * data and the presenter to the adapter. Adding and deleting go through the presenter, and each
 * success reloads the whole list with the same "1". Confirm reads fishFoodsList, which this class
 * itself only creates and reads, and returns it as the "FishFoods" extra with result code 25.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.service.model.FishMethodBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.SelectFishingMethodPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.FishMethodView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.FishFoodsAdapter;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.MyGridView;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FishFoodActivity extends BaseActivity implements FishMethodView {
    @BindView(R.id.fish_foods_grid)
    MyGridView fishFoodsGrid;
    private FishFoodsAdapter fishFoodsAdapter;
    private CustomDialog customDialog;
    /**
     * Public and static so code outside the activity can reach the selection; recreated empty in
     * each init, dropping picks from an earlier visit.
     */
    public static List<String> fishFoodsList;

    /**
     * Rebuilt on each confirm click.
     */
    public StringBuilder builder;
    private SelectFishingMethodPresenter fishingMethodPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fish_food;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        fishFoodsList = new ArrayList<>();

        customDialog = new CustomDialog(this, R.style.CustomDialog);
        fishingMethodPresenter = new SelectFishingMethodPresenter(this);
        fishingMethodPresenter.onCreate();
        fishingMethodPresenter.attachView(this);
        fishFoodsAdapter = new FishFoodsAdapter(FishFoodActivity.this);
        fishFoodsGrid.setAdapter(fishFoodsAdapter);
        fishingMethodPresenter.getAllFishMethods("1");

    }


    @OnClick({R.id.back, R.id.add_fish_foods, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_fish_foods:
                // Uses the same "1" as the list request, plus a prompt text meaning "please add
                // fish food".
                fishingMethodPresenter.addFishMethod("1", "请添加鱼食");
                break;
            case R.id.btn_confirm:
                builder = new StringBuilder();
                if (fishFoodsList.size() > 0) {
                    for (int i = 0; i < fishFoodsList.size(); i++) {
                        // Every entry, including the last, is followed by the "、" separator.
                        builder.append(fishFoodsList.get(i)).append("、");
                    }
                    // Drops the trailing separator: ["A", "B"] builds "A、B、" and becomes "A、B".
                    // The list is non-empty here, so the string has at least one character to
                    // remove.
                    String fishFoods = builder.toString().substring(0, builder.toString().length() - 1);
                    Intent intent = new Intent();
                    intent.putExtra("FishFoods", fishFoods);
                    // The calling screen must check result code 25 to read the "FishFoods" extra.
                    FishFoodActivity.this.setResult(25, intent);
                    finish();
                } else {
                    // With nothing picked no result is set and the screen stays open.
                    ToastUtil.showToast("请至少选择一种鱼食！");
                }

                break;
        }
    }

    @Override
    public void showProgress() {
        // The dialog follows the presenter's progress reports.
        customDialog.show();
    }

    @Override
    public void hideProgress() {
        customDialog.dismiss();
    }

    @Override
    public void getAllFishMethodSuccess(FishMethodBean mData) {
        // Runs for the first load and for each reload after an add or delete.
        fishFoodsAdapter.setData(mData, fishingMethodPresenter);
    }

    @Override
    public void getAllFishMethodFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void addFishMethodSuccess(String msg) {
        ToastUtil.showToast(msg);
        // Reloading from the presenter, rather than editing the grid locally, keeps the grid
        // matching the fetched list.
        fishingMethodPresenter.getAllFishMethods("1");
    }

    @Override
    public void addFishMethodFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void deleteFishMethodSuccess(String msg) {
        ToastUtil.showToast(msg);
        // Same full reload as after an add.
        fishingMethodPresenter.getAllFishMethods("1");
    }

    @Override
    public void deleteFishMethodFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fishingMethodPresenter != null) {
            fishingMethodPresenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy and cleared so onPause's null check skips it.
        if (fishingMethodPresenter != null) {
            fishingMethodPresenter.onStop();
            fishingMethodPresenter = null;
        }
        super.onDestroy();
    }
}
