/*
 * Loads the full appointment list, loads the list for a single date and sId, and cancels a single
 * appointment, passing each outcome to the attached AppointDateView. onCreate must run first to
 * build DataManager and the subscription set, and attachView must come before any request. In each
 * flow, onNext saves the result in a field, and onCompleted then chooses the success or failure
 * callback by checking whether reCode equals 200. onStop cancels pending requests and drops the
 * view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.AppointDateListBean;
import com.valtabex.qq.seafishingcaptain.service.model.AppointSingleDateBean;
import com.valtabex.qq.seafishingcaptain.service.view.AppointDateView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 船约列表相关的处理者
 */

public class AppointDataPresenter implements BasePresenter {

    private Context mContext;

    private AppointDateView appointDateView;
    /**
     * Holds all request subscriptions so onStop can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private DataManager dataManager;
    /**
     * Latest full-list response. It persists between calls and is read in onCompleted.
     */
    private AppointDateListBean dateListBean;
    private AppointSingleDateBean  singleDateBean;
    /**
     * Raw body of the latest cancel response. onNext writes it, and onCompleted parses it.
     */
    private String cancelJson;

    public AppointDataPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate() {
        // The request methods use both fields, so this must run before any of them.
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

        // After this, subscriptions added to the set are cancelled at once, so requests need a new
        // onCreate.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        // Pending callbacks were cancelled just above, so none can reach this cleared view.
        appointDateView = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView view) {
        // The view must implement AppointDateView, or this cast throws ClassCastException.
        appointDateView = (AppointDateView) view;
    }


    /*请求船约列表*/
    public void getAppointData() {
        // No progress indicator is shown for this request.
        mCompositeSubscription.add(
                dataManager.getDateList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<AppointDateListBean>() {
                            @Override
                            public void onCompleted() {
                                // Null only before the first list arrives. In that case no
                                // callback fires.
                                if (dateListBean !=null) {
                                       String msg = dateListBean.getMessage();
                                    int reCode = dateListBean.getReCode();

                                    if (reCode == 200) {
                                        appointDateView.getAppointDateListSuccess(dateListBean);
                                    } else {
                                        appointDateView.getAppointDateListFailed(msg);
                                    }
                                }
                        }
                            @Override
                            public void onError(Throwable e) {
                                // A fixed message is shown, and the exception's details are
                                // dropped.
                                appointDateView.getAppointDateListFailed("网络异常，请稍后重试！");
                            }

                            @Override
                            public void onNext(AppointDateListBean appointDateListBean) {
                              dateListBean = appointDateListBean;
                            }
                        }));
    }

    /*请求某天的船约列表*/
    public void getSingleDateAppoint(String appointDate,String sId){
        // As with the full list request, a network error here reaches the view through the failure
        // callback.
        mCompositeSubscription.add(
                dataManager.getSingleDateList(appointDate,sId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<AppointSingleDateBean>() {
                            @Override
                            public void onCompleted() {
                                // Only reCode 200 counts as success. Any other code passes the
                                // server's message on.
                                if (singleDateBean !=null) {
                                    String msg = singleDateBean.getMessage();
                                    int reCode = singleDateBean.getReCode();

                                    if (reCode == 200) {
                                        appointDateView.getAppointSingleDateListSuccess(singleDateBean);
                                    } else {
                                        appointDateView.getAppointSingleDateListFailed(msg);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // String concatenation appends the exception message, so a null
                                // message shows as the text "null" at the end.
                                appointDateView.getAppointSingleDateListFailed("网络异常，请稍后重试！"+e.getMessage());
                            }

                            @Override
                            public void onNext(AppointSingleDateBean appointSingleDateBean) {
                                singleDateBean = appointSingleDateBean;
                            }
                        }));
    }

    /*取消船约*/
    public void cancelAppoint(String id,int status,String type) {
        // id, status and type go to DataManager unchanged.
        mCompositeSubscription.add(
                dataManager.cancelAppointment(id,status,type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResponseBody>() {
                            @Override
                            public void onCompleted() {
                                 // If the body could not be read, the previous cancel response or
                                 // null is parsed instead. With null, the view hears nothing.
                                 if (cancelJson !=null) {
                                     try {
                                         JSONObject jsonObject = new JSONObject(cancelJson);
                                         String msg = jsonObject.getString("message");
                                         int reCode = jsonObject.getInt("reCode");

                                         if (reCode == 200) {
                                             // On success the view gets a fixed confirmation, not
                                             // the server's message. On failure the server's
                                             // message is shown and also logged.
                                             appointDateView.cancelAppointSuccess("取消船约成功！");
                                         } else {
                                             appointDateView.cancelAppointFailed(msg);
                                             Log.i("MSG",msg);
                                         }

                                     } catch (JSONException e) {
                                         e.printStackTrace();
                                     }
                                 }
                            }

                            @Override
                            public void onError(Throwable e) {
                                appointDateView.cancelAppointFailed("网络异常，请稍后重试！");
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    // Reads the whole body once. If reading fails, cancelJson
                                    // keeps its earlier value.
                                    cancelJson = responseBody.string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
    }

}
