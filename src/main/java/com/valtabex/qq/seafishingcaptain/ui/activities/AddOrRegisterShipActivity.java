/*
 * Adds a ship in one of two ways, chosen by ConstantInfo.userType. With user type 0 a captain
 * fills in a full form plus a cropped picture and registers a new ship. With any other type the
 * user picks an existing ship and requests to add it. Picture choice, camera capture and cropping
 * are started through the presenter and come back in onActivityResult, which sets isPicture once
 * the crop target file exists. Area and ship selection share request code 10 and are told apart by
 * their result codes. Both success callbacks set result 103 and close.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.presenter.AddOrRegisterShipPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.AddOrRegisterShipView;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.utils.ImageUtils;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class AddOrRegisterShipActivity extends BaseActivity implements AddOrRegisterShipView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.tv_select_ship)
    TextView tvSelectShip;
    @BindView(R.id.edt_captain_name)
    EditText edtCaptainName;
    @BindView(R.id.edt_input_name)
    EditText edtInputName;
    private AddOrRegisterShipPresenter presenter;
    private CustomDialog customDialog;
    /**
     * 设置图片名字
     */
    public static final String IMAGE_FILE_NAME = "captain" + System.currentTimeMillis() + ".png";

    /**
     * 请求码
     */
    public static final int IMAGE_REQUEST_CODE = 0;
    /**
     * These codes are matched in onActivityResult: 0 is a gallery pick, 1 a camera capture, and 2
     * and 3 are both handled as a finished crop.
     */
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int RESULT_REQUEST_CODE = 2;
    public static final int CROP_BIG_PICTURE = 3;
    @BindView(R.id.ship_picture)
    CircleImageView shipPicture;
    /**
     * imageFile and imageUri are the crop output target, passed to the presenter as the
     * destination. After a crop returns, imageFile's existence decides whether a picture counts as
     * chosen.
     */
    File storageDirectory = Environment.getExternalStorageDirectory();
    File imageFile = new File(storageDirectory, IMAGE_FILE_NAME);
    Uri imageUri = Uri.fromFile(imageFile);
    @BindView(R.id.edt_ship_position)
    EditText edtShipPosition;
    @BindView(R.id.tv_select_area)
    TextView tvSelectArea;
    @BindView(R.id.edt_ship_long)
    EditText edtShipLong;
    @BindView(R.id.edt_ship_width)
    EditText edtShipWidth;
    @BindView(R.id.edt_ship_speed)
    EditText edtShipSpeed;
    @BindView(R.id.edt_ship_power)
    EditText edtShipPower;
    /**
     * Becomes true only when a crop result finds imageFile on disk, and the captain form refuses
     * to save until it is true.
     */
    private boolean isPicture = false;
    @BindView(R.id.captain_register_ship)
    LinearLayout captainRegisterShip;
    @BindView(R.id.organization_add_ship)
    LinearLayout organizationAddShip;
    /**
     * Stays empty until ship selection returns with result code 15.
     */
    private String shipId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_register_ship;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        customDialog = new CustomDialog(this, R.style.CustomDialog);
        generalTitle.setText("添加船只");
        presenter = new AddOrRegisterShipPresenter(this);
        presenter.onCreate();
        presenter.attachView(this);

        // The same userType test picks the save path in onViewClicked, so the visible form and the
        // submitted data always match.
        if (ConstantInfo.userType == 0) {
            captainRegisterShip.setVisibility(View.VISIBLE);
            organizationAddShip.setVisibility(View.GONE);
        } else {
            captainRegisterShip.setVisibility(View.GONE);
            organizationAddShip.setVisibility(View.VISIBLE);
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


    @OnClick({R.id.back, R.id.tv_select_ship, R.id.rl_ship_img, R.id.btn_save, R.id.tv_select_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_select_ship:
                Intent i = new Intent(this, SelectShipAddActivity.class);
                // Request code 10 is shared with area selection; onActivityResult tells the two
                // apart by result code 28 (area) or 15 (ship).
                startActivityForResult(i, 10);
                break;
            case R.id.rl_ship_img:
                presenter.showSelectHeadDialog();
                break;
            case R.id.btn_save:
                if (ConstantInfo.userType == 0) {
                    String shipName = edtInputName.getText().toString();
                    String shipPosition = edtShipPosition.getText().toString();
                    String area = tvSelectArea.getText().toString();
                    String captainName = edtCaptainName.getText().toString();
                    String shipLong = edtShipLong.getText().toString(); //船只长度
                    String shipWidth = edtShipWidth.getText().toString(); //船只宽度
                    String shipSpeed = edtShipSpeed.getText().toString(); //船只速度
                    String shipPower = edtShipPower.getText().toString(); //马力
                    // Checks run in order and the first one that fails shows its toast and stops
                    // the save. The seat count is parsed only after all fields are known to be
                    // non-empty, so it must be an integer, and a value such as "0" is rejected.
                    if (!isPicture) {
                        ToastUtil.showToast("请选择一张船只的图片吧。");
                    } else if (shipPosition.equals("")) {
                        ToastUtil.showToast("请输入您的船有多少个座位！");
                    } else if (shipName.equals("")) {
                        ToastUtil.showToast("请输入您的船只名称");
                    } else if (area.equals("请选择地区")) {
                        ToastUtil.showToast("请选择船只所在地区！");
                    } else if (captainName.equals("")) {
                        ToastUtil.showToast("请输入您耳熟能详的称号！");
                    } else if (shipLong.equals("")) {
                        //船长
                        ToastUtil.showToast("请输入船只长度！");
                    } else if (shipWidth.equals("")) {
                        //船宽
                        ToastUtil.showToast("请输入船只宽度！");
                    } else if (shipSpeed.equals("")) {
                        //船速
                        ToastUtil.showToast("请输入船只时速！");
                    } else if (shipPower.equals("")) {
                        //船只马力
                        ToastUtil.showToast("请输入船只马力！");
                    } else if (Integer.parseInt(shipPosition) <= 0) {
                        ToastUtil.showToast("承载人数必须大于0！");
                    } else {
                        // Example: length 20, width 5, speed 18 and power 300 give
                        // "船只为20米长、5米宽的海钓船,时速18节，马力300匹". The raw values are also passed
                        // separately.
                        StringBuilder builder = new StringBuilder();
                        builder.append("船只为").append(shipLong).append("米长、").append(shipWidth).append("米宽的海钓船,")
                                .append("时速").append(shipSpeed).append("节，马力").append(shipPower).append("匹");
                        String shipDesc = builder.toString();
                        Log.i("介绍", shipDesc);
                        presenter.toCreateShipInfo(shipName, shipPosition, captainName, area, shipDesc, imageUri, shipLong, shipWidth, shipSpeed, shipPower);
                    }
                } else {
                    // Organization path: the ship label must have been replaced by a selection
                    // result, which also sets shipId.
                    if (tvSelectShip.getText().toString().equals("请选择船只")) {
                        ToastUtil.showToast("请选择要添加的船只！");
                        return;
                    }
                    presenter.organizationToAddShip(shipId);
                }

                break;
            case R.id.tv_select_area:
                Intent address = new Intent(this, SelectAreaActivity.class);
                startActivityForResult(address, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Area result: result code 28 on request 10 carries the chosen name in "AreaName".
        if (requestCode == 10 && resultCode == 28) {
            tvSelectArea.setText(data.getStringExtra("AreaName"));
        } else if (requestCode == IMAGE_REQUEST_CODE) {
            // The gallery branch does not check resultCode, so the null data of a cancelled pick
            // is the only guard before cropping.
            if (data != null) {
                presenter.startPhotoZoom(data.getData(), imageUri);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            // 判断存储卡是否可用，存储照片文件
            if (resultCode == RESULT_OK) {
                // The camera photo is expected in DCIM under IMAGE_FILE_NAME and is cropped to 400
                // by 400 into imageUri.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File file = new File(path, IMAGE_FILE_NAME);
                    Uri uri = Uri.fromFile(file);
                    presenter.cropImageUri(uri, 400, 400, imageUri);
                } else {
                    ToastUtil.showToast("未找到存储卡，无法存储照片！");
                }
            }
        } else if (requestCode == RESULT_REQUEST_CODE) {
            // A crop counts only if it returned RESULT_OK and the output file exists. Otherwise
            // the placeholder is shown and isPicture is cleared, which blocks the captain save.
            if (imageUri != null && resultCode == RESULT_OK) {
                if (imageFile.exists()) {
                    isPicture = true;
                    Log.i("IMAGE", imageUri.toString());
                    Glide.with(this).load(ImageUtils.getBitmapFromUri(imageUri, this)).into(shipPicture);
                } else {
                    isPicture = false;
                    Log.i("IMAGE", "未创建");
                    shipPicture.setImageResource(R.mipmap.placeholder_logo);
                }
            }
        } else if (requestCode == CROP_BIG_PICTURE) {

            // Same handling as RESULT_REQUEST_CODE, so either crop request code updates the
            // preview and isPicture identically.
            if (imageUri != null && resultCode == RESULT_OK) {
                if (imageFile.exists()) {
                    isPicture = true;
                    Log.i("IMAGE", imageUri.toString());
                    Glide.with(this).load(ImageUtils.getBitmapFromUri(imageUri, this)).into(shipPicture);
                } else {
                    isPicture = false;
                    Log.i("IMAGE", "未创建");
                    shipPicture.setImageResource(R.mipmap.placeholder_logo);
                }
            }
        } else if (requestCode == 10 && resultCode == 15) {//添加船只
            // Ship selection result: result code 15 on request 10 provides the display name and
            // the id sent by organizationToAddShip.
            tvSelectShip.setText(data.getStringExtra("shipName"));
            shipId = data.getStringExtra("ShipId");
        }
    }


    @Override
    public void addShipSuccess(String msg) {
        // Ignores msg and shows a fixed toast instead; result 103 is the same code
        // registerShipSuccess uses.
        ToastUtil.showToast("添加船只成功，等待船长同意");
        setResult(103);
        finish();
    }

    @Override
    public void addShipFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void registerShipSuccess(String msg) {
        ToastUtil.showToast(msg);
        setResult(103);
        finish();
    }

    @Override
    public void registerShipFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped and cleared before super.onDestroy; onPause checks it for null,
        // so it is safe to call after this.
        if (presenter != null) {
            presenter.onStop();
            presenter = null;
        }
        super.onDestroy();
    }
}
