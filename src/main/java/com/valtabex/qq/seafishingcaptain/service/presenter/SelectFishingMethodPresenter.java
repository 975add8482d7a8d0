/*
 * Lists, deletes and adds the ship attribute entries of one type. Its messages use type "0" for
 * main fish species, "1" for bait and "2" for fishing methods. Each request shows progress, runs
 * on an IO thread and saves its single result in onNext. onCompleted then reads the reCode,
 * reports to the view and hides progress; onError only hides progress. onCreate and attachView
 * must run before any request, and onStop cancels pending work and detaches the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.FishMethodBean;
import com.valtabex.qq.seafishingcaptain.service.view.FishMethodView;
import com.valtabex.qq.seafishingcaptain.ui.widget.InputDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SelectFishingMethodPresenter implements BasePresenter {
    private FishMethodView fishMethodView;
    private Context mContext;
    private DataManager dataManager;
    /**
     * Last list response, read in onCompleted of getAllFishMethods.
     */
    private FishMethodBean mFishMethodBean;
    /**
     * Raw delete response body, stored in onNext because the body can be read only once.
     */
    private String jsonDeleteMethod;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Raw add response body, filled the same way as jsonDeleteMethod.
     */
    private String jsonAddMethod;
    public SelectFishingMethodPresenter(Context mContext) {
        this.mContext = mContext;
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
        fishMethodView = null;
    }

    @Override
    public void pause() {

    }
    @Override
    public void attachView(BaseView v) {
        fishMethodView = (FishMethodView) v;
    }

    /**
     * 获取该类型的装备列表
     *
     * @param type
     */
    public void getAllFishMethods(String type) {
        // Progress is shown before subscribing; onCompleted and onError each hide it, so it closes
        // on either path.
        fishMethodView.showProgress();
        // Sends the type to getMyShipsAttrs and reports the whole FishMethodBean on code 200, or
        // its message otherwise.
        mCompositeSubscription.add(dataManager.getMyShipsAttrs(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FishMethodBean>() {
                    @Override
                    public void onCompleted() {
                        if (mFishMethodBean!=null){
                            if (mFishMethodBean.getReCode() == 200) {
                                fishMethodView.getAllFishMethodSuccess(mFishMethodBean);
                            }else{
                                fishMethodView.getAllFishMethodFailed(mFishMethodBean.getMessage());
                            }

                        }
                        fishMethodView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        fishMethodView.hideProgress();

                    }

                    @Override
                    public void onNext(FishMethodBean fishMethodBean) {
                        mFishMethodBean=fishMethodBean;
                    }
                }));
    }
    /**
     * 删除设备属性
     *
     * @param name
     * @param type
     */
    public void deleteFishMethods(String name, final String type) {
        fishMethodView.showProgress();
        // The DataManager takes type first and name second, the reverse of this method's
        // parameters.
        mCompositeSubscription.add(dataManager.deleteShipAttrs(type,name).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (jsonDeleteMethod!=null){
                            try {
                                JSONObject jsonObject= new JSONObject(jsonDeleteMethod);
                                // The server message is read first so failures can show it. On
                                // success it is replaced by a local message for types "0", "1" and
                                // "2"; any other type keeps the server text.
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    if (type.equals("0")) {
                                        msg="删除主钓鱼种成功！";
                                    }else if (type.equals("1")){
                                        msg="删除鱼食成功！";
                                    }else if (type.equals("2")){
                                        msg="删除钓法成功！";
                                    }
                                    fishMethodView.deleteFishMethodSuccess(msg);
                                }else{
                                    fishMethodView.deleteFishMethodFailed(msg);
                                }
                            } catch (JSONException e) {
                                // A body without message or reCode skips both callbacks, but
                                // hideProgress below still runs.
                                e.printStackTrace();
                            }
                        }
                        fishMethodView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        fishMethodView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            jsonDeleteMethod=responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
    /**
     * 增加装备
     *
     * @param type
     * @param hint
     */
    public void addFishMethod(final String type, String hint) {
        // Opens a text input dialog. The confirm button passes the entered text as the clicked
        // view's tag, and a non-empty entry is sent to addShipAttrs for this type.
        new InputDialog.Builder(mContext)
                .setTitle("温馨提示")
                .setHint(hint)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty entry shows a toast and sends no request.
                        if (!v.getTag().toString().equals("")) {
                            fishMethodView.showProgress();
                            // The subscription is created when the button is clicked, so onStop
                            // cancels it only if the add was started before the screen stopped.
                            mCompositeSubscription.add(dataManager.addShipAttrs(type,v.getTag().toString())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<ResponseBody>() {
                                        @Override
                                        public void onCompleted() {
                                            if (jsonAddMethod!=null){
                                                try {
                                                    JSONObject jsonObject = new JSONObject(jsonAddMethod);
                                                    String msg = jsonObject.getString("message");
                                                    // On code 200 a type other than "0", "1" or "2" gets
                                                    // no success callback; only the progress is hidden.
                                                    if (jsonObject.getInt("reCode") == 200) {
                                                        if (type.equals("0")) {
                                                            fishMethodView.addFishMethodSuccess("添加鱼种成功！");
                                                        }else if (type.equals("1")){
                                                            fishMethodView.addFishMethodSuccess("添加鱼食成功！");
                                                        }else if (type.equals("2")){
                                                            fishMethodView.addFishMethodSuccess("添加钓法成功！");
                                                        }
                                                    }else{
                                                        fishMethodView.addFishMethodFailed(msg);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            fishMethodView.hideProgress();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            fishMethodView.hideProgress();
                                        }

                                        @Override
                                        public void onNext(ResponseBody responseBody) {
                                            try {
                                                // Saved for onCompleted, which parses the text after
                                                // the stream ends.
                                                jsonAddMethod=responseBody.string();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }));

                        }else{
                            ToastUtil.showToast("请输入装备信息！");
                        }

                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
