/*
 * Collects one offline sign-up (people count, date, name, phone, deposit) and either creates a new
 * record or edits an existing one, depending on the "type" intent extra. init reads the extras,
 * prefills the form in edit mode and wires up a HaveSignPresenter. The commit button sends the
 * form text to that presenter. The presenter reports back through the HaveSignUserView callbacks,
 * of which only the add and modify ones do anything here. The plus and minus buttons keep the
 * people count between 1 and the remaining capacity.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.HaveSignUserBean;
import com.valtabex.qq.seafishingcaptain.service.model.OffLineUserBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipSignPeopleBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.HaveSignPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.HaveSignUserView;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.utils.CommonUtils;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddOffLineUserActivity extends BaseActivity implements HaveSignUserView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.tv_off_line_num)
    TextView tvOffLineNum;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_user_phone)
    EditText etUserPhone;
    @BindView(R.id.et_user_deposit)
    EditText etUserDeposit;
    @BindView(R.id.money_unit)
    TextView moneyUnit;
    /**
     * People count shown in tvOffLineNum. It starts at 1 for a new sign-up or is parsed from the
     * "num" extra in edit mode. The buttons only raise it while it is below remainingNum and only
     * lower it while it is above 1.
     */
    private int userNum = 1;
    /**
     * Upper bound for the people count, read from the intent with a default of 0; when it is 0 the
     * plus button can never increase the count.
     */
    private int remainingNum;
    /**
     * "add" selects the create path keyed by fId; any other value, including null, selects the
     * modify path keyed by id.
     */
    private String mType;
    private String fId;
    private String id, mNum, mName, mPrice, mPhone, mDate;
    private HaveSignPresenter haveSignPresenter;
    private CustomDialog customDialog;
    /**
     * Seed for the date picker: today at init, then overwritten on each pick so the picker reopens
     * on the last chosen day. The month is zero-based, as Calendar returns it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_off_user;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mType = getIntent().getStringExtra("type");
            // Edit mode must receive a numeric "num" extra, because it is parsed into userNum
            // below and Integer.parseInt throws on anything else, including null.
            if ("add".equals(mType)) {
                fId = getIntent().getStringExtra("fId");
                remainingNum = getIntent().getIntExtra("remainingNum", 0);
            } else {
                id = getIntent().getStringExtra("id");
                mNum = getIntent().getStringExtra("num");
                mName = getIntent().getStringExtra("name");
                mPrice = getIntent().getStringExtra("price");
                mPhone = getIntent().getStringExtra("phone");
                mDate = getIntent().getStringExtra("date");
                remainingNum = getIntent().getIntExtra("remainingNum", 0);
                tvOffLineNum.setText(mNum);
                tvDate.setText(mDate);
                etUserName.setText(mName);
                etUserDeposit.setText(mPrice);
                etUserPhone.setText(mPhone);
                userNum = Integer.parseInt(mNum);
            }
        }
        customDialog = new CustomDialog(this, R.style.CustomDialog);
        generalTitle.setText("线下报名");
        final Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = sdf.format(new Date());
        // Only a new sign-up starts on today's date; edit mode keeps the date set from the "date"
        // extra.
        if (mDate == null) {
            tvDate.setText(strDate);
        }
        // The presenter is created, started and given this view before any click can reach it, so
        // its add and modify callbacks land on this activity.
        haveSignPresenter = new HaveSignPresenter(this);
        haveSignPresenter.onCreate();
        haveSignPresenter.attachView(this);
        CommonUtils.editListener(etUserDeposit, moneyUnit);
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
    public void getUserSignSuccess(HaveSignUserBean bean) {

    }

    @Override
    public void getUserSignFailed(String msg) {

    }

    @Override
    public void captainReturnSuccess(String msg) {

    }

    @Override
    public void captainReturnFailed(String msg) {

    }

    /**
     * Raises the shared addOffLineUser flag and closes without a result code, whereas
     * modifyOffLineUserSuccess also sets result 132.
     */
    @Override
    public void addOffLineUserSuccess(String msg) {
        ToastUtil.showToast(msg);
        ConstantInfo.addOffLineUser = true;
        finish();
    }

    @Override
    public void addOffLineUserFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void deleteOffLineUserSuccess(String msg) {

    }

    @Override
    public void deleteOffLineUserFailed(String msg) {

    }

    @Override
    public void modifyOffLineUserSuccess(String msg) {
        ToastUtil.showToast(msg);
        ConstantInfo.addOffLineUser = true;
        // Result code 132 signals to the caller that an existing record was changed.
        setResult(132);
        finish();
    }

    @Override
    public void modifyOffLineUserFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getAllOffLineUserSuccess(OffLineUserBean bean) {

    }

    @Override
    public void getAllOffLineUserFailed(String msg) {

    }

    @Override
    public void getShipSignNumSuccess(ShipSignPeopleBean shipSignPeopleBean) {

    }

    @Override
    public void getShipSignNumFailed(String msg) {

    }

    @OnClick({R.id.back, R.id.tv_date, R.id.btn_commit, R.id.iv_reduce_num, R.id.iv_add_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_commit: {
                // This local shadows the userNum field; it takes the displayed count, which the
                // plus and minus buttons keep in step with the field.
                String userNum = tvOffLineNum.getText().toString().trim();
                String addDate = tvDate.getText().toString().trim();
                String userPhone = etUserPhone.getText().toString().trim();
                String userName = etUserName.getText().toString().trim();
                String userDeposit = etUserDeposit.getText().toString().trim();
                // The phone number is optional. An empty phone is submitted as is, while a
                // non-empty one must pass CommonUtils.isMobile, otherwise only a toast is shown
                // and no request is made.
                if (!"".equals(userPhone)) {
                    if (CommonUtils.isMobile(userPhone)) {
                        if ("add".equals(mType)) {
                            haveSignPresenter.addOffLineUser(userName, fId, userNum, userPhone, userDeposit, addDate);
                        } else {
                            haveSignPresenter.modifyOffLineUser(userName, id, userNum, userPhone, userDeposit, addDate);

                        }
                    } else {
                        ToastUtil.showToast("手机号输入不合法！");
                    }
                } else {
                    if ("add".equals(mType)) {
                        haveSignPresenter.addOffLineUser(userName, fId, userNum, userPhone, userDeposit, addDate);
                    } else {
                        haveSignPresenter.modifyOffLineUser(userName, id, userNum, userPhone, userDeposit, addDate);

                    }
                }
                break;
            }
            case R.id.iv_add_num:
                // Example: with remainingNum 3 and userNum 3 the count stays at 3 and the limit
                // toast appears.
                if (userNum < remainingNum) {
                    userNum++;
                    tvOffLineNum.setText(userNum + "");

                } else {
                    ToastUtil.showToast("报名人数不能大于剩余人数");
                }
                break;
            case R.id.iv_reduce_num:
                // At 1 the count is not lowered, but the text is still rewritten from the field
                // below in both branches.
                if (userNum == 1) {
                    ToastUtil.showToast("数量不能小于1");
                } else {
                    userNum--;
                }
                tvOffLineNum.setText(userNum + "");
                break;
            case R.id.tv_date:
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mYear = year;
                        mMonth = month;
                        mDay = dayOfMonth;
                        // DatePicker months are zero-based, so 1 is added. For example, month 0
                        // and day 5 give "year-1-5" before CommonUtils.getMyDate formats it.
                        String data = year + "-" + (month + 1) + "-" + (dayOfMonth);
                        tvDate.setText(CommonUtils.getMyDate(data));
                        tvDate.setTextColor(getResources().getColor(R.color.textColor));
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
        }
    }
}
