/*
 * Loads, deletes and adds fishing-gear entries for a FishEquipView by running DataManager requests
 * on the IO scheduler and delivering results on the Android main thread. Each request's subscriber
 * stores the response in a field during onNext and reports to the view only in onCompleted, after
 * checking for reCode 200. All subscriptions go into one CompositeSubscription created in
 * onCreate, so onCreate must run before any request, and attachView must run before any call that
 * touches the view. Adding starts from an input dialog whose confirm button carries the typed text
 * in its tag.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.FishEquipBean;
import com.valtabex.qq.seafishingcaptain.service.view.FishEquipView;
import com.valtabex.qq.seafishingcaptain.ui.widget.InputDialogOne;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FishEquipPresenter implements BasePresenter{
    /**
     * Holds every in-flight request. onStop unsubscribes it, and an RxJava 1 composite that is
     * already unsubscribed also unsubscribes anything added to it later, so requests made after
     * onStop need a fresh onCreate.
     */
    private CompositeSubscription mCompositeSubscription;
    private Context mContext;
    private DataManager dataManager;
    /**
     * Raw JSON bodies of the latest delete and add responses, written in onNext and parsed in
     * onCompleted; they keep their value between calls.
     */
    private String jsonDeleteEquip;
    private String jsonAddEquip;
    /**
     * Latest gear bean emitted by getFishEquipInfo; it is null until that request first emits.
     */
    private FishEquipBean mData;
    private FishEquipView fishEquipView;

    public FishEquipPresenter(Context context) {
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
        // Unsubscribes only when something was added, which ends any pending request before the
        // view reference is dropped.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        // Drops the view so the presenter no longer holds the screen once it has stopped.
        fishEquipView = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView view) {
        fishEquipView = (FishEquipView) view;
    }

    /**
     * Fetches the gear list for the given type. Progress is shown first and hidden in both
     * onCompleted and onError, so either outcome ends the spinner.
     */
    public void getFishEquipInfo(String type){
        fishEquipView.showProgress();
        mCompositeSubscription.add(dataManager.getMyEquipInfo(type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FishEquipBean>() {
            @Override
            public void onCompleted() {
                // mData stays null if the stream completes without emitting, and then only the
                // spinner is hidden. A non-200 reCode passes the server's message to
                // getEquipFailed.
                if(mData != null){
                    if(mData.getReCode() == 200){
                        fishEquipView.getEquipSuccess(mData);
                    }else{
                        fishEquipView.getEquipFailed(mData.getMessage());
                    }
                }
                fishEquipView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                // An error only hides progress; the view gets no failure message.
                fishEquipView.hideProgress();
            }

            @Override
            public void onNext(FishEquipBean fishEquipBean) {
                mData = fishEquipBean;
            }
        }));
    }

    /**
     * Deletes the entry called name for the type code listed in the inline comment. The success
     * text is chosen by type, so type "4" yields the fishing-rod message, while any code other
     * than 3, 4 or 5 that gets reCode 200 shows no success message.
     */
    public void deleteFishEquipInfo(String name, final String type){//删除装备  3:铅坠;4:鱼竿;5:鱼钩
        fishEquipView.showProgress();
        mCompositeSubscription.add(dataManager.deleteShipAttrs(type,name).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
                if(jsonDeleteEquip != null){
                    try {
                        JSONObject jsonObject = new JSONObject(jsonDeleteEquip);
                        String msg = jsonObject.getString("message");
                        int reCode = jsonObject.getInt("reCode");
                        if(reCode == 200){
                            if(type.equals("3")){
                                fishEquipView.deleteEquipSuccess("删除铅坠成功！");
                            }else if(type.equals("4")){
                                fishEquipView.deleteEquipSuccess("删除鱼竿成功！");
                            }else if(type.equals("5")){
                                fishEquipView.deleteEquipSuccess("删除鱼钩成功！");
                            }
                        }else{
                            fishEquipView.deleteEquipFailed(msg);
                        }

                    } catch (JSONException e) {
                        // A body that is not JSON, or that lacks message or reCode, ends up here;
                        // only the stack trace is printed, and hideProgress below still runs.
                        e.printStackTrace();
                    }
                }
                fishEquipView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                fishEquipView.hideProgress();
            }

            @Override
            public void onNext(ResponseBody jsonStr) {
                try {
                    // string() reads the whole body; if it throws an IOException, jsonDeleteEquip
                    // keeps whatever value it already held.
                    jsonDeleteEquip = jsonStr.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Opens an input dialog with a fixed title and msg as its hint. The request runs only after
     * the confirm button is pressed, so this method returns before any network call.
     */
    public void addEquipInfo(String msg, final String type){
        new InputDialogOne.Builder(mContext)
                .setTitle("温馨提示")//标题
                .setHint(msg)//输入框提示
                .setPositiveButton("确定", new View.OnClickListener() {//确定按钮click
                    @Override
                    public void onClick(View v) {
                        // The confirm handler receives the typed text through the clicked view's
                        // tag. An empty string skips the request and reports addEquipFailed with a
                        // prompt to enter gear info.
                        if(!v.getTag().toString().equals("")){
                            fishEquipView.showProgress();
                            mCompositeSubscription.add(dataManager.addShipAttrs(type,v.getTag().toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
                                @Override
                                public void onCompleted() {
                                    if(jsonAddEquip != null){
                                        try {
                                            JSONObject jsonObject = new JSONObject(jsonAddEquip);
                                            // This msg shadows the method's hint parameter; it
                                            // holds the server's message and is shown only when
                                            // reCode is not 200.
                                            String msg = jsonObject.getString("message");
                                            int reCode = jsonObject.getInt("reCode");
                                            if(reCode == 200){
                                                if(type.equals("3")){
                                                    fishEquipView.addEquipSuccess("添加铅坠成功！");
                                                }else if(type.equals("4")){
                                                    fishEquipView.addEquipSuccess("添加鱼竿成功！");
                                                }else if(type.equals("5")){
                                                    fishEquipView.addEquipSuccess("添加鱼钩成功！");
                                                }
                                            }else{
                                                fishEquipView.addEquipFailed(msg);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    fishEquipView.hideProgress();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    fishEquipView.hideProgress();
                                }

                                @Override
                                public void onNext(ResponseBody jsonStr) {
                                    try {
                                        // Stores the add response for onCompleted above, in the
                                        // same way deleteFishEquipInfo stores its body in
                                        // jsonDeleteEquip.
                                        jsonAddEquip = jsonStr.string();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }));
                        }else{
                            fishEquipView.addEquipFailed("请输入装备信息！");
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
