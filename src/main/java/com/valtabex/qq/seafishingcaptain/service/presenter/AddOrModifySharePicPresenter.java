package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.view.AddOrModifySharePicFlagView;
import com.valtabex.qq.seafishingcaptain.ui.activities.SetShareFlagActivity;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the share logo: uploads the cropped picture and reloads the user's info. It also
 * opens the gallery, the camera and the crop screen, whose results come back to
 * SetShareFlagActivity under its request codes.
 */
public class AddOrModifySharePicPresenter implements BasePresenter {
    private Context mContext;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    private AddOrModifySharePicFlagView sharePicFlagView;
    private UserInfoBean mUserInfoBean;
    private String sharePicJson;

    public AddOrModifySharePicPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        sharePicFlagView = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void attachView(BaseView view) {
        sharePicFlagView = (AddOrModifySharePicFlagView) view;
    }

    //  选择图片来源:相册或拍照(拍照的图片存在DCIM下,文件名与界面一致)
    public void showSelectHeadDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("设置分享标识")
                .setItems(new String[]{"从相册选择", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent pick = new Intent(Intent.ACTION_PICK);
                            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            ((Activity) mContext).startActivityForResult(pick, SetShareFlagActivity.IMAGE_REQUEST_CODE);
                        } else {
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                            camera.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(path, SetShareFlagActivity.IMAGE_FILE_NAME)));
                            ((Activity) mContext).startActivityForResult(camera, SetShareFlagActivity.CAMERA_REQUEST_CODE);
                        }
                    }
                })
                .show();
    }

    //  裁剪相册中的图片,结果写入outUri
    public void startPhotoZoom(Uri uri, Uri outUri) {
        crop(uri, 400, 400, outUri, SetShareFlagActivity.RESULT_REQUEST_CODE);
    }

    //  裁剪拍照的图片,结果写入outUri
    public void cropImageUri(Uri uri, int outputX, int outputY, Uri outUri) {
        crop(uri, outputX, outputY, outUri, SetShareFlagActivity.CROP_BIG_PICTURE);
    }

    private void crop(Uri uri, int outputX, int outputY, Uri outUri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    //  上传分享标识图片
    public void toUpdateSharePic(Uri imageUri) {
        sharePicFlagView.showProgress();
        File file = new File(imageUri.getPath());
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        mCompositeSubscription.add(dataManager.setSharePicFlag(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (sharePicJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(sharePicJson);
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    sharePicFlagView.addOrModifySharePicFlagSuccess(msg);
                                } else {
                                    sharePicFlagView.addOrModifySharePicFlagFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        sharePicFlagView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        sharePicFlagView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            sharePicJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  获取当前帐号的信息
    public void getUserInfo() {
        mCompositeSubscription.add(dataManager.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {
                        if (mUserInfoBean != null) {
                            if (mUserInfoBean.getReCode() == 200) {
                                sharePicFlagView.getUserInfoSuccess(mUserInfoBean);
                            } else {
                                sharePicFlagView.getUserInfoFailed(mUserInfoBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        sharePicFlagView.getUserInfoFailed("网络连接超时！");
                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        mUserInfoBean = userInfoBean;
                    }
                }));
    }
}
