/*
 * Drives the coupon screens: each public method starts a DataManager request on the IO scheduler,
 * handles its callbacks on the Android main thread, and reports the outcome to the attached
 * CouponsView. Results pass through instance fields: onNext stores the raw body text or the parsed
 * bean, and onCompleted reads that field and treats only reCode 200 as success. onCreate must run
 * before any request or onStop, because it creates the DataManager and the CompositeSubscription
 * that every request is added to. A view must be attached before requests, since their callbacks
 * report to it, and onStop cancels pending requests and drops the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.CouponsBean;
import com.valtabex.qq.seafishingcaptain.service.model.CouponsDetailBean;
import com.valtabex.qq.seafishingcaptain.service.view.CouponsView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CouponsPresenter implements BasePresenter{

    /**
     * Used only to build the DataManager in onCreate.
     */
    private Context mContext;
    private DataManager dataManager;
    /**
     * Holds every running request so onStop can cancel them together; it is null until onCreate
     * runs, so onStop before onCreate throws NullPointerException.
     */
    private CompositeSubscription mCompositeSubscription;
    private CouponsView couponsView;
    /**
     * Last list result, written by onNext and read by onCompleted of the same request; it is never
     * cleared, so it keeps the previous bean until a new one arrives.
     */
    private CouponsBean mCouponsBean;
    private CouponsDetailBean couponsDetailBean;
    /**
     * Raw body text of the latest add, send and delete responses; each operation has its own
     * field, so different operations running at once do not mix results, but two calls of the same
     * operation share one field.
     */
    private String addCouponsJson;
    private String sendCouponsJson;
    private String deleteCouponsJson;

    /**
     * Only stores the context; no request works until onCreate has built the DataManager and the
     * subscription set.
     */
    public CouponsPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        // Both objects are rebuilt on every onCreate, which makes requests work again after
        // onStop, because an unsubscribed CompositeSubscription cancels anything added to it at
        // once.
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // An empty set is left usable; a non-empty one is unsubscribed, and from then on it
        // cancels every request added to it until onCreate replaces it.
        if (mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
        // With the view gone, the methods that call showProgress first would throw on the null
        // view.
        couponsView = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException unless the view implements CouponsView.
        couponsView = (CouponsView)view;
    }

    /**
     * Passes the coupon's string fields to DataManager unchanged and shows progress until the
     * request completes or fails; no input is checked here.
     */
    public void addCoupons(String sId,String num,String price,
                           String endDate,String uIds){
        couponsView.showProgress();
        // subscribeOn runs the request on the IO scheduler and observeOn delivers onNext,
        // onCompleted and onError on the main thread, so the body is read and the view is updated
        // there.
        mCompositeSubscription.add(dataManager.addCoupons(sId,num,price,endDate,uIds)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
                // The field is null until a body has been stored, for example when string() threw
                // on the first call; then no result is reported and only the progress is hidden.
                if (addCouponsJson != null){
                    try {
                        JSONObject jsonObject = new JSONObject(addCouponsJson);
                        // getString and getInt throw JSONException when a key is missing or reCode
                        // is not a number, so a body such as {"reCode":200} reports nothing; the
                        // catch keeps the hideProgress call below reachable.
                        String msg = jsonObject.getString("message");
                        int reCode = jsonObject.getInt("reCode");
                        // Only reCode 200 counts as success and sends a fixed text; for
                        // {"message":"exists","reCode":500} the view gets
                        // addCouponsFailed("exists").
                        if (reCode == 200){
                            couponsView.addCouponsSuccess("添加优惠券成功！");
                        }else {
                            couponsView.addCouponsFailed(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                couponsView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                // An error is only logged and the progress hidden; the view gets no failure
                // callback.
                Log.i("error",e.getMessage());
                couponsView.hideProgress();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() reads the whole body at once; if it throws, the field keeps its
                    // earlier value and onCompleted runs with that.
                    addCouponsJson = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * type is passed to DataManager unchanged; the parsed CouponsBean goes to the view whole when
     * its reCode is 200.
     */
    public void getCouponsList(int type){
        couponsView.showProgress();
        mCompositeSubscription.add(dataManager.getCouponsList(type)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<CouponsBean>() {
            @Override
            public void onCompleted() {
                // Null only until the first list arrives; after that the field holds the most
                // recent bean.
                if (mCouponsBean != null){
                    if (mCouponsBean.getReCode() == 200){
                        couponsView.getCouponsDataSuccess(mCouponsBean);
                    }else {
                        couponsView.getCouponsDataFailed(mCouponsBean.getMessage());
                    }
                }
                couponsView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage());
                couponsView.hideProgress();
            }

            @Override
            public void onNext(CouponsBean couponsBean) {
                mCouponsBean = couponsBean;
            }
        }));
    }

    /**
     * Same flow as addCoupons, with the coupon id as the only input and deleteCouponsJson holding
     * the body.
     */
    public void deleteCoupons(String id){
        couponsView.showProgress();
        mCompositeSubscription.add(dataManager.deleteCoupons(id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
                if (deleteCouponsJson != null){
                    try {
                        JSONObject jsonObject = new JSONObject(deleteCouponsJson);
                        String msg = jsonObject.getString("message");
                        int reCode = jsonObject.getInt("reCode");
                        // reCode 200 gives a fixed success text; any other code passes the server
                        // message to deleteCouponsFailed.
                        if (reCode == 200){
                            couponsView.deleteCouponsSuccess("删除优惠券成功！");
                        }else {
                            couponsView.deleteCouponsFailed(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                couponsView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage());
                couponsView.hideProgress();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    deleteCouponsJson = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Same flow again with sendCouponsJson; here onError hides progress before logging.
     */
    public void sendCoupons(String id){
        couponsView.showProgress();
        mCompositeSubscription.add(dataManager.sendCoupons(id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
                if (sendCouponsJson != null){
                    try {
                        JSONObject jsonObject = new JSONObject(sendCouponsJson);
                        String msg = jsonObject.getString("message");
                        int reCode = jsonObject.getInt("reCode");
                        if (reCode == 200){
                            couponsView.sendCouponsSuccess("发放优惠券成功！");
                        }else {
                            couponsView.sendCouponsFailed(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                couponsView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                couponsView.hideProgress();
                Log.i("error",e.getMessage());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    sendCouponsJson = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Unlike the other requests it shows no progress, and an error is only logged, so the view
     * hears nothing when the request fails.
     */
    public void getCouponsDetailData(String id){
        mCompositeSubscription.add(dataManager.getCouponsDetail(id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<CouponsDetailBean>() {
            @Override
            public void onCompleted() {
                // A null field reports nothing; otherwise reCode 200 sends the whole bean and any
                // other code sends its message.
                if (couponsDetailBean != null){
                    if (couponsDetailBean.getReCode() == 200){
                        couponsView.getCouponsDetailSuccess(couponsDetailBean);
                    }else {
                        couponsView.getCouponsDetailFailed(couponsDetailBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage());
            }

            @Override
            public void onNext(CouponsDetailBean couponsDetailBean) {
                // The class-qualified name is needed because the parameter hides the field of the
                // same name.
                CouponsPresenter.this.couponsDetailBean = couponsDetailBean;
            }
        }));
    }
}
