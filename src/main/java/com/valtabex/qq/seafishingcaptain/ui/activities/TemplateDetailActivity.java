/*
 * Shows a saved ship-news template and lets the captain publish it with chosen start and end
 * times. Init reads templateId and templateName from the intent and asks TemplateDetailPresenter
 * for the detail. getTemplateDetailSuccess stores the result in detailBean, fills the labels and
 * sets sId. Publishing first checks the two time labels and calls adjustDurationAppoint. The
 * presenter answers through adjustHaveAppoint, which asks for confirmation first, or
 * adjustNoHaveAppoint, and both open the publish dialog. That dialog either sends the news to the
 * platform, returning to MainActivity on success, or passes every field on to UserManagerActivity.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.AllActivitiesHolder;
import com.valtabex.qq.seafishingcaptain.service.model.TemplateDetailBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.TemplateDetailPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.TemplateDetailView;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.PopDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

public class TemplateDetailActivity extends BaseActivity implements TemplateDetailView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.ship_news_type)
    TextView shipNewsType;
    @BindView(R.id.deposit_price)
    TextView depositPrice;
    @BindView(R.id.release_price)
    TextView releasePrice;
    @BindView(R.id.release_start_time)
    TextView releaseStartTime;
    @BindView(R.id.release_end_time)
    TextView releaseEndTime;
    @BindView(R.id.release_ship_name)
    TextView releaseShipName;
    @BindView(R.id.release_captain_name)
    TextView releaseCaptainName;
    @BindView(R.id.release_boat_place)
    TextView releaseBoatPlace;
    @BindView(R.id.release_fish_place)
    TextView releaseFishPlace;
    @BindView(R.id.release_people_num)
    TextView releasePeopleNum;
    @BindView(R.id.release_main_fish)
    TextView releaseMainFish;
    @BindView(R.id.release_fish_foods)
    TextView releaseFishFoods;
    @BindView(R.id.release_fishing_method)
    TextView releaseFishingMethod;
    @BindView(R.id.release_equipment_info)
    TextView releaseEquipmentInfo;
    @BindView(R.id.release_other_info)
    TextView releaseOtherInfo;
    private String templateId;//模板Id
    /**
     * Replaced by the templateName extra whenever the activity has an intent.
     */
    private String templateName = "模板详情";
    private CustomDialog customDialog;
    private TemplateDetailPresenter templateDetailPresenter;
    /**
     * Stays null until getTemplateDetailSuccess runs; the time pickers and both publish paths read
     * it.
     */
    private TemplateDetailBean detailBean;

    /**
     * Set from the loaded detail and sent with adjustDurationAppoint when publishing.
     */
    private String sId;//船Id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent() != null) {
            templateId = getIntent().getStringExtra("templateId");
            templateName = getIntent().getStringExtra("templateName");
        }
        // Shown and dismissed through showProgress and hideProgress while the presenter works.
        customDialog = new CustomDialog(this, R.style.CustomDialog);
        templateDetailPresenter = new TemplateDetailPresenter(this);
        templateDetailPresenter.onCreate();
        templateDetailPresenter.attachView(this);
        // Results arrive in getTemplateDetailSuccess or getTemplateDetailFailed.
        templateDetailPresenter.getShipTemplateDetail(templateId);
    }

    @OnClick({R.id.back, R.id.my_share, R.id.release_end_time, R.id.release_start_time, R.id.release_people_num, R.id.template_release_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Both time pickers read detailBean, so they do nothing until the template detail has
            // loaded.
            case R.id.release_end_time:
                //选择结束时间
                if (detailBean != null) templateDetailPresenter.selectDateTime(releaseEndTime, "2", String.valueOf(detailBean.getReData().getSId()));
                break;
            case R.id.release_start_time:
                //选择开始时间
                if (detailBean != null) templateDetailPresenter.selectDateTime(releaseStartTime, "1", String.valueOf(detailBean.getReData().getSId()));
                break;
            case R.id.release_people_num:
                //请输入可载人数
                templateDetailPresenter.inputNumberByHand("请输入承载人数", releasePeopleNum);
                break;
            case R.id.template_release_now:
                //立即发布弹窗
                if (releaseStartTime.getText().toString().equals("请选择")) {
                    ToastUtil.showToast("请选择出船时间");
                } else if (releaseEndTime.getText().toString().equals("请选择")) {
                    ToastUtil.showToast("请选择结束时间");
                } else {
                    String beginTime = releaseStartTime.getText().toString();
                    String endTime = releaseEndTime.getText().toString();
                    // The check compares the label text letter by letter. With "08:00" and
                    // "09:30", the first characters match and then '8' comes before '9', so the
                    // start is earlier and the check passes.
                    if (beginTime.compareTo(endTime) > 0) {
                        ToastUtil.showToast("开始时间不能大于结束时间");
                    } else {
                        // Uses the sId set on load; the answer comes back as adjustHaveAppoint or
                        // adjustNoHaveAppoint.
                        templateDetailPresenter.adjustDurationAppoint(sId, beginTime, endTime);
                    }
                }
                break;
        }
    }

    /**
     * Opened only from adjustHaveAppoint's confirm button or from adjustNoHaveAppoint, so the time
     * checks in onViewClicked have already passed.
     */
    private void popDialogReplaceWindow() {
        new PopDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setTitle("请确保您发布的信息符合相关\n法律法规要求")
                .setPositiveButton("发布到平台", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Drops the last character, the "人" suffix added in
                        // getTemplateDetailSuccess, so "12人" becomes "12" and then 12.
                        // Integer.valueOf throws NumberFormatException if what remains is not an
                        // integer.
                        int peopleNum = Integer.valueOf(releasePeopleNum.getText().toString().substring(0, releasePeopleNum.getText().toString().length() - 1));
                        // The third argument is fixed at "0". getMoney goes in the deposit
                        // position and getRealMoney in the price position, the same pairing used
                        // for the extras below.
                        templateDetailPresenter.releaseShipNews(String.valueOf(detailBean.getReData().getSId()),
                                String.valueOf(detailBean.getReData().getType()),
                                "0",
                                detailBean.getReData().getUName(),
                                releaseStartTime.getText().toString(),
                                releaseEndTime.getText().toString(),
                                detailBean.getReData().getLat(),
                                detailBean.getReData().getLng(),
                                detailBean.getReData().getAddr(),
                                detailBean.getReData().getSite(),
                                peopleNum,
                                String.valueOf(detailBean.getReData().getMoney()),
                                String.valueOf(detailBean.getReData().getRealMoney()),
                                detailBean.getReData().getFish(),
                                detailBean.getReData().getFood(),
                                detailBean.getReData().getJigging(),
                                detailBean.getReData().getOutfit(),
                                detailBean.getReData().getBesides());
                    }
                }).setNegativeButton("发布给我的用户", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TemplateDetailActivity.this, UserManagerActivity.class);
                intent.putExtra("whichPage", "template");
                //将此模板的所有数据传递到下一个页面用户管理
                intent.putExtra("sId", String.valueOf(detailBean.getReData().getSId()));
                intent.putExtra("type", String.valueOf(detailBean.getReData().getType()));
                intent.putExtra("uName", detailBean.getReData().getUName());
                // The dates and num come from the labels, while the other fields come from the
                // loaded template.
                intent.putExtra("startDate", releaseStartTime.getText().toString());
                intent.putExtra("endDate", releaseEndTime.getText().toString());
                intent.putExtra("lat", detailBean.getReData().getLat());
                intent.putExtra("lng", detailBean.getReData().getLng());
                intent.putExtra("addr", detailBean.getReData().getAddr());
                intent.putExtra("site", detailBean.getReData().getSite());
                // num comes from the count label, less its "人" suffix, as on the platform path.
                intent.putExtra("num", releasePeopleNum.getText().toString().substring(0, releasePeopleNum.getText().toString().length() - 1));
                // As on the platform path, "deposit" carries getMoney and "money" carries
                // getRealMoney.
                intent.putExtra("deposit", String.valueOf(detailBean.getReData().getMoney()));
                intent.putExtra("money", String.valueOf(detailBean.getReData().getRealMoney()));
                intent.putExtra("fish", detailBean.getReData().getFish());
                intent.putExtra("food", detailBean.getReData().getFood());
                intent.putExtra("jigging", detailBean.getReData().getJigging());
                intent.putExtra("outfit", detailBean.getReData().getOutfit());
                intent.putExtra("besides", detailBean.getReData().getBesides());
                // Starts user management with request code 20.
                startActivityForResult(intent, 20);
            }
        }).show();

    }

    @Override
    public void getTemplateDetailSuccess(TemplateDetailBean templateDetailBean) {
        detailBean = templateDetailBean;
        // Type 0 shows 拼船 with per-person prices; any other type shows 包船 with per-ship prices.
        // For example, type 0 and money 50 gives "￥50/人".
        if (detailBean.getReData().getType() == 0) {
            shipNewsType.setText("拼船");
            depositPrice.setText("￥" + detailBean.getReData().getMoney() + "/人");
            releasePrice.setText("￥" + detailBean.getReData().getRealMoney() + "/人");
        } else {
            shipNewsType.setText("包船");
            depositPrice.setText("￥" + detailBean.getReData().getMoney() + "/船");
            releasePrice.setText("￥" + detailBean.getReData().getRealMoney() + "/船");
        }
        // Kept as a string for adjustDurationAppoint.
        sId = String.valueOf(detailBean.getReData().getSId());
        releaseShipName.setText(detailBean.getReData().getSName());
        releaseCaptainName.setText(detailBean.getReData().getUName());
        releaseBoatPlace.setText(detailBean.getReData().getAddr());
        releaseFishPlace.setText(detailBean.getReData().getSite());
        // The "人" appended here is the suffix both publish paths strip off again.
        releasePeopleNum.setText(detailBean.getReData().getNum() + "人");
        releaseMainFish.setText(detailBean.getReData().getFish());
        releaseFishFoods.setText(detailBean.getReData().getFood());
        releaseFishingMethod.setText(detailBean.getReData().getJigging());
        releaseEquipmentInfo.setText(detailBean.getReData().getOutfit());
        Log.i("outFit", detailBean.getReData().getOutfit());
        // Only the displayed text is trimmed; both publish paths send the untrimmed getBesides
        // value.
        releaseOtherInfo.setText(detailBean.getReData().getBesides().trim());
        Log.i("Besides", detailBean.getReData().getBesides());
    }

    @Override
    public void getTemplateDetailFailed(String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }

    @Override
    public void checkHaveAppointment(String pointMsg) {
        new CommonDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setTitle("温馨提示")
                .setMessage(pointMsg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {}
                }).setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void releaseShipNewsSuccess(String msgSuccess) {
        ToastUtil.showToast(msgSuccess);
        // Held activities are finished before MainActivity is started, and finish() then closes
        // this screen too.
        AllActivitiesHolder.finishAllAct();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void releaseShipNewsFailed(String msgFailed) {
        ToastUtil.showToast(msgFailed);
    }

    @Override
    public void startDateNoMatch(String startErrorMsg) {
        ToastUtil.showToast(startErrorMsg);
    }

    //在此修改已有预约没有预约操作
    @Override
    public void adjustHaveAppoint(String launchedDate) {
        new CommonDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setTitle("温馨提示")
                .setMessage(launchedDate)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        popDialogReplaceWindow();
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void adjustNoHaveAppoint(String adjustMsg) {
        // The message is ignored, and the flow goes straight to the publish dialog.
        popDialogReplaceWindow();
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
    public void onPause() {
        super.onPause();
        if (templateDetailPresenter != null) {
            templateDetailPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the presenter after onStop makes the null check in onPause skip it from then on.
        if (templateDetailPresenter != null) {
            templateDetailPresenter.onStop();
            templateDetailPresenter = null;
        }
        super.onDestroy();
    }
}
