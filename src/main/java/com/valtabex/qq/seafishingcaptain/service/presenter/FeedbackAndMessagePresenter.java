/*
 * Submits user feedback and loads three kinds of messages for the attached FeedbackAndMessageView,
 * with no progress shown. Every request runs on the IO scheduler and is delivered on the main
 * thread; onNext stores the body or bean in a field and onCompleted reports success only when
 * reCode is 200, otherwise the server's message. The three message loaders call the same
 * DataManager method with a caller-given type and differ only in the field they fill and the view
 * callbacks they use, so they can run together without overwriting each other's result. onCreate
 * must run before any request or onStop, and onStop cancels pending requests and drops the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.MessageBean;
import com.valtabex.qq.seafishingcaptain.service.view.FeedbackAndMessageView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 意见反馈和消息页面的Presenter
 */

public class FeedbackAndMessagePresenter implements BasePresenter{

    /**
     * Used only to build the DataManager in onCreate.
     */
    private Context mContext;
    private DataManager dataManager;
    /**
     * Collects every request so onStop can cancel them; null until onCreate runs.
     */
    private CompositeSubscription mCompositeSubscription;
    private FeedbackAndMessageView feedbackAndMessageView;
    /**
     * One field per message kind, so the three loaders keep their results apart; each keeps its
     * last bean until the next one arrives.
     */
    private MessageBean messageBeanSystem;
    private MessageBean messageBeanShipAdd;
    private MessageBean messageBeanShipNews;
    /**
     * Raw body text of the last feedback response, parsed in onCompleted.
     */
    private String feedbackJson;

    public FeedbackAndMessagePresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        // A fresh subscription set here matters after onStop, because an unsubscribed set cancels
        // every request added to it.
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // An empty set is left as is; a non-empty one is unsubscribed, which also cancels anything
        // added to it later.
        if (mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
        feedbackAndMessageView = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView view) {
        // Throws ClassCastException for any view that is not a FeedbackAndMessageView.
        feedbackAndMessageView = (FeedbackAndMessageView)view;
    }

    /**
     * Posts the feedback text without showing progress. Success reports fixed text, failure the
     * server's message, and a network error is logged and reported with a fixed text.
     */
    public void feedbackCommit(String message){
        // The message text goes to DataManager unchanged; nothing here checks it for empty or
        // null.
        mCompositeSubscription.add(dataManager.userFeedback(message)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
                // Null until a body has been read; in that case completion sends no callback at
                // all.
                if (feedbackJson != null){
                    try {
                        JSONObject jsonObject = new JSONObject(feedbackJson);
                        // A missing message or reCode key throws JSONException, which is only
                        // printed, so the view gets no callback; for {"message":"too
                        // long","reCode":400} it gets feedbackFailed("too long").
                        String msg = jsonObject.getString("message");
                        int reCode = jsonObject.getInt("reCode");
                        if (reCode == 200){
                            feedbackAndMessageView.feedbackSuccess("提交意见反馈成功！");
                        }else {
                            feedbackAndMessageView.feedbackFailed(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf keeps a null exception message from reaching Log.i as null.
                Log.i("Error",String.valueOf(e.getMessage()));
                feedbackAndMessageView.feedbackFailed("网络可能有些问题，请检查您的网络设置！");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // If reading the body throws, the field keeps the previous response's text, or
                    // null on the first call.
                    feedbackJson = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    /**
     * The caller's type decides what DataManager fetches; this method does not check that it fits
     * the ShipAdd callbacks.
     */
    public void getShipAddMessage(String  type){
        mCompositeSubscription.add(dataManager.getDiffMessage(type)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<MessageBean>() {
            @Override
            public void onCompleted() {
                // No bean yet means no callback; reCode 200 passes the whole bean to
                // getShipAddMessageSuccess, anything else its message to the failure callback.
                if (messageBeanShipAdd != null){
                    if (messageBeanShipAdd.getReCode() == 200){
                        feedbackAndMessageView.getShipAddMessageSuccess(messageBeanShipAdd);
                    }else {
                        feedbackAndMessageView.getShipAddMessageFailed(messageBeanShipAdd.getMessage());
                    }
                }
            }

            // A network error goes to the failure callback, here and in the two methods below.
            @Override
            public void onError(Throwable e) {
                feedbackAndMessageView.getShipAddMessageFailed("网络可能有些问题，请检查您的网络设置！");
            }

            @Override
            public void onNext(MessageBean messageBean) {
                // Writes only messageBeanShipAdd, so calls of the other two loaders cannot change
                // what this one reports; two calls of this method share it.
                messageBeanShipAdd = messageBean;
            }
        }));
    }

    /**
     * Same flow as getShipAddMessage, filling messageBeanShipNews and reporting through the
     * ShipNews callbacks.
     */
    public void getShipNewsMessage(String  type){
        mCompositeSubscription.add(dataManager.getDiffMessage(type)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<MessageBean>() {
            @Override
            public void onCompleted() {
                // Null only before the first ShipNews bean arrives.
                if (messageBeanShipNews != null){
                    if (messageBeanShipNews.getReCode() == 200){
                        feedbackAndMessageView.getShipNewsMessageSuccess(messageBeanShipNews);
                    }else {
                        feedbackAndMessageView.getShipNewsMessageFailed(messageBeanShipNews.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                feedbackAndMessageView.getShipNewsMessageFailed("网络可能有些问题，请检查您的网络设置！");
            }

            @Override
            public void onNext(MessageBean messageBean) {
                messageBeanShipNews = messageBean;
            }
        }));
    }

    /**
     * Same flow again for system messages, using messageBeanSystem and the SystemMessage
     * callbacks.
     */
    public void getSystemMessage(String  type){
        mCompositeSubscription.add(dataManager.getDiffMessage(type)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<MessageBean>() {
            @Override
            public void onCompleted() {
                // reCode 200 is the only success value; any other code sends the bean's message to
                // getSystemMessageFailed.
                if (messageBeanSystem != null){
                    if (messageBeanSystem.getReCode() == 200){
                        feedbackAndMessageView.getSystemMessageSuccess(messageBeanSystem);
                    }else {
                        feedbackAndMessageView.getSystemMessageFailed(messageBeanSystem.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                feedbackAndMessageView.getSystemMessageFailed("网络可能有些问题，请检查您的网络设置！");
            }

            @Override
            public void onNext(MessageBean messageBean) {
                // Stored for onCompleted, which reads it once the stream ends.
                messageBeanSystem = messageBean;
            }
        }));
    }
}
