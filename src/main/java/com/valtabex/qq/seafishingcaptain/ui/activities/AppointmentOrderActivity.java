/*
 * Lets a user publish a date on which a chosen ship can be booked, then share a booking link for
 * it. The user picks a ship (a screen answering with result code 26) and a booking type (result
 * code 20), then a date, the deposits and, for type "0", a head count. The TextViews hold both
 * placeholder text and entered values, and validation compares them against those placeholders.
 * The presenter loads the ship's already published dates into mAllDateStr, which decides whether
 * deposits are asked for and whether the date goes to clickAddAppointMay. Adding a new date, or
 * releasing one already published, builds a share URL and opens a bottom popup of share targets.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.AppointReleaseBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoListBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.AppointmentReleasePresenter;
import com.valtabex.qq.seafishingcaptain.service.view.AppointmentReleaseView;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.InputDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.InputDialogNumber;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 预约订单页面
 */

public class AppointmentOrderActivity extends BaseActivity implements AppointmentReleaseView {

    /**
     * Shows the chosen ship's name. The placeholder is replaced only when the ship screen returns
     * result code 26.
     */
    @BindView(R.id.select_which_boat)
    TextView selectWhichBoat;
    /**
     * Shows the captain name. It is filled from the ship screen's result and can be overwritten by
     * the input dialog.
     */
    @BindView(R.id.input_skipper_name)
    TextView inputSkipperName;
    /**
     * Divider shown with rlAppointNum. Both are visible only for type "0".
     */
    @BindView(R.id.view_appoint_line)
    View viewAppointLine;
    /**
     * Row holding the head-count entry. onActivityResult hides it unless the chosen type is 拼船.
     */
    @BindView(R.id.rl_appoint_num)
    RelativeLayout rlAppointNum;
    /**
     * Holds the type text or the placeholder "请选择". onViewClicked refuses to release while the
     * placeholder remains.
     */
    @BindView(R.id.appointment_type)
    TextView appointmentType;
    /**
     * Shows the count as "<n>人". The trailing character is cut off again when the share URL is
     * built.
     */
    @BindView(R.id.appoint_people_num)
    TextView appointPeopleNum;
    /**
     * Anchor view at whose bottom edge showShareBoard places the share popup.
     */
    @BindView(R.id.ll_appointment)
    LinearLayout llAppointment;
    /**
     * Shows "￥<n>/人". Code that sends the amount to the presenter strips the first character and
     * the last two to get <n>.
     */
    @BindView(R.id.appoint_single_money)
    TextView appointSingleMoney;
    /**
     * Shows "￥<n>/船". It is stripped the same way as appointSingleMoney before being sent.
     */
    @BindView(R.id.appoint_whole_money)
    TextView appointWholeMoney;
    /**
     * Holds the picked date as yyyy-MM-dd, or the placeholder "请选择预约日期". That text is what gets
     * matched against mAllDateStr and sent to the presenter.
     */
    @BindView(R.id.select_appointment_time)
    TextView selectAppointmentTime;
    @BindView(R.id.general_title)
    TextView generalTitle;
    /**
     * Container for both deposit rows. It is hidden when the picked date is already in
     * mAllDateStr, because deposits are only needed for a new date.
     */
    @BindView(R.id.ll_appoint_money)
    LinearLayout llAppointMoney;
    /**
     * mYear, mMonth and mDay seed the date picker. They start at today and are overwritten with
     * each pick, so the picker reopens on the last chosen day.
     */
    private int mYear;
    /**
     * Zero-based month as used by Calendar and DatePicker, so January is 0.
     */
    private int mMonth;
    private int mDay;
    /**
     * Every published date of the current ship, joined with no separator. It is null until the
     * first fetch answers and "" for a ship with none. Checks use contains() on it.
     */
    private String mAllDateStr;
    /**
     * "0" when the chosen type text is 拼船, otherwise "1". It selects whether a head count is
     * required and added to the share URL.
     */
    private String mShipType;
    private AppointmentReleasePresenter appointmentReleasePresenter;
    /**
     * Ship id as a string from the ship screen. It stays null until a ship is chosen, which blocks
     * the date picker and releasing, and it is parsed with Integer.valueOf for date fetches.
     */
    private String shipId;
    private String shipName;
    /**
     * Captain name used in the share URL. Set by the ship screen's result or by the name dialog.
     */
    private String captainName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appointment_order;
    }

    /**
     * Refetches the ship's published dates each time the screen comes back, so mAllDateStr
     * reflects changes made elsewhere. It is skipped until a ship has been chosen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shipId != null) {
            appointmentReleasePresenter.getShipAllAppointDate(Integer.valueOf(shipId));
        }
    }

    /**
     * Seeds the picker date with today. It then creates the presenter, calls onCreate and attaches
     * this view, in that order, before any click can reach the presenter.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("预约订单");
        final Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        appointmentReleasePresenter = new AppointmentReleasePresenter(this);
        appointmentReleasePresenter.onCreate();
        appointmentReleasePresenter.attachView(this);

    }


    /**
     * Dispatches every clickable control. Ship and type selection return through onActivityResult
     * with request code 108. Text entries arrive through dialogs that pass the typed text back in
     * the clicked button's tag. release_order validates the form, then publishes and/or shares the
     * date.
     */
    @OnClick({R.id.back, R.id.select_which_boat, R.id.input_skipper_name, R.id.appointment_type, R.id.appoint_people_num, R.id.appoint_single_money, R.id.appoint_whole_money, R.id.select_appointment_time, R.id.release_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_which_boat:
                // The "AppointOrder" extra goes to the ship list. The selection comes back with
                // result code 26 and the extras sId, sName and uName.
                Intent intent = new Intent(AppointmentOrderActivity.this, ShipManagerActivity.class);
                intent.putExtra("whichPage", "AppointOrder");
                startActivityForResult(intent, 108);

                break;
            case R.id.input_skipper_name:
                new InputDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setHint("请输入船长名称")
                        .setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // The dialog hands the typed text back through the button's tag.
                                // An empty entry keeps the current name, though the text colour
                                // still switches to the filled-in colour. The share link uses
                                // captainName, so it takes the typed name too.
                                if (!view.getTag().toString().equals("")) {
                                    captainName = view.getTag().toString();
                                    inputSkipperName.setText(captainName);
                                }
                                inputSkipperName.setTextColor(getResources().getColor(R.color.textColor));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.appointment_type:
                // Passes the current type text so the type screen can show it. The choice returns
                // with result code 20 and a "type" extra.
                Intent intent1 = new Intent(AppointmentOrderActivity.this, ShipNewsTypeActivity.class);
                intent1.putExtra("type", appointmentType.getText().toString());
                startActivityForResult(intent1, 108);
                break;
            case R.id.appoint_people_num:
                new InputDialogNumber.Builder(this)
                        .setTitle("温馨提示")
                        .setHint("请输入预约人数")
                        .setLines(1)
                        .setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // An empty entry leaves the label untouched. A count of zero or
                                // less gets a toast and is not stored. Any other whole number is
                                // shown as, for example, "4人".
                                if (!view.getTag().toString().equals("")) {
                                    if (Integer.parseInt(view.getTag().toString()) > 0) {
                                        appointPeopleNum.setText(view.getTag().toString() + "人");
                                        appointPeopleNum.setTextColor(getResources().getColor(R.color.textColor));
                                    } else {
                                        ToastUtil.showToast("预约人数必须大于0！");
                                    }
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.appoint_single_money:
                new InputDialogNumber.Builder(this)
                        .setTitle("温馨提示")
                        .setHint("请输入拼船预约定金")
                        .setLines(1)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same rule as the head count. Entering 50 shows "￥50/人", and zero
                                // or less is rejected with a toast.
                                if (!view.getTag().toString().equals("")) {
                                    if (Integer.parseInt(view.getTag().toString()) > 0) {
                                        appointSingleMoney.setText("￥" + view.getTag().toString() + "/人");
                                        appointSingleMoney.setTextColor(getResources().getColor(R.color.textColor));
                                    } else {
                                        ToastUtil.showToast("金额必须大于0");
                                    }
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.appoint_whole_money:
                new InputDialogNumber.Builder(this)
                        .setTitle("温馨提示")
                        .setHint("请输入包船预约定金")
                        .setLines(1)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Entering 800 shows "￥800/船". Empty input changes nothing, and
                                // values of zero or less are rejected.
                                if (!view.getTag().toString().equals("")) {
                                    if (Integer.parseInt(view.getTag().toString()) > 0) {
                                        appointWholeMoney.setText("￥" + view.getTag().toString() + "/船");
                                        appointWholeMoney.setTextColor(getResources().getColor(R.color.textColor));
                                    } else {
                                        ToastUtil.showToast("金额必须大于0");
                                    }
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.select_appointment_time:
                // A ship is required first, because whether the deposit rows should show depends
                // on that ship's published dates in mAllDateStr.
                if (shipId == null) {
                    ToastUtil.showToast("请先选择船只");
                } else {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            AppointmentOrderActivity.this.mYear = year;
                            AppointmentOrderActivity.this.mMonth = month;
                            AppointmentOrderActivity.this.mDay = dayOfMonth;
                            // DatePicker months are zero-based, hence month + 1. getMyDate then
                            // pads the numbers, so month index 2 and day 5 give "-03-05" in the
                            // final text.
                            String data = year + "-" + (month + 1) + "-" + dayOfMonth;
                            selectAppointmentTime.setText(getMyDate(data));
                            selectAppointmentTime.setTextColor(getResources().getColor(R.color.textColor));
                            // If the picked day is already published, the deposit rows hide, since
                            // that date only needs sharing. A null list, meaning no answer has
                            // arrived yet, keeps them visible.
                            if (mAllDateStr != null) {
                                if (mAllDateStr.contains(selectAppointmentTime.getText().toString())) {
                                    llAppointMoney.setVisibility(View.GONE);
                                } else {
                                    llAppointMoney.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llAppointMoney.setVisibility(View.VISIBLE);
                            }
                        }
                    }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                }
                break;
            case R.id.release_order:
                // One builder serves whichever share URL the chosen branch produces.
                StringBuilder sb = new StringBuilder();
                String singleMoney, wholeMoney;
                // Both labels are read before the checks. In a confirmed form,
                // "￥50/人".substring(1, 5 - 2) yields "50", and the same cut applies to the
                // whole-boat amount.
                singleMoney = appointSingleMoney.getText().toString().trim();
                wholeMoney = appointWholeMoney.getText().toString().trim();
                // Checks run in a fixed order: ship, then type, then date. Only the first missing
                // item is reported.
                if (shipId == null) {
                    ToastUtil.showToast("请先选择船只");
                } else if (appointmentType.getText().toString().equals("请选择")) {
                    ToastUtil.showToast("请选择预约类型");
                } else if (selectAppointmentTime.getText().toString().equals("请选择预约日期")) {
                    ToastUtil.showToast("请选择预约日期");
                } else {
                    // The share thumbnail comes from ConstantInfo.portrait. While it is empty,
                    // releasing opens SetShareFlagActivity instead of publishing anything.
                    if ("".equals(ConstantInfo.portrait)) {
                        ToastUtil.showToast("先去设置一个分享的标识吧，便于用户区分您的船只！");
                        Intent in = new Intent(AppointmentOrderActivity.this, SetShareFlagActivity.class);
                        startActivity(in);
                    } else {
                        // New-date path: the deposits must be set and a confirmation accepted, and
                        // the share popup only opens later from addAppointMaySuccess after the
                        // presenter reports success.
                        if (mAllDateStr == null || !mAllDateStr.contains(selectAppointmentTime.getText().toString())) {
                            llAppointMoney.setVisibility(View.VISIBLE);
                            if (singleMoney.equals("请设置")) {
                                ToastUtil.showToast("请设置拼船预约定金");
                            } else if (wholeMoney.equals("请设置")) {
                                ToastUtil.showToast("请设置包船预约定金");
                            } else {
                                // Type "0" also needs a head count before the confirmation dialog
                                // appears. Type "1" goes straight to the dialog.
                                if (mShipType.equals("0")) {
                                    if (appointPeopleNum.getText().toString().equals("请输入预约人数")) {
                                        ToastUtil.showToast("请输入预约人数！");
                                    } else {
                                        new CommonDialog.Builder(this)
                                                .setCanceledOnTouchOutside(false)
                                                .setTitle("温馨提示")
                                                .setMessage("确定要将该日期设置为可预约吗？")
                                                .setPositiveButton("确定", new View.OnClickListener() {

                                                    @SuppressLint("MissingPermission")
                                                    @Override
                                                    public void onClick(View view) {
                                                        // mAllDateStr is read again when the user confirms.
                                                        // A list refreshed after the dialog opened therefore
                                                        // still stops a date that is now published from
                                                        // being sent twice.
                                                        if (mAllDateStr == null) {
                                                            Log.i("mAllDate1", mAllDateStr + "123");
                                                            appointmentReleasePresenter.clickAddAppointMay(shipId,
                                                                    selectAppointmentTime.getText().toString(),
                                                                    singleMoney.substring(1, singleMoney.length() - 2),
                                                                    wholeMoney.substring(1, wholeMoney.length() - 2));

                                                        } else {
                                                            if (!mAllDateStr.contains(selectAppointmentTime.getText().toString())) {
                                                                Log.i("mAllDate2", mAllDateStr + "123");
                                                                appointmentReleasePresenter.clickAddAppointMay(shipId,
                                                                        selectAppointmentTime.getText().toString(),
                                                                        singleMoney.substring(1, singleMoney.length() - 2),
                                                                        wholeMoney.substring(1, wholeMoney.length() - 2));
                                                            }
                                                        }

                                                    }
                                                })
                                                .setNegativeButton("取消", null)
                                                .show();
                                        Log.i("mAllDate", mAllDateStr + "123");
                                    }
                                } else {
                                    // Same confirmation as the type "0" branch, without the
                                    // head-count requirement.
                                    new CommonDialog.Builder(this)
                                            .setCanceledOnTouchOutside(false)
                                            .setTitle("温馨提示")
                                            .setMessage("确定要将该日期设置为可预约吗？")
                                            .setPositiveButton("确定", new View.OnClickListener() {

                                                @SuppressLint("MissingPermission")
                                                @Override
                                                public void onClick(View view) {
                                                    // Repeats the check made at confirm time so the
                                                    // presenter is only asked to add a date still
                                                    // missing from mAllDateStr.
                                                    if (mAllDateStr == null) {
                                                        Log.i("mAllDate1", mAllDateStr + "123");
                                                        appointmentReleasePresenter.clickAddAppointMay(shipId,
                                                                selectAppointmentTime.getText().toString(),
                                                                singleMoney.substring(1, singleMoney.length() - 2),
                                                                wholeMoney.substring(1, wholeMoney.length() - 2));

                                                    } else {
                                                        if (!mAllDateStr.contains(selectAppointmentTime.getText().toString())) {
                                                            Log.i("mAllDate2", mAllDateStr + "123");
                                                            appointmentReleasePresenter.clickAddAppointMay(shipId,
                                                                    selectAppointmentTime.getText().toString(),
                                                                    singleMoney.substring(1, singleMoney.length() - 2),
                                                                    wholeMoney.substring(1, wholeMoney.length() - 2));
                                                        }
                                                    }

                                                }
                                            })
                                            .setNegativeButton("取消", null)
                                            .show();
                                    Log.i("mAllDate", mAllDateStr + "123");
                                }
                            }
                        } else {
                            // Already-published path: no deposits or confirmation are needed, and
                            // the share popup opens directly from here.
                            llAppointMoney.setVisibility(View.GONE);
                            Log.i("mAllDate", mAllDateStr + "123");
                            if (mShipType.equals("0")) {
                                if (appointPeopleNum.getText().toString().equals("请输入预约人数")) {
                                    ToastUtil.showToast("请输入预约人数！");
                                } else {
                                    if (mAllDateStr == null) {
                                        Log.i("mAllDate1", mAllDateStr + "123");
                                        appointmentReleasePresenter.clickAddAppointMay(shipId,
                                                selectAppointmentTime.getText().toString(),
                                                singleMoney.substring(1, singleMoney.length() - 2),
                                                wholeMoney.substring(1, wholeMoney.length() - 2));

                                    } else {
                                        if (!mAllDateStr.contains(selectAppointmentTime.getText().toString())) {
                                            Log.i("mAllDate2", mAllDateStr + "123");
                                            appointmentReleasePresenter.clickAddAppointMay(shipId,
                                                    selectAppointmentTime.getText().toString(),
                                                    singleMoney.substring(1, singleMoney.length() - 2),
                                                    wholeMoney.substring(1, wholeMoney.length() - 2));
                                        }
                                    }
                                    // Query parameters: id is the ship id; sn and o are the ship
                                    // and captain names, URL-encoded as UTF-8; t is the type; n is
                                    // the head count; d is the date. For "4人" the count part is
                                    // the text minus its last character, "4".
                                    try {
                                        sb.append("http://www.seafishing.example/fenxiang/reserve.html?id=").append(shipId).append("&sn=")
                                                .append(URLEncoder.encode(shipName, "utf-8")).append("&o=")
                                                .append(URLEncoder.encode(captainName, "utf-8")).append("&t=")
                                                .append(mShipType).append("&n=")
                                                .append(appointPeopleNum.getText().toString().substring(0, appointPeopleNum.getText().toString().length() - 1)).append("&d=")
                                                .append(selectAppointmentTime.getText().toString());
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    String orderUrl = sb.toString();
                                    Log.i("Order", orderUrl);
                                    showShareBoard(ConstantInfo.portrait, "海钓预约", "朋友来预约海钓吧！", orderUrl);
                                }
                            } else {
                                // Type "1" builds the same link without the n parameter, because
                                // no head count applies.
                                if (mAllDateStr == null) {
                                    appointmentReleasePresenter.clickAddAppointMay(shipId,
                                            selectAppointmentTime.getText().toString(),
                                            singleMoney.substring(1, singleMoney.length() - 2),
                                            wholeMoney.substring(1, wholeMoney.length() - 2));

                                } else {
                                    if (!mAllDateStr.contains(selectAppointmentTime.getText().toString())) {
                                        appointmentReleasePresenter.clickAddAppointMay(shipId,
                                                selectAppointmentTime.getText().toString(),
                                                singleMoney.substring(1, singleMoney.length() - 2),
                                                wholeMoney.substring(1, wholeMoney.length() - 2));
                                    }
                                }
                                try {
                                    sb.append("http://www.seafishing.example/fenxiang/reserve.html?id=").append(shipId).append("&sn=")
                                            .append(URLEncoder.encode(shipName, "utf-8")).append("&o=")
                                            .append(URLEncoder.encode(captainName, "utf-8")).append("&t=")
                                            .append(mShipType).append("&d=")
                                            .append(selectAppointmentTime.getText().toString());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                String orderUrl = sb.toString();
                                Log.i("Order", orderUrl);
                                showShareBoard(ConstantInfo.portrait, "海钓预约", "朋友来预约海钓吧！", orderUrl);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns the picker's unpadded "year-month-day" text into zero-padded yyyy-MM-dd. That form is
     * what gets displayed, matched against mAllDateStr and sent.
     */
    public String getMyDate(String str) {
        return StringToDate(str, "yyyy-M-d", "yyyy-MM-dd");
    }

    /**
     * Parses dateStr with the first pattern and reformats it with the second. A parse failure is
     * only printed, leaving date null for the format call.
     */
    public String StringToDate(String dateStr, String dateFormatStr, String formatStr) {
        DateFormat sdf = new SimpleDateFormat(dateFormatStr);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat s = new SimpleDateFormat(formatStr);
        return s.format(date);

    }

    //分享popup
    private void showShareBoard(String shareImg, String shareTitle, String shareIntroduce, String androidShareUrl) {

        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(AppointmentOrderActivity.this);
        //设置布局文件
        View contentView = View.inflate(AppointmentOrderActivity.this, R.layout.share_popupwindow_view, null);
        // Scales the inflated popup layout through the screen adaptation library before it is
        // shown.
        ScreenAdapterTools.getInstance().loadView(contentView);
        //关闭弹窗并刷新可预约日期
        TextView shareDismiss = contentView.findViewById(R.id.share_dismiss);
        // Besides closing the popup, this refetches the ship's published dates, so a date just
        // added counts as published for the next release.
        shareDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                appointmentReleasePresenter.getShipAllAppointDate(Integer.valueOf(shipId));
            }
        });
        // One UMWeb, built from the URL, title, description and thumbnail image, is shared by all
        // four target buttons.
        TextView _wx = contentView.findViewById(R.id.wx);
        UMImage thumb = new UMImage(this, shareImg);
        final UMWeb web = new UMWeb(androidShareUrl);
        web.setTitle(shareTitle);
        web.setThumb(thumb);
        web.setDescription(shareIntroduce);
        //微信分享
        _wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares to WeChat chat, reports through umShareListener, then closes the popup;
                // closing restores the window alpha.
                new ShareAction(AppointmentOrderActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });
//        微信朋友圈分享
        TextView _wxCircle = contentView.findViewById(R.id.wx_circle);
        _wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the same link to WeChat Moments.
                new ShareAction(AppointmentOrderActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });
//        QQ分享
        TextView _qq = contentView.findViewById(R.id.qq);
        _qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the same link to QQ.
                new ShareAction(AppointmentOrderActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });
//          QQ空间分享
        TextView _zero = contentView.findViewById(R.id.zero);
        _zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the same link to Qzone.
                new ShareAction(AppointmentOrderActivity.this).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });
        //设置contentView到PopupWindow中
        popupWindow.setContentView(contentView);
        //设置弹出窗口宽度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗的高度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗口动画效果
        popupWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        //此处为了点击别的地方取消窗口
        popupWindow.setBackgroundDrawable(null);
        //设置popupWindow可触摸
        popupWindow.setTouchable(true);
        //设置可以外层点击
        popupWindow.setOutsideTouchable(true);
//        外部背景变暗
        backgroundAlpha(0.5f);
        // Focusable lets the popup take touch and back-key input, so an outside tap or back press
        // dismisses it and triggers the alpha reset.
        popupWindow.setFocusable(true);
        //在页面底部居中显示
        popupWindow.showAtLocation(llAppointment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dismissing by any route, whether a share button, the close button or an outside tap,
        // calls poponDismissListener, which undoes the 0.5 dimming set above.
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the whole activity window's alpha. 0.5f dims the screen behind the popup, and
        // 1.0f restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 弹窗消失时恢复背景透明度
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Restores full opacity so the screen does not stay dimmed after the popup closes.
         */
        @Override
        public void onDismiss() {
            //popupWindow隐藏时恢复屏幕正常透明度
            backgroundAlpha(1.0f);
        }
    }

    /**
     * Presenter progress callbacks. This screen shows no indicator for them.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Called by the presenter once clickAddAppointMay succeeds. It builds the same share URL as
     * the release path from the current form values and opens the share popup. For type "0" the
     * head count goes into parameter n, the label minus its last character.
     */
    @Override
    public void addAppointMaySuccess(String msg) {
        ToastUtil.showToast("预约日期发布成功！");
        StringBuilder sb = new StringBuilder();
        // The head-count check is repeated here, so the URL is only built from a real count, never
        // from the placeholder text.
        if (mShipType.equals("0")) {
            if (appointPeopleNum.getText().toString().equals("请输入预约人数")) {
                ToastUtil.showToast("请输入预约人数！");
            } else {
                try {
                    sb.append("http://www.seafishing.example/fenxiang/reserve.html?id=").append(shipId).append("&sn=")
                            .append(URLEncoder.encode(shipName, "utf-8")).append("&o=")
                            .append(URLEncoder.encode(captainName, "utf-8")).append("&t=")
                            .append(mShipType).append("&n=")
                            .append(appointPeopleNum.getText().toString().substring(0, appointPeopleNum.getText().toString().length() - 1)).append("&d=")
                            .append(selectAppointmentTime.getText().toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String orderUrl = sb.toString();
                Log.i("Order", orderUrl);
                showShareBoard(ConstantInfo.portrait, "海钓预约", "朋友来预约海钓吧！", orderUrl);
            }
        } else {
            try {
                sb.append("http://www.seafishing.example/fenxiang/reserve.html?id=").append(shipId).append("&sn=")
                        .append(URLEncoder.encode(shipName, "utf-8")).append("&o=")
                        .append(URLEncoder.encode(captainName, "utf-8")).append("&t=")
                        .append(mShipType).append("&d=")
                        .append(selectAppointmentTime.getText().toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String orderUrl = sb.toString();
            Log.i("Order", orderUrl);
            showShareBoard(ConstantInfo.portrait, "海钓预约", "朋友来预约海钓吧！", orderUrl);
        }
    }

    /**
     * Shows the presenter's failure message unchanged. No share popup opens in this case.
     */
    @Override
    public void addAppointFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Cancel and ship-list callbacks from the shared view interface are not acted on by this
     * screen.
     */
    @Override
    public void cancelAppointMaySuccess(String msg) {

    }

    @Override
    public void cancelAppointFailed(String msg) {

    }

    @Override
    public void getShipsSuccess(ShipInfoListBean shipInfoListBean) {

    }

    @Override
    public void getShipsFailed(String msg) {

    }

    /**
     * Joins the date of every item in the reply into one string with no separator, for example two
     * yyyy-MM-dd values becoming 20 characters. Later contains() checks use it. An empty list
     * gives "", which no picked date can match.
     */
    @Override
    public void getAppointDateSuccess(AppointReleaseBean appointReleaseBean) {
        StringBuilder strBulider = new StringBuilder();
        for (int i = 0; i < appointReleaseBean.getReData().size(); i++) {
            strBulider.append(appointReleaseBean.getReData().get(i).getDate());
        }
        mAllDateStr = strBulider.toString();
        Log.i("test", mAllDateStr);

    }

    /**
     * A failed fetch leaves mAllDateStr at its previous value, which is null if no fetch has
     * succeeded yet.
     */
    @Override
    public void getAppointDateFailed(String msg) {

    }

    /**
     * 实现分享回调接口
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // Compares the platform's string form with "WEIXIN". For that platform no success toast is
        // shown, while every other target gets one.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            if (!"WEIXIN".equals(platform + "")) {
                ToastUtil.showToast(platform + " 分享成功啦");
            }

        }

        // Shows a failure toast for the platform and logs the throwable's message when one is
        // supplied.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(platform + " 分享失败啦");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        // Reports that the user backed out of the share on the given platform.
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(platform + " 分享取消了");
        }
    };

    /**
     * Every result is first passed to the share library so its platform callbacks can finish, then
     * the two request-108 answers are told apart by result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(AppointmentOrderActivity.this).onActivityResult(requestCode, resultCode, data);
        //从船只管理页面返回带回来的信息
        if (requestCode == 108 && resultCode == 26) {
            shipId = data.getStringExtra("sId");
            appointmentReleasePresenter.getShipAllAppointDate(Integer.valueOf(shipId));
            shipName = data.getStringExtra("sName");
            captainName = data.getStringExtra("uName");
            selectWhichBoat.setText(shipName);
            inputSkipperName.setText(captainName);
            selectWhichBoat.setTextColor(getResources().getColor(R.color.textColor));
            inputSkipperName.setTextColor(getResources().getColor(R.color.textColor));
            appointWholeMoney.setText("请设置");
            appointSingleMoney.setText("请设置");
            appointmentType.setText("请选择");
            appointPeopleNum.setText("请输入预约人数");
            selectAppointmentTime.setText("请选择预约日期");
            appointWholeMoney.setTextColor(getResources().getColor(R.color.textColorTwo));
            appointSingleMoney.setTextColor(getResources().getColor(R.color.textColorTwo));
            appointmentType.setTextColor(getResources().getColor(R.color.textColorTwo));
            appointPeopleNum.setTextColor(getResources().getColor(R.color.textColorTwo));
            selectAppointmentTime.setTextColor(getResources().getColor(R.color.textColorTwo));
        } else if (requestCode == 108 && resultCode == 20) {
            // The type screen sends back a display string. "拼船" maps to mShipType "0" and shows
            // the head-count row and divider; any other text maps to "1" and hides them.
            String shipType = data.getStringExtra("type");
            if (shipType.equals("拼船")) {
                mShipType = "0";
                rlAppointNum.setVisibility(View.VISIBLE);
                viewAppointLine.setVisibility(View.VISIBLE);
            } else {
                mShipType = "1";
                rlAppointNum.setVisibility(View.GONE);
                viewAppointLine.setVisibility(View.GONE);
            }
            appointmentType.setText(shipType);
            appointmentType.setTextColor(getResources().getColor(R.color.textColor));
        }
    }
}
