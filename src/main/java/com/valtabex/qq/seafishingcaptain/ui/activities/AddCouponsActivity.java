/*
 * Collects a ship, a set of users for special coupons, a quantity, a face value and an expiry
 * date, then asks CouponsPresenter to add the coupons. Ship and user choices come back through
 * onActivityResult from the ship and user manager screens. Both screens are opened with request
 * code 10 and are told apart by their result code. The add button checks each input in a fixed
 * order and shows the first missing one as a toast. Only the progress and add-result CouponsView
 * callbacks do anything here.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.service.model.CouponsBean;
import com.valtabex.qq.seafishingcaptain.service.model.CouponsDetailBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.CouponsPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.CouponsView;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

import java.util.Calendar;

/**
 * 添加优惠券：type 1 通用，2 专用（需选择用户）。添加成功回传110
 */
public class AddCouponsActivity extends BaseActivity implements CouponsView {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.tv_coupons_ship)
    TextView tvCouponsShip;
    @BindView(R.id.ll_coupons_user)
    View llCouponsUser;
    @BindView(R.id.tv_coupons_user)
    TextView tvCouponsUser;
    @BindView(R.id.et_coupons_num)
    EditText etCouponsNum;
    @BindView(R.id.et_coupons_price)
    EditText etCouponsPrice;
    @BindView(R.id.tv_coupons_validity)
    TextView tvCouponsValidity;
    /**
     * Read from the intent in init; a missing extra gives 1. Every value other than 2 is handled
     * like the general type.
     */
    private int mType;
    /**
     * An empty string means nothing has been chosen yet, and the add button tests these three
     * fields against it. uIds stays empty for general coupons and is sent that way.
     */
    private String sId = "";
    private String uIds = "";
    private String mValidity = "";
    private CouponsPresenter couponsPresenter;
    private CustomDialog customDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_coupons;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mType = getIntent().getIntExtra("type", 1);
        // Only type 2 shows the user row. For other types the row keeps the visibility the layout
        // gives it.
        if (mType == 2) {
            generalTitle.setText("添加专用优惠券");
            llCouponsUser.setVisibility(View.VISIBLE);
        } else {
            generalTitle.setText("添加通用优惠券");
        }
        // Created before the presenter, so showProgress has a dialog as soon as a request starts.
        customDialog = new CustomDialog(this, R.style.CustomDialog);
        couponsPresenter = new CouponsPresenter(this);
        // The presenter is created, then the view is attached, before any click can call
        // addCoupons.
        couponsPresenter.onCreate();
        couponsPresenter.attachView(this);
    }

    @OnClick({R.id.back, R.id.tv_coupons_ship, R.id.tv_coupons_user, R.id.tv_coupons_validity, R.id.btn_add_coupons})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_coupons_ship://选择船只，回传26
                // whichPage "coupons" marks a visit made to pick a ship, as opposed to "my", which
                // the My tab sends.
                startActivityForResult(new Intent(this, ShipManagerActivity.class).putExtra("whichPage", "coupons"), 10);
                break;
            case R.id.tv_coupons_user://选择用户，回传105
                startActivityForResult(new Intent(this, UserManagerActivity.class).putExtra("whichPage", "coupons"), 10);
                break;
            case R.id.tv_coupons_validity:
                Calendar ca = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, so one is added. %02d pads single
                        // digits, so month index 2 and day 7 end in "-03-07".
                        mValidity = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth);
                        tvCouponsValidity.setText(mValidity);
                        tvCouponsValidity.setTextColor(getResources().getColor(R.color.textColor));
                    }
                }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
                //有效期不能早于今天
                datePickerDialog.getDatePicker().setMinDate(ca.getTimeInMillis());
                datePickerDialog.show();
                break;
            case R.id.btn_add_coupons:
                String num = etCouponsNum.getText().toString().trim();
                String price = etCouponsPrice.getText().toString().trim();
                // Checks run in this order and stop at the first failure: ship, users (type 2
                // only), quantity, face value, expiry. Quantity and price are only trimmed, not
                // checked as numbers.
                if ("".equals(sId)) {
                    ToastUtil.showToast("请先选择船只！");
                } else if (mType == 2 && "".equals(uIds)) {
                    ToastUtil.showToast("请先选择用户！");
                } else if ("".equals(num)) {
                    ToastUtil.showToast("请输入优惠券数量！");
                } else if ("".equals(price)) {
                    ToastUtil.showToast("请输入优惠券面值！");
                } else if ("".equals(mValidity)) {
                    ToastUtil.showToast("请选择优惠券有效期！");
                } else {
                    couponsPresenter.addCoupons(sId, num, price, mValidity, uIds);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers use request code 10, so the result code decides which one answered. data is
        // read only for these two codes, so any other result code changes nothing.
        if (requestCode == 10 && resultCode == 26) {
            sId = data.getStringExtra("sId");
            tvCouponsShip.setText(data.getStringExtra("sName"));
            tvCouponsShip.setTextColor(getResources().getColor(R.color.textColor));
        } else if (requestCode == 10 && resultCode == 105) {
            // The uId extra is passed to addCoupons exactly as the user screen sends it.
            uIds = data.getStringExtra("uId");
            int uNum = data.getIntExtra("uNum", 0);
            tvCouponsUser.setText("已选择" + uNum + "位用户");
            tvCouponsUser.setTextColor(getResources().getColor(R.color.textColor));
            //专用优惠券默认每位用户一张
            etCouponsNum.setText(String.valueOf(uNum));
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
    public void addCouponsSuccess(String msg) {
        ToastUtil.showToast(msg);
        // Result code 110 tells the opening screen that coupons were added.
        setResult(110);
        finish();
    }

    @Override
    public void addCouponsFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * This screen only adds coupons, so the list, delete, detail and send callbacks have nothing
     * to do.
     */
    @Override
    public void getCouponsDataSuccess(CouponsBean couponsBean) {

    }

    @Override
    public void getCouponsDataFailed(String msg) {

    }

    @Override
    public void deleteCouponsSuccess(String msg) {

    }

    @Override
    public void deleteCouponsFailed(String msg) {

    }

    @Override
    public void getCouponsDetailSuccess(CouponsDetailBean detailBean) {

    }

    @Override
    public void getCouponsDetailFailed(String msg) {

    }

    @Override
    public void sendCouponsSuccess(String msg) {

    }

    @Override
    public void sendCouponsFailed(String msg) {

    }

    @Override
    public void onDestroy() {
        // Calls the presenter's onStop before the activity tears down, then drops the reference.
        if (couponsPresenter != null) {
            couponsPresenter.onStop();
            couponsPresenter = null;
        }
        super.onDestroy();
    }
}
