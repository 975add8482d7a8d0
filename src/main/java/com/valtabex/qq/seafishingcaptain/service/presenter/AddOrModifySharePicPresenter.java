/*
 * Drives the share logo screen: it uploads a cropped picture and fetches the account's profile,
 * reporting each result to an AddOrModifySharePicFlagView. onCreate must run first, since it makes
 * the DataManager and the CompositeSubscription that every request uses. attachView must also run
 * before a request, since the upload touches the view at once. Each request runs on an IO thread
 * and reports on the main thread; onNext stores the reply in a field and onCompleted reads it.
 * onStop cancels all requests and drops the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.view.AddOrModifySharePicFlagView;
import com.valtabex.qq.seafishingcaptain.ui.activities.SetShareFlagActivity;
import com.valtabex.qq.seafishingcaptain.utils.ImageUtils;

import java.io.IOException;

import okhttp3.MultipartBody;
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
    /**
     * Must be an Activity: the dialog and crop methods cast it, and any other Context throws
     * ClassCastException.
     */
    private Context mContext;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    private AddOrModifySharePicFlagView sharePicFlagView;
    /**
     * Each field holds the last reply its own request received; onNext writes it and onCompleted
     * reads it, so the two requests never share text.
     */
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
        // In RxJava 1 an unsubscribed CompositeSubscription cancels anything added to it later, so
        // requests started after onStop are cancelled right away until onCreate makes a new one.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        // The unsubscribe above stops pending callbacks, so none of them reach the view after it
        // is set to null here.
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
        ImageUtils.showSelectDialog((Activity) mContext, "设置分享标识", SetShareFlagActivity.IMAGE_FILE_NAME);
    }

    //  裁剪相册中的图片,结果写入outUri
    public void startPhotoZoom(Uri uri, Uri outUri) {
        // Gallery crops are fixed at 400 by 400 and return under RESULT_REQUEST_CODE, while camera
        // crops take the caller's size and return under CROP_BIG_PICTURE, which lets the activity
        // tell the two apart.
        ImageUtils.cropImage((Activity) mContext, uri, 400, 400, outUri, SetShareFlagActivity.RESULT_REQUEST_CODE);
    }

    //  裁剪拍照的图片,结果写入outUri
    public void cropImageUri(Uri uri, int outputX, int outputY, Uri outUri) {
        ImageUtils.cropImage((Activity) mContext, uri, outputX, outputY, outUri, SetShareFlagActivity.CROP_BIG_PICTURE);
    }

    //  上传分享标识图片
    public void toUpdateSharePic(Uri imageUri) {
        // Calls the view at once, so attachView must have run and onStop must not have cleared it.
        sharePicFlagView.showProgress();
        // filePart wraps the file at imageUri as the single multipart part that setSharePicFlag
        // sends.
        MultipartBody.Part part = ImageUtils.filePart(imageUri);
        mCompositeSubscription.add(dataManager.setSharePicFlag(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // Null when no body has been read; then neither result callback runs,
                        // though progress is still hidden below.
                        if (sharePicJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(sharePicJson);
                                // message is read before reCode, so a reply missing message throws
                                // JSONException and skips both callbacks even with reCode 200. For
                                // {"reCode":200,"message":"ok"} the view gets
                                // addOrModifySharePicFlagSuccess("ok"), and for reCode 500 it gets
                                // the failed callback with that message.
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
                        // Errors only log and hide progress; the view gets no failure callback for
                        // the upload.
                        Log.i("error", String.valueOf(e.getMessage()));
                        sharePicFlagView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the body and closes it, so it can be read only once;
                            // the text is kept here for onCompleted.
                            sharePicJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  获取当前帐号的信息
    public void getUserInfo() {
        // No progress is shown for this request, and unlike the upload it reports errors to the
        // view.
        mCompositeSubscription.add(dataManager.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {
                        // A null bean means onNext never ran, and in that case the view hears
                        // nothing.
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
                        // Every error, not only a timeout, gets this same fixed timeout message.
                        sharePicFlagView.getUserInfoFailed("网络连接超时！");
                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        mUserInfoBean = userInfoBean;
                    }
                }));
    }
}
