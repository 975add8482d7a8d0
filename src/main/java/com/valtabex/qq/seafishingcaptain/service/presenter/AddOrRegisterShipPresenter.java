/*
 * Handles adding a ship, reporting results to an AddOrRegisterShipView: a captain creates a ship
 * with a cropped photo and details, or an organizer adds an existing ship by its sId. onCreate
 * must run first to make the DataManager and CompositeSubscription, and attachView must follow
 * before any request, since both requests call the view at once. Requests run on an IO thread and
 * report on the main thread: onNext saves the reply text in that request's own field, and
 * onCompleted parses it and picks the success or failed callback. onStop cancels every request and
 * drops the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.view.AddOrRegisterShipView;
import com.valtabex.qq.seafishingcaptain.ui.activities.AddOrRegisterShipActivity;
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
 * Presenter for adding a ship: a captain registers a new ship with a cropped photo, an organizer
 * asks to add an existing ship. It also opens the gallery, the camera and the crop screen, whose
 * results come back to AddOrRegisterShipActivity under its request codes.
 */
public class AddOrRegisterShipPresenter implements BasePresenter {
    /**
     * Must be an Activity, because the dialog and crop methods cast it; any other Context throws
     * ClassCastException.
     */
    private Context mContext;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    private AddOrRegisterShipView addOrRegisterShipView;
    /**
     * Kept in separate fields so that a create reply and an add reply never overwrite each other;
     * each field keeps its value until that request's next reply.
     */
    private String createShipJson;
    private String addShipJson;

    public AddOrRegisterShipPresenter(Context context) {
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
        // After this, the RxJava 1 CompositeSubscription cancels anything added later, so new
        // requests do nothing until onCreate runs again.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        // Pending callbacks were stopped above, so none of them reach this cleared view.
        addOrRegisterShipView = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void attachView(BaseView view) {
        addOrRegisterShipView = (AddOrRegisterShipView) view;
    }

    //  选择图片来源:相册或拍照(拍照的图片存在DCIM下,文件名与界面一致)
    public void showSelectHeadDialog() {
        ImageUtils.showSelectDialog((Activity) mContext, "设置船只图片", AddOrRegisterShipActivity.IMAGE_FILE_NAME);
    }

    //  裁剪相册中的图片,结果写入outUri
    public void startPhotoZoom(Uri uri, Uri outUri) {
        // Gallery crops are fixed at 400 by 400 and return under RESULT_REQUEST_CODE, while camera
        // crops use the caller's size and return under CROP_BIG_PICTURE, so the activity can tell
        // which crop finished.
        ImageUtils.cropImage((Activity) mContext, uri, 400, 400, outUri, AddOrRegisterShipActivity.RESULT_REQUEST_CODE);
    }

    //  裁剪拍照的图片,结果写入outUri
    public void cropImageUri(Uri uri, int outputX, int outputY, Uri outUri) {
        ImageUtils.cropImage((Activity) mContext, uri, outputX, outputY, outUri, AddOrRegisterShipActivity.CROP_BIG_PICTURE);
    }

    //  船长创建船只
    public void toCreateShipInfo(String name, String shipPosition, String captainName, String area, String introduce,
                                 Uri imageUri, String shipLong, String shipWidth, String shipSpeed, String shipPower) {
        // Touches the view before anything else, so attachView must already have run.
        addOrRegisterShipView.showProgress();
        // Builds the single multipart part for the ship photo from the file at imageUri.
        MultipartBody.Part part = ImageUtils.filePart(imageUri);
        // All ten values go to DataManager.createShipInfo as given; nothing here checks for empty
        // text or for numbers in the length, width, speed or power strings.
        mCompositeSubscription.add(dataManager.createShipInfo(name, shipPosition, captainName, area, introduce, part,
                shipLong, shipWidth, shipSpeed, shipPower)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // Null when no body has been read, and then neither callback runs, though
                        // progress is still hidden.
                        if (createShipJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(createShipJson);
                                // message is read before reCode, so a reply missing message throws
                                // JSONException and skips both callbacks. For
                                // {"reCode":200,"message":"ok"} the view gets
                                // registerShipSuccess("ok"), and any other code gives
                                // registerShipFailed with the message.
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    addOrRegisterShipView.registerShipSuccess(msg);
                                } else {
                                    addOrRegisterShipView.registerShipFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        addOrRegisterShipView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only log and hide progress; the view gets no failure callback.
                        Log.i("error", String.valueOf(e.getMessage()));
                        addOrRegisterShipView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes and closes the body, so the text is saved here for
                            // onCompleted to parse.
                            createShipJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  组织者添加已有船只
    public void organizationToAddShip(String sId) {
        addOrRegisterShipView.showProgress();
        // Sends only the ship's sId, with no picture or other field.
        mCompositeSubscription.add(dataManager.organizationAddShip(sId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (addShipJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(addShipJson);
                                // Parsed the same way as the create reply: reCode 200 calls
                                // addShipSuccess with the message, any other code calls
                                // addShipFailed, and a missing key skips both.
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    addOrRegisterShipView.addShipSuccess(msg);
                                } else {
                                    addOrRegisterShipView.addShipFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        addOrRegisterShipView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with creation, errors only log and hide progress, without a failure
                        // callback.
                        Log.i("error", String.valueOf(e.getMessage()));
                        addOrRegisterShipView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Saved in its own field, so a create reply arriving around the same
                            // time cannot replace it.
                            addShipJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
