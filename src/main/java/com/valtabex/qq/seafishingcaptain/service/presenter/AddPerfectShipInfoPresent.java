/*
 * Drives the ship-info editing screen through its view: it fetches a ship's info, saves edits with
 * or without a new picture, and fetches the current account's info. Each request runs on the io
 * scheduler and reports back on the main thread. onNext only stores the result in a field, and
 * onCompleted reads that field and picks the success or failure callback by reCode 200. Requests
 * share one CompositeSubscription that onStop cancels, so onCreate and attachView must be called
 * before any request. The picture helpers open the gallery, camera and crop screens, whose results
 * return to the activity under its request codes.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.view.AddPerfectShipInfoView;
import com.valtabex.qq.seafishingcaptain.ui.activities.PerfectShipInfoActivity;
import com.valtabex.qq.seafishingcaptain.utils.ImageUtils;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for completing or editing a ship's info: loads it, saves it with or without a new
 * cropped photo, and reloads the user's info. It also opens the gallery, the camera and the crop
 * screen, whose results come back to PerfectShipInfoActivity under its request codes.
 */
public class AddPerfectShipInfoPresent implements BasePresenter {
    /**
     * The picture helpers cast this to Activity, so the context passed in must be an Activity or
     * those calls throw ClassCastException.
     */
    private Context mContext;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    private AddPerfectShipInfoView perfectShipInfoView;
    /**
     * Set by onNext of getShipInfo and read in its onCompleted; while it is null, onCompleted
     * makes no view call except hideProgress.
     */
    private ShipInfoBean mShipInfoBean;
    private UserInfoBean mUserInfoBean;
    /**
     * Body text of a save response, shared by both save paths through modifyShipInfo.
     */
    private String modifyShipJson;

    public AddPerfectShipInfoPresent(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        // Both objects are created only here, so every request method and onStop depend on
        // onCreate having run first.
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // unsubscribe cancels pending requests; in RxJava 1 a CompositeSubscription that has been
        // unsubscribed also cancels anything added to it later, so requests made after this need a
        // new onCreate.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        // The view is cleared only after the requests are cancelled; request methods call the view
        // directly, so attachView is needed again before reuse.
        perfectShipInfoView = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void attachView(BaseView view) {
        perfectShipInfoView = (AddPerfectShipInfoView) view;
    }

    //  选择图片来源:相册或拍照(拍照的图片存在DCIM下,文件名与界面一致)
    public void showSelectHeadDialog() {
        ImageUtils.showSelectDialog((Activity) mContext, "设置船只图片", PerfectShipInfoActivity.IMAGE_FILE_NAME);
    }

    //  裁剪相册中的图片,结果写入outUri
    public void startPhotoZoom(Uri uri, Uri outUri) {
        // Gallery crops use a fixed 400 by 400 output and RESULT_REQUEST_CODE, while camera crops
        // use the caller's size and CROP_BIG_PICTURE, so the activity can tell the two results
        // apart when they return.
        ImageUtils.cropImage((Activity) mContext, uri, 400, 400, outUri, PerfectShipInfoActivity.RESULT_REQUEST_CODE);
    }

    //  裁剪拍照的图片,结果写入outUri
    public void cropImageUri(Uri uri, int outputX, int outputY, Uri outUri) {
        ImageUtils.cropImage((Activity) mContext, uri, outputX, outputY, outUri, PerfectShipInfoActivity.CROP_BIG_PICTURE);
    }

    //  获取船只信息
    public void getShipInfo(String sId) {
        // The progress shown here is hidden by onCompleted or onError, whichever ends the stream.
        perfectShipInfoView.showProgress();
        mCompositeSubscription.add(dataManager.getShipInfo(sId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShipInfoBean>() {
                    @Override
                    public void onCompleted() {
                        if (mShipInfoBean != null) {
                            // A 200 reCode hands the whole bean to the view; any other code passes
                            // only the server's message, so reCode 404 with message "not found"
                            // calls getShipInfoFailed("not found").
                            if (mShipInfoBean.getReCode() == 200) {
                                perfectShipInfoView.getShipInfoSuccess(mShipInfoBean);
                            } else {
                                perfectShipInfoView.getShipInfoFailed(mShipInfoBean.getMessage());
                            }
                        }
                        perfectShipInfoView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage() may be null; String.valueOf turns it into the text "null"
                        // so Log.i gets a non-null string.
                        Log.i("error", String.valueOf(e.getMessage()));
                        perfectShipInfoView.hideProgress();
                    }

                    @Override
                    public void onNext(ShipInfoBean shipInfoBean) {
                        mShipInfoBean = shipInfoBean;
                    }
                }));
    }

    //  完善或修改船只信息(带图片)
    public void toCompleteShipInfo(String sId, String shipName, String captainName, String shipPosition, String area,
                                   String introduce, Uri imageUri, String shipLong, String shipWidth, String shipSpeed,
                                   String shipPower) {
        // The new picture is sent as a multipart part built from imageUri; this DataManager call
        // differs from the no-picture one only by this last argument.
        MultipartBody.Part part = ImageUtils.filePart(imageUri);
        modifyShipInfo(dataManager.modifyShipInfo(sId, shipName, captainName, shipPosition, area, introduce,
                shipLong, shipWidth, shipSpeed, shipPower, part));
    }

    //  修改船只信息(不换图片)
    public void toCompleteShipInfoNoPicture(String sId, String shipName, String captainName, String shipPosition,
                                            String area, String introduce, String shipLong, String shipWidth,
                                            String shipSpeed, String shipPower) {
        modifyShipInfo(dataManager.modifyShipInfo(sId, shipName, captainName, shipPosition, area, introduce,
                shipLong, shipWidth, shipSpeed, shipPower));
    }

    private void modifyShipInfo(Observable<ResponseBody> observable) {
        perfectShipInfoView.showProgress();
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // With a body of {"reCode":200,"message":"ok"} the view gets
                        // addOrPerfectShipInfoSuccess("ok"); with reCode 500 it gets the Failed
                        // callback with the message instead.
                        if (modifyShipJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(modifyShipJson);
                                // message is read before reCode, so a body without message throws
                                // JSONException and neither result callback runs; only
                                // hideProgress does.
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    perfectShipInfoView.addOrPerfectShipInfoSuccess(msg);
                                } else {
                                    perfectShipInfoView.addOrPerfectShipInfoFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        perfectShipInfoView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        perfectShipInfoView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the body, so it is read once here and the text
                            // kept for onCompleted; if reading throws, the exception is printed
                            // and the field is left unchanged.
                            modifyShipJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  获取当前帐号的信息
    public void getUserInfo() {
        // Unlike the other requests this one shows no progress, and a network error reaches the
        // view as a failure with a fixed message instead of only being logged.
        mCompositeSubscription.add(dataManager.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {
                        if (mUserInfoBean != null) {
                            if (mUserInfoBean.getReCode() == 200) {
                                perfectShipInfoView.getUserInfoSuccess(mUserInfoBean);
                            } else {
                                perfectShipInfoView.getUserInfoFailed(mUserInfoBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        perfectShipInfoView.getUserInfoFailed("网络连接超时！");
                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        mUserInfoBean = userInfoBean;
                    }
                }));
    }
}
