/*
 * Drives the screen for creating and editing ship templates. Input dialogs write their results
 * straight into the caller's TextViews, and three network calls go through DataManager. The caller
 * must construct the presenter, then call onCreate, which builds dataManager and the subscription
 * set, and attachView before any request, because every callback uses the attached
 * AddTemplateView. Each request runs on an IO thread and reports on the main thread. onNext stores
 * the response in a field, and onCompleted then decides between the success and failure callbacks
 * by checking for reCode 200. The add and modify requests share the templateJson field for their
 * raw responses.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.TemplateDetailBean;
import com.valtabex.qq.seafishingcaptain.service.view.AddTemplateView;
import com.valtabex.qq.seafishingcaptain.ui.widget.InputDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.InputDialogNumber;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddTemplatePresenter implements BasePresenter {

    /**
     * Used to build DataManager and the dialogs and to resolve the text color resource.
     */
    private Context mContext;
    private AddTemplateView addTemplateView;

    /**
     * Collects every request subscription so that onStop can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private DataManager dataManager;
    /**
     * Raw body of the latest add or modify response. onNext writes it, onCompleted parses it, and
     * nothing resets it between calls.
     */
    private String templateJson;
    /**
     * Latest template detail response. Like templateJson, it persists from one call to the next.
     */
    private TemplateDetailBean mData;

    public AddTemplatePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate() {
        // The request methods dereference both fields, so this must run before any of them.
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

        // In RxJava 1, once a CompositeSubscription is unsubscribed, any subscription later added
        // to it is unsubscribed at once, so requests made after this point deliver nothing.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        // Unsubscribing first keeps pending callbacks from reaching the view reference cleared
        // here.
        addTemplateView = null;

    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView view) {
        // The view must implement AddTemplateView, or this cast throws ClassCastException.
        addTemplateView = (AddTemplateView) view;
    }

    /*选择时间*/
    public void selectDateTime(final TextView selectStartTime, final String isStartOrEnd) {
        // Opens a date and time picker. When the user confirms, the chosen moment is written as
        // text into the given TextView.
        DatePickDialog dialog = new DatePickDialog(mContext);
        //设置上下年分限制
        dialog.setYearLimt(35);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_ALL);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        //设置选择回调
        dialog.setOnChangeLisener(null);

        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // Uses the same pattern as the dialog's message format, so the stored text matches
                // what the picker showed. For example, 9:05 in the morning appears as 09:05
                // because HH and mm are zero-padded.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                selectStartTime.setText(formatter.format(date));
            }
        });
        dialog.show();

    }

    /*手动输入数字*/
    public void inputNumberByHand(final String flag, String msg, final TextView tvInput, final String depositPrice) {
        // The positive button's tag holds the typed text. The flag picks the handling: people,
        // priceSpell or priceChartered. Any other flag changes nothing.
        InputDialogNumber.Builder mBuilder = new InputDialogNumber.Builder(mContext)
                .setTitle("温馨提示")
                .setHint(msg)
                .setLines(1)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty input closes the flow silently, with no toast and no text change.
                        if (!view.getTag().toString().equals("")) {
                            // Zero and negative numbers are refused with a toast, and the TextView
                            // keeps its old text.
                            if (Integer.parseInt(view.getTag().toString()) > 0) {
                                if (flag.equals("people")) {//限制人数
                                    // The count gets a unit suffix. For example, input 5 is shown
                                    // as 5 followed by 人.
                                    tvInput.setText(view.getTag().toString() + "人");
                                    tvInput.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                } else if (flag.equals("priceSpell")) {//拼船费用
                                    //判断是否输了拼船定金，输了的话，那么定金不能大于费用，否则不能设置
                                    if (!"请输入拼船定金".equals(depositPrice)) {
                                        // The deposit text has the form ￥ + n + a two-character
                                        // unit, so substring(1, length - 2) removes the leading
                                        // sign and the unit. For "￥50/人" (length 5), substring(1,
                                        // 3) gives "50".
                                        String price = depositPrice.substring(1, depositPrice.length() - 2);//去除拼船定金的单位之后的值
                                        // A fee below the deposit is refused, while an equal fee
                                        // is allowed. With a deposit of 50, a fee of 40 shows the
                                        // toast and a fee of 50 is accepted.
                                        if (Integer.parseInt(view.getTag().toString()) < Integer.parseInt(price)) {
                                            ToastUtil.showToast("拼船船费不能小于拼船定金！");
                                        } else {
                                            // Writes the format that inputNumberDepositByHand
                                            // later parses back as realPrice, so the two methods
                                            // must keep the same layout.
                                            tvInput.setText("￥" + view.getTag().toString() + "/人");
                                            tvInput.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                        }
                                    } else {
                                        // The placeholder text means no deposit has been entered
                                        // yet, so any positive fee is accepted.
                                        tvInput.setText("￥" + view.getTag().toString() + "/人");
                                        tvInput.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                    }

                                } else if (flag.equals("priceChartered")) {//包船费用
                                    // This is the chartered counterpart of the shared-boat branch,
                                    // with the same placeholder test and the same substring
                                    // parsing. Here the unit is per boat.
                                    if (!"请输入包船定金".equals(depositPrice)) {
                                        String price = depositPrice.substring(1, depositPrice.length() - 2);//去除包船定金的单位之后的值
                                        // For example, a deposit of "￥300/船" parses to 300, so a
                                        // fee of 299 is refused.
                                        if (Integer.parseInt(view.getTag().toString()) < Integer.parseInt(price)) {
                                            ToastUtil.showToast("包船船费不能小于包船定金！");
                                        } else {
                                            tvInput.setText("￥" + view.getTag().toString() + "/船");
                                            tvInput.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                        }
                                    } else {
                                        tvInput.setText("￥" + view.getTag().toString() + "/船");
                                        tvInput.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                    }
                                }
                            } else {
                                ToastUtil.showToast("输入必须大于0！");
                            }

                        }
                    }
                })
                .setNegativeButton("取消", null);
        mBuilder.show();
    }

    /*手动输入定金*/
    public void inputNumberDepositByHand(final String flag, String msg, final TextView tvInput, final String realPrice) {
        // Mirrors inputNumberByHand from the deposit side: here realPrice is the fee TextView's
        // text, and the deposit may not exceed it. Only the priceSpell and priceChartered flags
        // act.
        InputDialogNumber.Builder mBuilder = new InputDialogNumber.Builder(mContext)
                .setTitle("温馨提示")
                .setHint(msg)
                .setLines(1)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same empty and non-positive handling as the fee dialog.
                        if (!view.getTag().toString().equals("")) {
                            if (Integer.parseInt(view.getTag().toString()) > 0) {
                                if (flag.equals("priceSpell")) {//拼船定金  判断一下，如果拼船费用为空，那么设置的定金随便设置，如果不为空，那么不能大于拼船费用，否则不让设置
                                    if (!"请输入拼船船费".equals(realPrice)) {
                                        // The same substring(1, length - 2) parsing turns "￥120/人"
                                        // into "120".
                                        String price = realPrice.substring(1, realPrice.length() - 2);//去除拼船费用的单位之后的值
                                        // A deposit above the fee is refused, while an equal
                                        // deposit is allowed. With a fee of 120, a deposit of 121
                                        // shows the toast.
                                        if (Integer.parseInt(view.getTag().toString()) > Integer.parseInt(price)) {
                                            ToastUtil.showToast("拼船定金不能大于拼船船费");
                                        } else {
                                            tvInput.setText("￥" + view.getTag().toString() + "/人");
                                            tvInput.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                        }
                                    } else {
                                        tvInput.setText("￥" + view.getTag().toString() + "/人");
                                        tvInput.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                    }
                                } else if (flag.equals("priceChartered")) {//包船定金
                                    // If the chartered fee still shows its placeholder, the
                                    // deposit is accepted without comparison.
                                    if (!"请输入包船船费".equals(realPrice)) {
                                        String price = realPrice.substring(1, realPrice.length() - 2);//去除包船费用的单位之后的值
                                        if (Integer.parseInt(view.getTag().toString()) > Integer.parseInt(price)) {
                                            ToastUtil.showToast("包船定金不能大于包船船费");
                                        } else {
                                            tvInput.setText("￥" + view.getTag().toString() + "/船");
                                            tvInput.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                        }
                                    } else {
                                        tvInput.setText("￥" + view.getTag().toString() + "/船");
                                        tvInput.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                    }

                                }
                            } else {
                                ToastUtil.showToast("输入必须大于0！");
                            }

                        }
                    }
                })
                .setNegativeButton("取消", null);

        mBuilder.show();

    }

    /*手动填写信息*/
    public void inputContent(final String flag, String msg, final TextView tvInput) {
        // Free-text counterpart of the number dialogs. Non-empty text is copied unchanged into
        // tvInput for the name and area flags.
        InputDialog.Builder mBuilder = new InputDialog.Builder(mContext)
                .setTitle("温馨提示")
                .setHint(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty input leaves both the text and the color untouched.
                        if (!view.getTag().toString().equals("")) {
                            if (flag.equals("name")) {//船长名字
                                tvInput.setText(view.getTag().toString());
                            } else if (flag.equals("area")) {//区域
                                tvInput.setText(view.getTag().toString());
                            }
                            // This sits outside the flag checks, so the color changes for any
                            // non-empty input, even when no text was written.
                            tvInput.setTextColor(mContext.getResources().getColor(R.color.textColor));
                        }
                    }
                })
                .setNegativeButton("取消", null);
        mBuilder.show();
    }

    /*保存为模板*/
    public void addShipTemplate(String sId, String type, String mPublish, String templateName,
                                String captainName, double mLat, double mLon, String mDetailAddress, String fishPlace, String peopleNum,
                                String depositMoney, String price, String mainFish, String fishFoods, String fishMethod, String equipInfo,
                                String otherInfo) {
        // Every ending path hides this progress indicator again: onCompleted after parsing, and
        // onError.
        addTemplateView.showProgress();
        // Coordinates are sent as strings via String.valueOf, so 30.5 becomes "30.5". The network
        // work runs on an IO thread, and callbacks arrive on the main thread, where view calls are
        // made.
        mCompositeSubscription.add(
                dataManager.addShipTemplate(sId, type, mPublish, templateName,
                        captainName, String.valueOf(mLat), String.valueOf(mLon), mDetailAddress, fishPlace, peopleNum,
                        depositMoney, price, mainFish, fishFoods, fishMethod, equipInfo,
                        otherInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResponseBody>() {
                            @Override
                            public void onCompleted() {
                                // If the body could not be read during this call, templateJson
                                // holds the previous response's text, or null, in which case no
                                // result callback fires.
                                if (templateJson != null) {
                                    try {
                                        // The body must be a JSON object with message and reCode
                                        // keys. A missing key throws JSONException, which is only
                                        // printed, so neither the success nor the failure callback
                                        // runs.
                                        JSONObject jsonObject = new JSONObject(templateJson);
                                        String msg = jsonObject.getString("message");
                                        int reCode = jsonObject.getInt("reCode");

                                        // Only reCode 200 counts as success. Any other code passes
                                        // the server's message to the failure callback.
                                        if (reCode == 200) {
                                            addTemplateView.addShipNewsTemplateSuccess(msg);
                                        } else {
                                            addTemplateView.addShipNewsTemplateFailed(msg);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Placed outside the try block, so the progress indicator hides
                                // even when parsing fails.
                                addTemplateView.hideProgress();

                            }

                            @Override
                            public void onError(Throwable e) {
                                // String.valueOf turns a null exception message into the text
                                // "null" before logging.
                                Log.i("error", String.valueOf(e.getMessage()));
                                addTemplateView.hideProgress();
                                // Gives the user a fixed network-problem message, whatever the
                                // cause.
                                addTemplateView.addShipNewsTemplateFailed("网络可能有些问题，请检查您的网络设置！");
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    // string() reads the whole body. On IOException the field
                                    // keeps its earlier value.
                                    templateJson = responseBody.string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
    }

    /*请求模板详情*/
    public void getShipTemplateDetail(String templateId) {
        // No progress is shown for this request. A failed request goes to getTemplateDetailFailed.
        mCompositeSubscription.add(
                dataManager.getTemplateDetail(templateId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<TemplateDetailBean>() {
                            @Override
                            public void onCompleted() {
                                // mData is null only until the first detail response arrives.
                                // While it is null, the view hears nothing.
                                if (mData != null) {
                                    String msg = mData.getMessage();
                                    int reCode = mData.getReCode();

                                    if (reCode == 200) {
                                        addTemplateView.getTemplateDetailSuccess(mData);
                                    } else {
                                        addTemplateView.getTemplateDetailFailed(msg);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network errors are reported with fixed text, and the exception
                                // itself is discarded.
                                addTemplateView.getTemplateDetailFailed("网络可能有些问题，请检查您的网络设置！");
                            }

                            @Override
                            public void onNext(TemplateDetailBean templateDetailBean) {
                                // Stored for onCompleted, which judges the result once the stream
                                // ends.
                                mData = templateDetailBean;
                            }
                        }));
    }

    /*保存修改后的模板*/
    public void modifyShipTemplate(int id, String sId, String type, String mPublish, String templateName,
                                   String captainName, double mLat, double mLon, String mDetailAddress, String fishPlace, String peopleNum,
                                   String depositMoney, String price, String mainFish, String fishFoods, String fishMethod, String equipInfo,
                                   String otherInfo) {
        // Works like addShipTemplate but also sends the template id. Its raw response goes into
        // the same templateJson field.
        addTemplateView.showProgress();
        mCompositeSubscription.add(
                dataManager.modifyShipTemplate(id, sId, type, mPublish, templateName,
                        captainName, String.valueOf(mLat), String.valueOf(mLon), mDetailAddress, fishPlace, peopleNum,
                        depositMoney, price, mainFish, fishFoods, fishMethod, equipInfo,
                        otherInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResponseBody>() {
                            @Override
                            public void onCompleted() {
                                // Same parsing rules as the add flow, but results go to the modify
                                // callbacks.
                                if (templateJson != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(templateJson);
                                        String msg = jsonObject.getString("message");
                                        int reCode = jsonObject.getInt("reCode");

                                        if (reCode == 200) {
                                            addTemplateView.modifyShipNewsTemplateSuccess(msg);
                                        } else {
                                            addTemplateView.modifyShipNewsTemplateFailed(msg);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                addTemplateView.hideProgress();

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i("error", String.valueOf(e.getMessage()));
                                addTemplateView.hideProgress();
                                addTemplateView.modifyShipNewsTemplateFailed("网络可能有些问题，请检查您的网络设置！");
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    templateJson = responseBody.string();
                                    // Logs the raw response body, which shows exactly what the
                                    // parser received.
                                    Log.i("backJson", templateJson);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
    }
}
