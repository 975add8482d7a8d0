/*
 * Drives a single-category message list: it fetches messages of one type, accepts a request to add
 * a ship, and reports a message as read. Each action runs a DataManager request on the io
 * scheduler and delivers results on the Android main thread. In onNext it stores the emitted bean
 * or raw response text in its own field. Only in onCompleted does it pick the view's success or
 * failure callback, by checking for reCode 200. Call onCreate before any action and attachView
 * before results arrive; onStop cancels tracked requests and clears the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.MessageBean;
import com.valtabex.qq.seafishingcaptain.service.view.SingleMessageListView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SingleMessageListPresenter implements BasePresenter {
    private Context mContext;
    private SingleMessageListView singleMessageListView;
    private DataManager dataManager;
    /**
     * Tracks all three kinds of request so onStop can cancel them in one call; after that, later
     * additions are cancelled at once until onCreate builds a new one.
     */
    private CompositeSubscription mCompositeSubscription;
    private MessageBean mMessageBean;
    /**
     * Raw body of the latest read report. Each action has its own field, so concurrent actions do
     * not mix their responses.
     */
    private String readCallbackJson;
    private String agreeAddShipJson;
    public SingleMessageListPresenter(Context context){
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
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        singleMessageListView = null;
    }

    @Override
    public void pause() {
    }
    @Override
    public void attachView(BaseView v) {
        singleMessageListView = (SingleMessageListView) v;
    }

    /**
     * The type string goes to DataManager as given. A reCode other than 200 sends the server
     * message to the failure callback, and any error sends a fixed text.
     */
    public void getMessage(String type) {
        mCompositeSubscription.add(dataManager.getDiffMessage(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageBean>() {
                    @Override
                    public void onCompleted() {
                        if (mMessageBean!=null){
                            if (mMessageBean.getReCode() == 200) {
                                singleMessageListView.getSingleMessageSuccess(mMessageBean);
                            }else {
                                singleMessageListView.getSingleMessageFailed(mMessageBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        singleMessageListView.getSingleMessageFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(MessageBean messageBean) {
                        mMessageBean = messageBean;
                    }
                }));
    }

    /**
     * Only sId and sUid go to the server; messageId is handed back to agreeAddShipSuccess so the
     * view can tell which message was accepted. Success shows a fixed text rather than the server
     * message, while failure passes the server message.
     */
    public void agreeAddMyShip(String messageId,String sId,String sUid) {
        mCompositeSubscription.add(dataManager.agreeAddShip(sId,sUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (agreeAddShipJson!=null) {
                            try {
                                JSONObject jsonObject = new JSONObject(agreeAddShipJson);
                                String message = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    singleMessageListView.agreeAddShipSuccess("您已同意！",messageId);
                                } else {
                                    singleMessageListView.agreeAddShipFailed(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null exception message into the text "null"
                        // before it is logged.
                        Log.i("messageError",String.valueOf(e.getMessage()));
                        singleMessageListView.agreeAddShipFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // On IOException the field keeps the text from an earlier response,
                            // and onCompleted parses that instead.
                            agreeAddShipJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Reports one message as read. Both reCode outcomes pass the server message, and onError
     * passes the exception message, which may be null.
     */
    public void readMessageCallback(String messageId) {
        mCompositeSubscription.add(dataManager.readMessageCallback(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (readCallbackJson!=null) {
                            try {
                                JSONObject jsonObject = new JSONObject(readCallbackJson);
                                String message = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    singleMessageListView.readMessageSuccess(message);
                                } else {
                                    singleMessageListView.readMessageFailed(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        singleMessageListView.readMessageFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            readCallbackJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
