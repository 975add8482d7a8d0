/*
 * Template presenter: it loads the list of ship-news templates and deletes a template by id,
 * reporting results to a MyTemplateView. onCreate must run first, to create the DataManager and
 * the CompositeSubscription each request joins, and attachView must set the view before results
 * arrive. Both requests run on the io scheduler and deliver on the main thread. onNext stores the
 * response in a field, and onCompleted checks its reCode.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsTemplateBean;
import com.valtabex.qq.seafishingcaptain.service.view.MyTemplateView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyTemplatePresenter implements BasePresenter {
    private Context mContext;
    /**
     * The last template list delivered by onNext, read in onCompleted. It persists between loads.
     */
    private ShipNewsTemplateBean templateBean;
    private DataManager dataManager;
    private MyTemplateView templateView;
    /**
     * Raw JSON of the last delete response, parsed on completion.
     */
    private String deleteJson;
    private CompositeSubscription mCompositeSubscription;

    public MyTemplatePresenter(Context context) {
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
        // Subscriptions are cancelled before the view is cleared, so no callback runs against a
        // null templateView. After this, the composite refuses new work until onCreate runs again.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        this.templateView = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView view) {
        templateView = (MyTemplateView) view;
    }

    //  获取所有模板
    public void getAllTemplateList() {
        mCompositeSubscription.add(dataManager.getShipNewsTemplate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShipNewsTemplateBean>() {
                    @Override
                    public void onCompleted() {
                        // A null bean means no item arrived, and then nothing is reported. reCode
                        // 200 passes the whole bean to the view, and other codes pass its message.
                        if (templateBean != null) {
                            if (templateBean.getReCode() == 200) {
                                templateView.getMyTemplateSuccess(templateBean);
                            } else {
                                templateView.getMyTemplateFailed(templateBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing error becomes a single network-problem message.
                        templateView.getMyTemplateFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(ShipNewsTemplateBean shipNewsTemplateBean) {
                        templateBean = shipNewsTemplateBean;
                    }
                }));
    }

    //  删除信息时调用
    public void deleteTemplateInfo(String id) {
        mCompositeSubscription.add(dataManager.deleteShipTemplate(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // The body is parsed only if onNext managed to read it. reCode 200 gives a
                        // fixed success text, and other codes give the server's message. A
                        // malformed body just prints a stack trace.
                        if (deleteJson != null) {
                            try {
                                JSONObject root_delete = new JSONObject(deleteJson);
                                String msg = root_delete.getString("message");
                                int reCode = root_delete.getInt("reCode");
                                if (reCode == 200) {
                                    templateView.deleteTemplateSuccess("删除模板成功。");
                                } else {
                                    templateView.deleteTemplateFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // An error on the delete request produces no view callback.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body text is captured here because a ResponseBody can be
                            // consumed only once.
                            deleteJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
