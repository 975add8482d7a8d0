/*
 * Drives a ship-management screen: it loads the ship list and the user's profile, and deletes a
 * ship by id. Each request runs a DataManager call on the io scheduler and delivers results on the
 * Android main thread. Calls must go in this order: construct, onCreate (which builds the
 * DataManager and the CompositeSubscription), attachView, then any request. Each request stores
 * the emitted value in a field in onNext, and only in onCompleted chooses the view's success or
 * failure callback by checking for reCode 200. onStop cancels tracked requests and drops the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoListBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.view.ShipManagerView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShipManagerPresenter implements BasePresenter {
    private Context mContext;
    private DataManager dataManager;
    /**
     * Collects every request subscription so onStop can cancel them together; once it is
     * unsubscribed, RxJava cancels anything added later at once, so requests made after onStop
     * deliver nothing unless onCreate runs again.
     */
    private CompositeSubscription mCompositeSubscription;
    private ShipManagerView shipManagerView;
    /**
     * Last ship list emitted by onNext; it is kept across requests, and onCompleted reports
     * whatever value the field holds at that point.
     */
    private ShipInfoListBean infoListBean;
    private UserInfoBean mUserInfoBean;
    /**
     * Raw body text of the latest delete response, filled in onNext and parsed in onCompleted; it
     * stays null until a body has been read.
     */
    private String deleteShipJson;
    public ShipManagerPresenter(Context context){
        mContext = context;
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
        // Cancelling before clearing the view stops tracked callbacks before the view reference
        // becomes null.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        shipManagerView=null;
    }
    @Override
    public void pause() {
    }
    @Override
    public void attachView(BaseView v) {
        shipManagerView = (ShipManagerView) v;
    }
    /**
     * Needs onCreate and attachView first. A reCode of 200 goes to getShipListInfoSuccess, and any
     * other code goes to getShipListInfoFailed with the server message. A stream that completes
     * with nothing ever stored sends no callback.
     */
    public void getAllShipList() {
        mCompositeSubscription.add(dataManager.getShipListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShipInfoListBean>() {
                    @Override
                    public void onCompleted() {
                        if (infoListBean!=null){
                            if (infoListBean.getReCode() == 200) {
                                shipManagerView.getShipListInfoSuccess(infoListBean);
                                Log.i("Bean",infoListBean.getReData().size()+"");
                            }else {
                                shipManagerView.getShipListInfoFailed(infoListBean.getMessage());
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Any transport or conversion error ends here with the same fixed text,
                        // not only a timeout.
                        shipManagerView.getShipListInfoFailed("网络连接超时！");
                    }
                    @Override
                    public void onNext(ShipInfoListBean listBean) {
                        infoListBean = listBean;
                    }
                }));
    }
    /**
     * The int id is sent as text, so 42 becomes "42". On success the server message goes to
     * deleteShipSuccess; any other reCode gets a fixed text instead of the server message.
     */
    public void deleteShipInfo(int shipId) {
        mCompositeSubscription.add(dataManager.deleteShip(String.valueOf(shipId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (deleteShipJson!=null) {
                            try {
                                JSONObject jsonObject = new JSONObject(deleteShipJson);
                                String message = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    shipManagerView.deleteShipSuccess(message);
                                } else {
                                    shipManagerView.deleteShipFailed("删除船只失败！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        shipManagerView.deleteShipFailed("网络连接超时！");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body at once; on IOException the field
                            // keeps its previous value.
                            deleteShipJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Same store-then-decide flow as the ship list request: reCode 200 goes to getUserInfoSuccess,
     * and other codes go to getUserInfoFailed with the server message.
     */
    public void getUserInfo() {
        mCompositeSubscription.add(dataManager.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {
                        if (mUserInfoBean!=null){
                            if (mUserInfoBean.getReCode() == 200) {
                                shipManagerView.getUserInfoSuccess(mUserInfoBean);
                            }else {
                                shipManagerView.getUserInfoFailed(mUserInfoBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        shipManagerView.getUserInfoFailed("网络连接超时！");
                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        mUserInfoBean = userInfoBean;
                    }
                }));
    }
}
