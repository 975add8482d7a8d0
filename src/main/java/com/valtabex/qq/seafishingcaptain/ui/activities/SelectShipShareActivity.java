/*
 * Shows the user's ship notices page by page, keeps only those whose start time has not passed and
 * that still have places left, and lets the user pick some to share. The picks live in checkList
 * (ids) and selectShipNameList (names), which item clicks and the select-all box update, and the
 * confirm button text shows how many there are. Confirming joins the ids into shipNewsIds and asks
 * the presenter for the details of the last picked notice. getShipNewsDetailsSuccess then reads
 * shipNewsIds and builds the share title, text and link, and showShareBoard opens a bottom popup
 * that hands them to the UMShare SDK for WeChat, WeChat Moments, QQ or Qzone.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.MyShipNewsBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsDetailBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.ShipNewsPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.ShipNewsView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.ShareShipInfoAdapter;
import com.valtabex.qq.seafishingcaptain.utils.RecycleViewDivider;
import com.valtabex.qq.seafishingcaptain.utils.TimeAddUtils;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registered with the presenter as its ShipNewsView, so list and detail results come back through
 * the callbacks below.
 */
public class SelectShipShareActivity extends BaseActivity implements ShipNewsView {


    @BindView(R.id.all_select)
    CheckBox allSelect;
    @BindView(R.id.share_recycle)
    RecyclerView shareRecycle;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.confirm_share)
    TextView confirmShare;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private ShipNewsPresenter shipNewsPresenter;
    /**
     * One-based page to request. Refresh resets it to 1, load-more and the empty-page skip raise
     * it, and a failed load-more lowers it again.
     */
    private int mPage = 1;
    /**
     * Latest page response; load-more reads last_page from it, and loads nothing before a first
     * successful load has set it.
     */
    private MyShipNewsBean mShipNewsBean;
    private ShareShipInfoAdapter shareShipInfoAdapter;
    /**
     * Notices kept after filtering, across all loaded pages. The adapter is given this same list,
     * so a click position indexes it directly.
     */
    private List<MyShipNewsBean.ReDataBean.DataBean> mShipData;
    /**
     * Ids appear in the order they were picked and at most once, because a click removes an id
     * that is already present. The last one is the notice whose details are fetched on confirm.
     */
    private List<Integer> checkList;//存储选中的船讯ID
    /**
     * A HashSet, so two picked notices of the same ship give one name, and the names come out in
     * no fixed order when joined.
     */
    private Set<String> selectShipNameList;//存储选中的船讯ID对应的船名
    /**
     * Built by the confirm click and read by getShipNewsDetailsSuccess, so it must be set before
     * the details request returns.
     */
    private StringBuilder shipNewsIds;//分享链接中的船讯id参数
    private StringBuilder shipNames;//展示的信息中显示船名

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_ship;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        shipNewsPresenter = new ShipNewsPresenter(this);
        shipNewsPresenter.onCreate();
        shipNewsPresenter.attachView(this);
        mShipData = new ArrayList<>();
        checkList = new ArrayList<>();
        selectShipNameList = new HashSet<>();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滚动，使其完整显示内容
            }
        };
        shareRecycle.setLayoutManager(manager);
        shareShipInfoAdapter = new ShareShipInfoAdapter(this);
        shareRecycle.setAdapter(shareShipInfoAdapter);
        shareRecycle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.my_divide)));
        shareShipInfoAdapter.setOnItemClickListener(new ShareShipInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Names are rebuilt from checkList on every click, so they always match the
                // current selection.
                selectShipNameList.clear();

                // Toggle: an id already selected is removed, otherwise it is appended. For
                // example, with checkList [5, 8], clicking the row of id 5 leaves [8], and
                // clicking id 9 gives [8, 9].
                if (checkList.contains(mShipData.get(position).getId())) {
                    for (int i = 0; i < checkList.size(); i++) {
                        if (checkList.get(i) == mShipData.get(position).getId()) {
                            checkList.remove(i);
                        }
                    }
                } else {
                    checkList.add(mShipData.get(position).getId());
                }
                // Each selected id is matched against every loaded notice, and the name of each
                // match is added.
                for (int i = 0; i < checkList.size(); i++) {
                    for (int j = 0; j < mShipData.size(); j++) {
                        if (checkList.get(i) == mShipData.get(j).getId()) {
                            selectShipNameList.add(mShipData.get(j).getName());
                        }
                    }

                }
                // The select-all box follows whether all loaded rows are picked. For example, 3
                // rows loaded and 3 ids selected checks it, while 2 of 3 clears it. The button
                // then shows the count, such as "确定(2)".
                if (checkList.size() == mShipData.size())
                    allSelect.setChecked(true);
                else
                    allSelect.setChecked(false);
                confirmShare.setText("确定(" + checkList.size() + ")");
            }
        });
        // The first page is requested at once. Every list request passes the same "2" as its first
        // argument.
        shipNewsPresenter.getMyShipNewsInfo("2", String.valueOf(mPage));

        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts over from page 1 and empties the list first, so the new page is
                // not appended to old rows. The selection lists are left as they are.
                mPage = 1;
                mShipData.clear();
                shareShipInfoAdapter.notifyDataSetChanged();
                shipNewsPresenter.getMyShipNewsInfo("2", String.valueOf(mPage));
            }
        });
        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the check. For example, with last_page 3 and mPage 3,
                // mPage becomes 4, which is past the end, so only the spinner is stopped.
                mPage++;
                // Past the last page, or before any page has loaded, nothing is requested; the
                // load-more spinner is just stopped.
                if (mShipNewsBean == null || mPage > mShipNewsBean.getReData().getLast_page()) {
                    if (smartLayout != null) {
                        smartLayout.finishLoadmore();
                    }
                    ToastUtil.showToast("没有更多内容了！");
                } else {
                    shipNewsPresenter.getMyShipNewsInfo("2", String.valueOf(mPage));
                }

            }
        });
    }

    @OnClick({R.id.all_select, R.id.confirm_share, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all_select:


                // The box has already toggled when this runs, so isChecked gives the new state.
                // Both selection lists are emptied first. Unchecking leaves them empty and passes
                // "2" to the adapter; checking passes "1" and adds the id and name of every loaded
                // notice.
                checkList.clear();
                selectShipNameList.clear();
                if (!allSelect.isChecked()) {
                    shareShipInfoAdapter.setShowCheckBox("2");
                } else {
                    shareShipInfoAdapter.setShowCheckBox("1");
                    // Nothing is added before a first page has loaded.
                    if (mShipNewsBean != null) {
                        for (int i = 0; i < mShipData.size(); i++) {
                            checkList.add(mShipData.get(i).getId());
                            selectShipNameList.add(mShipData.get(i).getName());
                        }
                    }
                }
                confirmShare.setText("确定(" + checkList.size() + ")");
                break;


            case R.id.confirm_share:
                // Confirm needs at least one pick.
                if (checkList.size() > 0) {
                    //首先查看是否设置分享标识
                    if ("".equals(ConstantInfo.portrait)) {
                        // An empty ConstantInfo.portrait sends the user to SetShareFlagActivity
                        // instead. The same value later becomes the share thumbnail.
                        ToastUtil.showToast("先去设置一个分享的标识吧，便于用户区分您的船只！");
                        Intent intent = new Intent(this, SetShareFlagActivity.class);
                        startActivity(intent);
                    } else {

                        // Ids are joined with a trailing comma, so [5, 8] gives "5,8,". The comma
                        // is cut off in getShipNewsDetailsSuccess.
                        shipNewsIds = new StringBuilder();
                        for (int i = 0; i < checkList.size(); i++) {
                            shipNewsIds.append(checkList.get(i)).append(",");
                        }
                        // Only the last picked notice's details are fetched. They fill the
                        // single-notice share, while a multi-notice share uses only the names and
                        // ids.
                        shipNewsPresenter.getShipNewsDetailInfo(checkList.get(checkList.size() - 1));
                    }
                } else {
                    ToastUtil.showToast("请至少选择一条船讯分享！");
                }

                break;
        }
    }

    /**
     * The view's progress hooks do nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getShipNewsSuccess(MyShipNewsBean shipNewsBean) {
        // mPage tells which spinner is running: 1 for the first load or a refresh, anything higher
        // for a load-more.
        if (smartLayout != null) {
            if (mPage == 1) {
                smartLayout.finishRefresh();
            } else {
                smartLayout.finishLoadmore();
            }
        }
        // Kept so load-more can compare against last_page.
        mShipNewsBean = shipNewsBean;
        for (int i = 0; i < shipNewsBean.getReData().getData().size(); i++) {
            //未过期且还有剩余人数的船讯才能显示
            if (!differentDaysByMillisecond(shipNewsBean.getReData().getData().get(i).getStartDate(), new Date()) && shipNewsBean.getReData().getData().get(i).getSurplusNum() > 0)
                mShipData.add(shipNewsBean.getReData().getData().get(i));
        }
        // If filtering left nothing at all, the next page (if there is one) is requested at once
        // and the no-data view stays up meanwhile.
        if (mShipData.size() == 0) {
            // For example, if every notice on page 1 of 3 is filtered out, page 2 is requested and
            // mPage becomes 2, so its result finishes a load-more, not a refresh.
            if (mPage < shipNewsBean.getReData().getLast_page()) {
                mPage++;
                shipNewsPresenter.getMyShipNewsInfo("2", String.valueOf(mPage));//直接到下一页加载
            }
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
            // The adapter gets the same list object on every page.
            shareShipInfoAdapter.setData(mShipData);
        }
    }

    @Override
    public void getShipNewsFailed(String msg) {
        if (smartLayout != null) {
            if (mPage == 1) {
                smartLayout.finishRefresh();
            } else {
                smartLayout.finishLoadmore();
                // The page that failed is asked for again by the next load-more.
                mPage--;
            }
        }
        ToastUtil.showToast(msg);
    }

    /**
     * The cancel and done callbacks of ShipNewsView have no work on this screen.
     */
    @Override
    public void cancelShipNewsSuccess(String msg) {

    }

    @Override
    public void cancelShipNewsFailed(String msg) {

    }

    @Override
    public void doneShipNewsSuccess(String msg) {

    }

    @Override
    public void doneShipNewsFailed(String msg) {

    }

    @Override
    public void getShipNewsDetailsSuccess(ShipNewsDetailBean shipNewsDetailBean) {
        // Strips the trailing comma for the id parameter of the share link, so "5,8," becomes
        // "5,8".
        String checkIds = shipNewsIds.toString().substring(0, shipNewsIds.toString().length() - 1);

        // One pick shares that notice's date, ship and captain; more picks share a list of ship
        // names.
        if (checkList.size() == 1) {
            //分享单条船讯
            StringBuilder contentBuild = new StringBuilder();
            String dateStr;
            String noTimeDateStr;

            // A start longer than 10 characters is taken as date plus time. The first 10
            // characters give the date and its weekday, and the characters from length-8 to
            // length-3 give hours and minutes, so a start ending "08:30:00" gives "08:30".
            if (shipNewsDetailBean.getReData().getStartDate().length() > 10) {
                //获取具体年月日后转星期几
                String mDate = shipNewsDetailBean.getReData().getStartDate().substring(0, 10);
                String week = "";
                try {
                    week = TimeAddUtils.getWeekOfDate(mDate);
                } catch (ParseException e) {
                    // If the weekday cannot be worked out, week stays empty and the text shows
                    // "()".
                    e.printStackTrace();
                }
                String mTime = shipNewsDetailBean.getReData().getStartDate().substring(shipNewsDetailBean.getReData().getStartDate().length() - 8, shipNewsDetailBean.getReData().getStartDate().length() - 3);
                dateStr = mDate + " (" + week + ") " + mTime;
                // noTimeDateStr runs from the start date to the first 10 characters of the end
                // date. It becomes the second line of the WeChat Moments title.
                noTimeDateStr = mDate + " (" + week + ") 至" + shipNewsDetailBean.getReData().getEndDate().substring(0, 10);
            } else {
                //直接显示时间段
                dateStr = shipNewsDetailBean.getReData().getStartDate();
                noTimeDateStr = shipNewsDetailBean.getReData().getStartDate() + "至" + shipNewsDetailBean.getReData().getEndDate().substring(0, 10);
            }
            Log.i("dateStr", dateStr);
            contentBuild.append("日期：").append(dateStr)
                    .append("\n船名：").append(shipNewsDetailBean.getReData().getName())
                    .append("   船长名：").append(shipNewsDetailBean.getReData().getUName());
            String content = contentBuild.toString();

            // A userType of 0 puts referrer=0 in the link; any other user type puts
            // ConstantInfo.phone.
            if (ConstantInfo.userType == 0) {
                // shareType 0 makes the Moments title use the ship name, places left and date
                // range.
                showShareBoard(ConstantInfo.portrait, "海钓报名    剩余人数：" + shipNewsDetailBean.getReData().getSurplusNum() + "人", content,
                        "http://www.share-host.example/fenxiang/shareCaptain.html?id=" + checkIds + "&referrer=0",
                        shipNewsDetailBean.getReData().getSurplusNum(), shipNewsDetailBean.getReData().getName(), noTimeDateStr, 0);

            } else {
                showShareBoard(ConstantInfo.portrait, "海钓报名    剩余人数：" + shipNewsDetailBean.getReData().getSurplusNum() + "人", content,
                        "http://www.share-host.example/fenxiang/shareCaptain.html?id=" + checkIds + "&referrer=" + ConstantInfo.phone,
                        shipNewsDetailBean.getReData().getSurplusNum(), shipNewsDetailBean.getReData().getName(), noTimeDateStr, 0);

            }
        } else if (checkList.size() > 1) {
            //分享多条船讯
            shipNames = new StringBuilder();
            for (String shipName : selectShipNameList) {
                shipNames.append(shipName).append(",");
            }
            String checkShipNames = shipNames.toString().substring(0, shipNames.toString().length() - 1);
            StringBuilder contentBuildOne = new StringBuilder();
            // The text ends with three spaces and the five characters "详情请点击". showShareBoard cuts
            // exactly those five for the Moments title.
            contentBuildOne.append("近期海钓报名：").append(checkShipNames).append("   详情请点击");
            if (ConstantInfo.userType == 0) {
                // shareType 1 with no count, ship name or date, since only the text and link are
                // used.
                showShareBoard(ConstantInfo.portrait, "海钓报名", contentBuildOne.toString(),
                        "http://www.share-host.example/fenxiang/shareCaptain.html?id=" + checkIds + "&referrer=0", 0, "", "", 1);
            } else {
                showShareBoard(ConstantInfo.portrait, "海钓报名", contentBuildOne.toString(),
                        "http://www.share-host.example/fenxiang/shareCaptain.html?id=" + checkIds + "&referrer=" + ConstantInfo.phone, 0, "", "", 1);

            }
        }
    }

    @Override
    public void getShipNewsDetailsFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * One listener serves all four buttons. Each callback gets the platform, and the toasts show
     * its string form.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        //分享开始的回调
        public void onStart(SHARE_MEDIA platform) {

        }

        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // No success toast is shown when the platform's string form is "WEIXIN".
            if (!("WEIXIN" + "").equals(platform + "")) {
                ToastUtil.showToast(platform + " 分享成功啦");
            }
        }

        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(platform + " 分享失败啦");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(platform + " 分享取消了");
        }
    };

    /**
     * Builds a new popup on every call. The plain link object carries title, text and the shareImg
     * thumbnail and goes to WeChat, QQ and Qzone. Moments gets its own object, with only a
     * thumbnail and a title chosen by shareType (0 for one notice, otherwise a list). remainNum,
     * shareShipName and notimeDate are used only when shareType is 0.
     */
    private void showShareBoard(String shareImg, String shareTitle, String shareIntroduce, String androidShareUrl,
                                int remainNum, String shareShipName, String notimeDate, int shareType) {
        final PopupWindow popupWindow = new PopupWindow(this);
        View contentView = View.inflate(this, R.layout.share_popupwindow_view, null);
        ScreenAdapterTools.getInstance().loadView(contentView);
        // The cancel text just closes the popup.
        TextView shareDismiss = contentView.findViewById(R.id.share_dismiss);
        shareDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView _wx = contentView.findViewById(R.id.wx);

        // One thumbnail object is shared by both link objects.
        UMImage thumb = new UMImage(this, shareImg);
        final UMWeb web = new UMWeb(androidShareUrl);
        web.setTitle(shareTitle);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(shareIntroduce);//描述
        _wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(SelectShipShareActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                // Each button closes the popup right after starting its share. This fires the
                // dismiss listener, which restores the window's alpha.
                popupWindow.dismiss();
            }
        });
        TextView _wxCircle = contentView.findViewById(R.id.wx_circle);
        final UMWeb webCircle = new UMWeb(androidShareUrl);
        webCircle.setThumb(thumb);
        // For shareType 1 the last five characters are cut and a new line is added, so "近期海钓报名：A,B
        // 详情请点击" becomes "近期海钓报名：A,B   " followed by "\n点击查看详情".
        if (shareType == 0) {
            webCircle.setTitle(shareShipName + "海钓报名   剩余人数：" + remainNum + "人\n" + notimeDate);
        } else
            webCircle.setTitle(shareIntroduce.substring(0, shareIntroduce.length() - 5) + "\n" + "点击查看详情");
        _wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(SelectShipShareActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(webCircle)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        TextView _qq = contentView.findViewById(R.id.qq);
        _qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(SelectShipShareActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        TextView _zero = contentView.findViewById(R.id.zero);
        _zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(SelectShipShareActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(contentView);
        // Full width and as tall as its content, shown centred at the bottom of llShare's window.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        // 设置背景
        popupWindow.setBackgroundDrawable(null);
        // 设置可以触摸
        popupWindow.setTouchable(true);
        // 设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);
        // The activity window is dimmed to half alpha while the popup shows; poponDismissListener
        // sets it back to 1.
        backgroundAlpha(0.5f);
        // 设置可以获取焦点
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(llShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 在底部居中显示
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    //设置背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window, from 0 (transparent) to 1 (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //添加PopupWindow的关闭时间监听器,关闭的时候将背景透明设置回来
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    //开始时间早于endDay时返回true
    public static boolean differentDaysByMillisecond(String startDay, Date endDay) {
        // The current time is formatted and parsed back so both sides hold whole seconds. A start
        // of 08:00:00 seen at 08:00:00.700 compares equal, while at 08:00:01 the gap is 1000 ms
        // and the result is true.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format.parse(startDay);
            date2 = format.parse(format.format(endDay));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Equal times give false, so a notice starting at this very second still counts as not
        // expired; so does a start that does not parse.
        return date1 != null && date2.getTime() - date1.getTime() > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)  {
        // Results are passed to UMShareAPI so the share SDK can complete shares that return
        // through an activity result.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is paused along with the activity.
        if (shipNewsPresenter != null) {
            shipNewsPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped and dropped before the activity is destroyed; the null checks
        // skip it afterwards.
        if (shipNewsPresenter != null) {
            shipNewsPresenter.onStop();
            shipNewsPresenter = null;
        }
        super.onDestroy();
    }
}
