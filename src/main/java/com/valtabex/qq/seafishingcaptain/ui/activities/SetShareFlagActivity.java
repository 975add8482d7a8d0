/*
 * Lets the user pick a share-flag image from the gallery or the camera, crop it, preview it and
 * upload it through AddOrModifySharePicPresenter. Tapping the image opens the presenter's source
 * dialog. The chosen picture comes back through onActivityResult and goes to the presenter for
 * cropping into imageUri. A crop result of OK sets isPicture and shows the preview. The upload
 * button sends imageUri only once isPicture is true, and a successful upload fetches fresh user
 * info, copies its portrait into ConstantInfo.portrait and closes the screen.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.AddOrModifySharePicPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.AddOrModifySharePicFlagView;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.utils.ImageUtils;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.bumptech.glide.Glide;

import java.io.File;

/*
 * 设置分享标识
 * */
public class SetShareFlagActivity extends BaseActivity implements AddOrModifySharePicFlagView{
    /**
     * Request codes matched in onActivityResult; the gallery and camera codes lead to the crop
     * step, and the last two both mark a cropped picture as ready.
     */
    public static final int IMAGE_REQUEST_CODE = 0;
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int RESULT_REQUEST_CODE = 2;
    public static final int CROP_BIG_PICTURE = 3;
    private CustomDialog customDialog;
    /**
     * Crop target: imageFile sits in the external storage root under IMAGE_FILE_NAME and imageUri
     * points at it; the preview and the upload both read from this Uri.
     */
    File storageDirectory = Environment.getExternalStorageDirectory();
    File imageFile = new File(storageDirectory, IMAGE_FILE_NAME);
    Uri imageUri = Uri.fromFile(imageFile);
    /**
     * Static and computed once when the class is initialised, so every instance in the same
     * process shares one timestamped name; static initialisation runs before the instance fields
     * above read it.
     */
    public static final String IMAGE_FILE_NAME = "head" + System.currentTimeMillis() + ".png";
    private AddOrModifySharePicPresenter sharePicPresenter;
    /**
     * Set only after a crop result comes back OK; it gates the upload button.
     */
    private boolean isPicture = false;
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.img_update)
    ImageView imgUpdate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_share_flag;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        customDialog = new CustomDialog(this, R.style.CustomDialog);
        generalTitle.setText("设置标识");
        // Shows the current portrait as the starting preview, and skips loading when the stored
        // value is an empty string.
        if(!"".equals(ConstantInfo.portrait)){
            Glide.with(this).load(ConstantInfo.portrait).into(imgUpdate);
        }
        // The presenter is created, started and only then attached to this view, so its callbacks
        // land here.
        sharePicPresenter = new AddOrModifySharePicPresenter(this);
        sharePicPresenter.onCreate();
        sharePicPresenter.attachView(this);
    }

    @OnClick({R.id.back, R.id.btn_update,R.id.img_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_update:
                // Upload is refused until a crop has succeeded, even though imageUri always holds
                // a file path.
                if(!isPicture){
                    ToastUtil.showToast("请先选择图片");
                }else {
                    sharePicPresenter.toUpdateSharePic(imageUri);
                }
                break;
            case R.id.img_update:
                // Resets imageUri to the crop file before a new pick, so later results target it
                // again.
                imageUri = Uri.fromFile(imageFile);
                sharePicPresenter.showSelectHeadDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery pick: resultCode is not checked, only that data came back; the picked Uri is
        // cropped into imageUri.
        if (requestCode == IMAGE_REQUEST_CODE) {
            if (data != null) {
                sharePicPresenter.startPhotoZoom(data.getData(), imageUri);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The camera path runs only when external storage is mounted; it crops a file
                // named IMAGE_FILE_NAME in the public DCIM folder into imageUri at 400 by 400.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File file = new File(path, IMAGE_FILE_NAME);
                    sharePicPresenter.cropImageUri(Uri.fromFile(file), 400, 400, imageUri);
                } else {
                    ToastUtil.showToast("未找到存储卡，无法存储照片！");
                }
            }
        } else if (requestCode == RESULT_REQUEST_CODE) {
            // Both crop request codes are handled the same way: once the crop screen answers OK,
            // mark a picture as chosen and preview the cropped file.
            if (imageUri != null && resultCode == RESULT_OK) {
                isPicture=true;
                Log.i("IMAGE", imageUri.toString());
                Glide.with(this).load(ImageUtils.getBitmapFromUri(imageUri, this)).into(imgUpdate);
            }
        } else if (requestCode == CROP_BIG_PICTURE) {
            if (imageUri != null && resultCode == RESULT_OK) {
                isPicture=true;
                Log.i("IMAGE", imageUri.toString());
                Glide.with(this).load(ImageUtils.getBitmapFromUri(imageUri, this)).into(imgUpdate);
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
    public void addOrModifySharePicFlagSuccess(String msg) {
        ToastUtil.showToast(msg);
        // After an upload succeeds, user info is reloaded so the new portrait reaches ConstantInfo
        // before getUserInfoSuccess closes the screen.
        sharePicPresenter.getUserInfo();
    }

    @Override
    public void addOrModifySharePicFlagFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // Caches the server's portrait globally, then closes; on failure the screen stays open and
        // shows a toast.
        ConstantInfo.portrait = userInfoBean.getReData().getPortrait();
        finish();
    }

    @Override
    public void getUserInfoFailed(String msg) {
        ToastUtil.showToast(msg);
    }
}
