/*
 * Lets a captain fill in or edit a ship's name, captain title, seat count, area, size, speed,
 * power and picture, then hands them to AddPerfectShipInfoPresent. On start it loads the existing
 * ship by the "sId" extra and fills the form in getShipInfoSuccess. The "WhichPage" extra decides
 * four things: the title, how much of the form is prefilled, whether a picture is required, and
 * where the screen goes after a save. A picture is chosen through the presenter's dialog, returns
 * through onActivityResult to a crop that writes into imageUri, and only a successful crop sets
 * isPicture. Area selection also returns through onActivityResult, under request code 10.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.AddPerfectShipInfoPresent;
import com.valtabex.qq.seafishingcaptain.service.view.AddPerfectShipInfoView;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.utils.GlideUtil;
import com.valtabex.qq.seafishingcaptain.utils.ImageUtils;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class PerfectShipInfoActivity extends BaseActivity implements AddPerfectShipInfoView {

    /**
     * Request codes matched in onActivityResult. Results under 0 carry a picked Uri in data,
     * results under 1 are read from a file, and 2 and 3 are the two crop results, each of which
     * shows the same imageUri.
     */
    public static final int IMAGE_REQUEST_CODE = 0;
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int RESULT_REQUEST_CODE = 2;
    public static final int CROP_BIG_PICTURE = 3;

    /**
     * Computed once when the class loads, so every instance in the process shares one name. With a
     * clock value of 12345 it is head12345.png. The camera branch looks this name up under DCIM,
     * and imageFile uses it under the external storage root.
     */
    public static final String IMAGE_FILE_NAME = "head" + System.currentTimeMillis()
            + ".png";
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.edt_input_name)
    EditText edtInputName;
    @BindView(R.id.ship_picture)
    CircleImageView shipPicture;
    @BindView(R.id.edt_captain_name)
    EditText edtCaptainName;
    @BindView(R.id.edt_ship_position)
    EditText edtShipPosition;
    @BindView(R.id.edt_ship_long)
    EditText edtShipLong;
    @BindView(R.id.edt_ship_width)
    EditText edtShipWidth;
    @BindView(R.id.edt_ship_speed)
    EditText edtShipSpeed;
    @BindView(R.id.edt_ship_power)
    EditText edtShipPower;
    @BindView(R.id.tv_select_area)
    TextView tvSelectArea;

    /**
     * Value of the "WhichPage" extra. "LoginPage" and "my" mean a first-time completion and any
     * other value means an edit. init and the callbacks call equals on it, so the extra must be
     * present.
     */
    private String mWhichPage;
    private AddPerfectShipInfoPresent present;
    /**
     * Ship id from the "sId" extra, used both to load the ship and to save it.
     */
    private String sId;
    private CustomDialog customDialog;
    private GlideUtil glideUtil;
    /**
     * Crop destination. imageFile sits under the external storage root and imageUri is its file
     * Uri, which is passed to startPhotoZoom and cropImageUri and then read back to show the
     * picture.
     */
    File storageDirectory = Environment.getExternalStorageDirectory();
    File imageFile = new File(storageDirectory, IMAGE_FILE_NAME);
    Uri imageUri = Uri.fromFile(imageFile);
    //判断是否有照片
    private boolean isPicture = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfect_ship;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Progress dialog, shown by showProgress and hidden by hideProgress.
        customDialog = new CustomDialog(this, R.style.CustomDialog);

        glideUtil = new GlideUtil();

        sId = getIntent().getStringExtra("sId");

        mWhichPage = getIntent().getStringExtra("WhichPage");
        // A first-time completion gets the "complete ship info" title, and any other page gets the
        // "modify ship info" title.
        if (mWhichPage.equals("LoginPage") || mWhichPage.equals("my")) {
            generalTitle.setText("完善船只信息");
        } else {
            generalTitle.setText("修改船只信息");
        }
        // The presenter is created, started and given this view, and only then asked for the ship.
        // The answer arrives in getShipInfoSuccess or getShipInfoFailed.
        present = new AddPerfectShipInfoPresent(this);
        present.onCreate();
        present.attachView(this);
        present.getShipInfo(sId);
    }

    @OnClick({R.id.back, R.id.rl_ship_img, R.id.btn_save, R.id.tv_select_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_select_area:
                Intent intent = new Intent(this, SelectAreaActivity.class);
                // onActivityResult matches request code 10 together with result code 28 to read
                // the chosen area name.
                startActivityForResult(intent, 10);
                break;
            case R.id.rl_ship_img:
                // Resets imageUri to the crop file before the picker dialog opens, so the
                // following crop writes to imageFile and is read back from it.
                imageUri = Uri.fromFile(imageFile);

                present.showSelectHeadDialog();
                break;
            case R.id.btn_save:
                String shipName = edtInputName.getText().toString();

                String area = tvSelectArea.getText().toString();
                String shipPosition = edtShipPosition.getText().toString();
                String captainName = edtCaptainName.getText().toString();
                String shipLong = edtShipLong.getText().toString();

                String shipWidth = edtShipWidth.getText().toString();
                String shipSpeed = edtShipSpeed.getText().toString();
                String shipPower = edtShipPower.getText().toString();

                // First-time completion: a picture is required, and it is checked before any text
                // field.
                if (mWhichPage.equals("LoginPage") || mWhichPage.equals("my")) {
                    if (!isPicture) {
                        ToastUtil.showToast("请选择一张船只的图片吧。");
                        return;
                    }
                    // Fields are checked in a fixed order and only the first empty one is
                    // reported. Text made only of spaces passes, because nothing is trimmed.
                    if (shipName.equals("")) {
                        ToastUtil.showToast("请输入您的船名吧");
                        return;
                    }
                    if (shipPosition.equals("")) {
                        ToastUtil.showToast("请输入您的船只有多少座位！");
                        return;
                    }
                    if (area.equals("")) {
                        ToastUtil.showToast("请输入船只所在地区！");
                        return;
                    }
                    if (captainName.equals("")) {
                        ToastUtil.showToast("请输入您耳熟能详的称号！");
                        return;
                    }
                    if (shipLong.equals("")) {
                        ToastUtil.showToast("请输入船只长度！");
                        return;
                    }
                    if (shipWidth.equals("")) {
                        ToastUtil.showToast("请输入船只宽度！");
                        return;
                    }
                    if (shipSpeed.equals("")) {
                        ToastUtil.showToast("请输入船只时速！");
                        return;
                    }
                    if (shipPower.equals("")) {
                        ToastUtil.showToast("请输入船只马力！");
                        return;

                    }
                    // The seat count must parse to a positive integer. For "0" the
                    // greater-than-zero toast is shown and nothing is sent.
                    if (Integer.parseInt(shipPosition) > 0) {
                        // The sizes are also folded into a readable description. With length 12,
                        // width 4, speed 20 and power 300 it reads 船只为12米长、4米宽的海钓船,时速20节，马力300匹.
                        // The raw values are sent alongside it.
                        final StringBuilder builder = new StringBuilder();
                        builder.append("船只为").append(shipLong).append("米长、")
                                .append(shipWidth).append("米宽的海钓船,")
                                .append("时速").append(shipSpeed).append("节，马力")
                                .append(shipPower).append("匹");
                        final String shipDesc = builder.toString();
                        Log.i("介绍", shipDesc);
                        present.toCompleteShipInfo(sId, shipName, captainName, shipPosition, area, shipDesc, imageUri, shipLong, shipWidth,
                                shipSpeed, shipPower);
                    } else {
                        ToastUtil.showToast("承载人数必须大于0！");
                    }
                } else {
                    // Editing: the same field checks apply, but the picture is optional.
                    if (shipName.equals("")) {
                        ToastUtil.showToast("请输入您的船名吧");
                        return;
                    }
                    if (shipPosition.equals("")) {
                        ToastUtil.showToast("请输入您的船只有多少座位！");
                        return;
                    }
                    if (area.equals("")) {
                        ToastUtil.showToast("请输入船只所在地区！");
                        return;
                    }
                    if (captainName.equals("")) {
                        ToastUtil.showToast("请输入您耳熟能详的称号！");
                        return;
                    }
                    if (shipLong.equals("")) {
                        ToastUtil.showToast("请输入船只长度！");
                        return;
                    }
                    if (shipWidth.equals("")) {
                        ToastUtil.showToast("请输入船只宽度！");
                        return;
                    }
                    if (shipSpeed.equals("")) {
                        ToastUtil.showToast("请输入船只时速！");
                        return;
                    }
                    if (shipPower.equals("")) {
                        ToastUtil.showToast("请输入船只马力！");
                        return;

                    }
                    if (Integer.parseInt(shipPosition) > 0) {
                        // With a newly cropped picture the Uri is sent. Without one,
                        // toCompleteShipInfoNoPicture is called, which takes no Uri.
                        if (isPicture) {
                            final StringBuilder builder = new StringBuilder();
                            builder.append("船只为").append(shipLong).append("米长、")
                                    .append(shipWidth).append("米宽的海钓船,")
                                    .append("时速").append(shipSpeed).append("节，马力")
                                    .append(shipPower).append("匹");
                            final String shipDesc = builder.toString();
                            Log.i("介绍", shipDesc);
                            present.toCompleteShipInfo(sId, shipName, captainName, shipPosition, area, shipDesc, imageUri, shipLong, shipWidth,
                                    shipSpeed, shipPower);
                        } else {
                            final StringBuilder builder = new StringBuilder();
                            builder.append("船只为").append(shipLong).append("米长、")
                                    .append(shipWidth).append("米宽的海钓船,")
                                    .append("时速").append(shipSpeed).append("节，马力")
                                    .append(shipPower).append("匹");
                            final String shipDesc = builder.toString();
                            Log.i("介绍", shipDesc);
                            present.toCompleteShipInfoNoPicture(sId, shipName, captainName, shipPosition, area, shipDesc, shipLong, shipWidth,
                                    shipSpeed, shipPower);

                        }

                    } else {
                        ToastUtil.showToast("承载人数必须大于0！");
                    }

                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area picker's name is read from the "AreaName" extra, and only when the result code
        // is 28.
        if (requestCode == 10 && resultCode == 28) {
            tvSelectArea.setText(data.getStringExtra("AreaName"));
        } else if (requestCode == IMAGE_REQUEST_CODE) {
            if (data != null) {
                present.startPhotoZoom(data.getData(), imageUri);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            // Camera shot: needs mounted external storage, then crops the DCIM file named
            // IMAGE_FILE_NAME to 400 by 400 into imageUri.
            if (resultCode == RESULT_OK) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File path = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

                    File files = new File(path, IMAGE_FILE_NAME);
                    present.cropImageUri(Uri.fromFile(files), 400, 400, imageUri);
                } else {
                    ToastUtil.showToast("未找到存储卡，无法存储照片！");
                }
            }
        } else if (requestCode == RESULT_REQUEST_CODE) {
            // Either crop result marks a picture as chosen, which the save checks rely on, and
            // shows the cropped file.
            if (imageUri != null && resultCode == RESULT_OK) {
                isPicture = true;
                Log.i("IMAGE", imageUri.toString());
                Glide.with(this)
                        .load(ImageUtils.getBitmapFromUri(imageUri, this)).into(shipPicture);
            }
        } else if (requestCode == CROP_BIG_PICTURE) {
            if (imageUri != null && resultCode == RESULT_OK) {
                isPicture = true;
                Log.i("IMAGE", imageUri.toString());
                Glide.with(this)
                        .load(ImageUtils.getBitmapFromUri(imageUri, this)).into(shipPicture);
            }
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
    public void getShipInfoSuccess(ShipInfoBean shipInfoBean) {
        // For LoginPage only the ship name is prefilled. Every other page restores all fields and
        // the picture.
        if (mWhichPage.equals("LoginPage")) {
            edtInputName.setText(shipInfoBean.getReData().getName());
        } else {
            edtInputName.setText(shipInfoBean.getReData().getName());
            Log.i("img", shipInfoBean.getReData().getImg());
            // An image value equal to this fixed base address counts as no picture, so the
            // placeholder resource is shown instead of loading it.
            if ("http://images.example:10000".equals(shipInfoBean.getReData().getImg())) {
                shipPicture.setImageResource(R.mipmap.placeholder_logo);
            } else {
                glideUtil.attach(shipPicture).injectImageWithNoPlaceholder(shipInfoBean.getReData().getImg());
            }
            edtCaptainName.setText(shipInfoBean.getReData().getShipmasterName());
            // The count is concatenated into text first, because setText with an int is taken as a
            // string resource id.
            edtShipPosition.setText(shipInfoBean.getReData().getNum() + "");
            edtShipLong.setText(shipInfoBean.getReData().getSlong());
            edtShipWidth.setText(shipInfoBean.getReData().getWidth());
            edtShipSpeed.setText(shipInfoBean.getReData().getSpeed());
            edtShipPower.setText(shipInfoBean.getReData().getPower());
            // An empty district shows the select-area prompt in the area view instead.
            if ("".equals(shipInfoBean.getReData().getDistrict())) {
                tvSelectArea.setText("请选择地区");
            } else {
                tvSelectArea.setText(shipInfoBean.getReData().getDistrict());

            }
        }

    }

    @Override
    public void getShipInfoFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void addOrPerfectShipInfoSuccess(String msg) {
        ToastUtil.showToast(msg);
        // After a save, LoginPage closes at once. "my" first refreshes the user info and closes in
        // getUserInfoSuccess. Edit pages return result code 104 to the caller and close.
        if (mWhichPage.equals("LoginPage")) {
            finish();
        } else {
            if (mWhichPage.equals("my")) {
                present.getUserInfo();
            } else {
                setResult(104);
                finish();
            }

        }

    }

    @Override
    public void addOrPerfectShipInfoFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // Copies the completion flag and audit status into the shared ConstantInfo fields before
        // closing.
        ConstantInfo.judgePerfect = userInfoBean.getReData().getIs_perfect();
        ConstantInfo.auditStatus = userInfoBean.getReData().getCheck();
        finish();
    }

    @Override
    public void getUserInfoFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check is needed because onDestroy clears present.
        if (present != null) {
            present.pause();
        }
    }


    @Override
    public void onDestroy() {
        // Stops the presenter and drops the reference before the base class tears down.
        if (present != null) {
            present.onStop();
            this.present = null;
        }
        super.onDestroy();
    }
}
