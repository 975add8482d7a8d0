/*
 * Lets the user pick lead weights, rods and hooks from three grids filled by FishEquipPresenter,
 * add new entries, and return the choice. The presenter loads with "equip", and getEquipSuccess
 * gives each adapter its own part of the response together with the presenter. Selections live in
 * three public static lists that init resets and confirm reads; no code here adds to them. Every
 * add or delete result, success or failure, reloads the grids. Confirm joins each list with "、"
 * and returns the three strings under result code 23.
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
import com.valtabex.qq.seafishingcaptain.service.model.FishEquipBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.FishEquipPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.FishEquipView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.FishHookAdapter;
import com.valtabex.qq.seafishingcaptain.ui.adapters.FishLeadWeightAdapter;
import com.valtabex.qq.seafishingcaptain.ui.adapters.FishRodAdapter;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.MyGridView;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择装备
 */
public class SelectFishEquipActivity extends BaseActivity implements FishEquipView {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.fishing_rod_grid)
    MyGridView fishingRodGrid;
    @BindView(R.id.fishhook_grid)
    MyGridView fishhookGrid;
    @BindView(R.id.lead_weights_grid)
    MyGridView leadWeightsGrid;
    private CustomDialog customDialog;
    private FishEquipPresenter fishEquipPresenter;
    private FishLeadWeightAdapter leadWeightAdapter;
    private FishRodAdapter fishRodAdapter;
    private FishHookAdapter fishHookAdapter;
    /**
     * The static lists are shared by all instances; init replaces them with empty lists, so
     * choices from an earlier visit do not carry over.
     */
    public static List<String> leadWeightsList;
    public static List<String> fishingRodList;
    public static List<String> fishHookList;
    /**
     * Rebuilt on every confirm click, so repeated clicks never append to an earlier result.
     */
    private StringBuilder leadBuildString;
    private StringBuilder rodBuildString;
    private StringBuilder hookBuildString;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_equip;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        customDialog = new CustomDialog(this, R.style.CustomDialog);
        generalTitle.setText("选择装备");
        leadWeightsList = new ArrayList<>();
        fishingRodList = new ArrayList<>();
        fishHookList = new ArrayList<>();

        fishEquipPresenter = new FishEquipPresenter(this);
        fishEquipPresenter.onCreate();
        fishEquipPresenter.attachView(this);

        leadWeightAdapter = new FishLeadWeightAdapter(this);
        fishRodAdapter = new FishRodAdapter(this);
        fishHookAdapter = new FishHookAdapter(this);

        leadWeightsGrid.setAdapter(leadWeightAdapter);
        fishingRodGrid.setAdapter(fishRodAdapter);
        fishhookGrid.setAdapter(fishHookAdapter);
        // The first load runs after all three adapters are attached, so getEquipSuccess can fill
        // them directly.
        fishEquipPresenter.getFishEquipInfo("equip");
    }


    @OnClick({R.id.back, R.id.add_equip_lead_weights, R.id.add_equip_fishing_rod, R.id.add_equip_fishhook, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            //添加鱼竿
            case R.id.add_equip_fishing_rod:
                // The type codes match the response parts in getEquipSuccess: "4" is rods
                // (get_$4), "5" hooks (get_$5) and "3" lead weights (get_$3).
                fishEquipPresenter.addEquipInfo("请添加鱼竿(m)", "4");
                break;
            //添加鱼钩
            case R.id.add_equip_fishhook:
                fishEquipPresenter.addEquipInfo("请添加鱼钩", "5");
                break;
            //添加铅坠
            case R.id.add_equip_lead_weights:
                fishEquipPresenter.addEquipInfo("请添加铅坠(g)", "3");
                break;
            //提交选择的装备
            case R.id.btn_confirm:
                leadBuildString = new StringBuilder();
                rodBuildString = new StringBuilder();
                hookBuildString = new StringBuilder();
                // The total check gives a general message when nothing is picked. The per-category
                // checks below then demand at least one hook, rod and lead weight, in that order.
                if(leadWeightsList.size() + fishHookList.size() + fishingRodList.size() >0){
                    for (int i = 0; i < leadWeightsList.size(); i++) {
                        leadBuildString.append(leadWeightsList.get(i)).append("、");
                    }
                    for (int i = 0; i < fishingRodList.size(); i++) {
                        rodBuildString.append(fishingRodList.get(i)).append("、");
                    }
                    for (int i = 0; i < fishHookList.size(); i++) {
                        hookBuildString.append(fishHookList.get(i)).append("、");
                    }
                    String selectedLead = "";
                    String selectedRod = "";
                    String selectedHook = "";
                    // Drops the trailing separator. For example, ["2","3"] builds "2、3、" and
                    // becomes "2、3"; an empty list leaves the value "".
                    if(leadBuildString.toString().length()>0){
                        selectedLead = leadBuildString.toString().substring(0, leadBuildString.toString().length() - 1);
                    }
                    if(rodBuildString.toString().length()>0){
                        selectedRod = rodBuildString.toString().substring(0, rodBuildString.toString().length() - 1);
                    }
                    if(hookBuildString.toString().length()>0){
                        selectedHook = hookBuildString.toString().substring(0, hookBuildString.toString().length() - 1);
                    }
                    if ("".equals(selectedHook)) {
                        ToastUtil.showToast("您还没选择鱼钩。");
                        // Returning here keeps the screen open so the user can add the missing
                        // category.
                        return;
                    }
                    if ("".equals(selectedRod)) {
                        ToastUtil.showToast("您还没选择鱼竿。");
                        return;
                    }
                    if ("".equals(selectedLead)) {
                        ToastUtil.showToast("您还没选择铅坠。");
                        return;
                    }
                    Intent intent = new Intent();
                    //回传选择的装备
                    intent.putExtra("leadWeight", selectedLead);
                    intent.putExtra("fishRod", selectedRod);
                    intent.putExtra("fishHook", selectedHook);
                    setResult(23, intent);
                    finish();
                }else{
                    ToastUtil.showToast("请至少选择一件装备！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress() {
        customDialog.show();
    }

    @Override
    public void hideProgress() {
        customDialog.dismiss();
    }

    @Override
    public void getEquipSuccess(FishEquipBean fishEquipBean) {
        // Lead weights, rods and hooks come from keys 3, 4 and 5 of the response; the presenter is
        // passed along with each list.
        leadWeightAdapter.setData(fishEquipBean.getReData().get_$3(), fishEquipPresenter);
        fishRodAdapter.setData(fishEquipBean.getReData().get_$4(), fishEquipPresenter);
        fishHookAdapter.setData(fishEquipBean.getReData().get_$5(), fishEquipPresenter);
    }

    @Override
    public void getEquipFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Success and failure both reload from the server, so the grids always reflect the stored
     * lists after an add or delete.
     */
    @Override
    public void addEquipSuccess(String msg) {
        ToastUtil.showToast(msg);
        fishEquipPresenter.getFishEquipInfo("equip");
    }

    @Override
    public void addEquipFailed(String msg) {
        ToastUtil.showToast(msg);
        fishEquipPresenter.getFishEquipInfo("equip");
    }

    @Override
    public void deleteEquipSuccess(String msg) {
        ToastUtil.showToast(msg);
        fishEquipPresenter.getFishEquipInfo("equip");
    }

    @Override
    public void deleteEquipFailed(String msg) {
        ToastUtil.showToast(msg);
        fishEquipPresenter.getFishEquipInfo("equip");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fishEquipPresenter != null) {
            fishEquipPresenter.pause();
        }
    }

    /**
     * The presenter is stopped and cleared before super.onDestroy; onPause's null check then skips
     * it.
     */
    @Override
    protected void onDestroy() {
        if (fishEquipPresenter != null) {
            fishEquipPresenter.onStop();
            fishEquipPresenter = null;
        }
        super.onDestroy();
    }
}
