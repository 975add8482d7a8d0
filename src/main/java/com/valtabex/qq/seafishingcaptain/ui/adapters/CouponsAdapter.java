/*
 * Shows a captain's coupons in a RecyclerView list and wires each row to actions: tapping the row
 * opens CouponsDetailActivity with the coupon id, the delete and provide icons each ask for
 * confirmation in a CommonDialog before calling CouponsPresenter with that id, and the share icon
 * opens a bottom share popup. Rows appear only after setData supplies a list, and each row reads
 * that list by position both at bind time and when a button is pressed. A bound row shows the ship
 * name, the creation time with its last three characters cut, the validity, the remaining count,
 * and the total as face value times count. While the share popup is open it dims the host
 * Activity's window, and its dismiss listener restores it.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.CouponsBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.CouponsPresenter;
import com.valtabex.qq.seafishingcaptain.ui.activities.CouponsDetailActivity;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

/**
 * 优惠券适配器
 */
public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.ViewHolder> {

    /**
     * Host Activity, required rather than a plain Context because the share popup anchors on a
     * view of its layout and changes its window alpha.
     */
    private Activity mContext;
    /**
     * Null until setData runs, and getItemCount reports zero rows while it is.
     */
    private List<CouponsBean.ReDataBean> mData;
    /**
     * Receives delete and send requests; the adapter only passes it the coupon id and does not
     * change mData itself.
     */
    private CouponsPresenter couponsPresenter;

    public CouponsAdapter(Activity mContext, CouponsPresenter couponsPresenter) {
        super();
        this.mContext = mContext;
        this.couponsPresenter = couponsPresenter;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row, so later changes
     * to that list show only after another notify call.
     */
    public void setData(List<CouponsBean.ReDataBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons_adapter, parent, false);
        // Scales the inflated row for the screen before the holder looks up its child views.
        ScreenAdapterTools.getInstance().loadView(itemView);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Listeners are set anew on every bind and capture this bind's position, so a recycled
        // holder acts on the coupon it currently shows.
        holder.ivShareCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No field of the coupon goes into the shared content; title, logo, description
                // and link are the same whatever UIds holds.
                String title = "海钓优惠券，天天免费领";
                if ("".equals(mData.get(position).getUIds())) {
                    title = "海钓优惠券，天天免费领";
                    String logo = "http://www.share.example/fenxiang/yhlogo.png";
                    String text = "【示例渔港领券中心】好券免费领，优惠天天享不停！领券后报名，省钱很简单！";
                    String url = "http://www.share.example/fenxiang/couponShare.html";
                    showShareBoard(logo, title, text, url);
                } else {
                    title = "海钓优惠券，天天免费领";
                    String logo = "http://www.share.example/fenxiang/yhlogo.png";
                    String text = "【示例渔港领券中心】好券免费领，优惠天天享不停！领券后报名，省钱很简单！";
                    String url = "http://www.share.example/fenxiang/couponShare.html";
                    showShareBoard(logo, title, text, url);
                }
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing reaches the presenter until the user confirms, and touching outside the
                // dialog does not close it.
                new CommonDialog.Builder(mContext)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("删除后将无法恢复，请谨慎选择！")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onClick(View view) {
                                // The adapter does not remove the row here; the list changes only
                                // when setData is called again.
                                couponsPresenter.deleteCoupons(String.valueOf(mData.get(position).getId()));
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        holder.couponsProvide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CommonDialog.Builder(mContext)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("确定将该优惠券发放到平台吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onClick(View view) {
                                // As with delete, the row's look changes only after a new list
                                // with status 1 arrives through setData.
                                couponsPresenter.sendCoupons(String.valueOf(mData.get(position).getId()));
                            }
                        }).setNegativeButton("取消",null).show();
            }
        });

        //整个item的点击跳转
        holder.rlItemCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent4CouponsDetail = new Intent(mContext, CouponsDetailActivity.class);
                // The detail screen receives the coupon id as a String under the extra key "id".
                intent4CouponsDetail.putExtra("id", String.valueOf(mData.get(position).getId()));
                mContext.startActivity(intent4CouponsDetail);
            }
        });

        //如果已经发放到平台，则改变图标为已发放
        //如果优惠券有剩余数量，则显示分享按钮
        if (mData.get(position).getStatus() == 1) {
            //如果是通用券，才会显示分享
            if ("".equals(mData.get(position).getUIds())) {
                // The share icon shows only when status is 1, UIds is empty and residue is above
                // zero: status 1, UIds "" and residue 3 shows it, residue 0 hides it, and any
                // non-empty UIds hides it. Every branch sets visibility because recycled holders
                // would otherwise keep the previous row's state.
                if (mData.get(position).getResidue() > 0) {
                    holder.ivShareCoupons.setVisibility(View.VISIBLE);
                } else {
                    holder.ivShareCoupons.setVisibility(View.GONE);
                }
            } else {
                //如果是专用券，则不需要显示分享
                holder.ivShareCoupons.setVisibility(View.GONE);
            }
            holder.couponsProvide.setImageResource(R.mipmap.have_send_coupons_icon);
            // Must stay after the setOnClickListener call above, because setting a click listener
            // makes the view clickable again; this order is what disables the provide icon for
            // sent coupons.
            holder.couponsProvide.setClickable(false);
        } else {
            holder.ivShareCoupons.setVisibility(View.GONE);
            holder.couponsProvide.setImageResource(R.mipmap.coupons_can_provide_icon);
            // Any status other than 1 shows the provide icon and accepts taps.
            holder.couponsProvide.setClickable(true);
        }

        //是否通用券
        if ("".equals(mData.get(position).getUIds())) {
            // An empty UIds marks a general coupon and any other value a dedicated one; the
            // newline splits the label over two lines.
            holder.tvCouponsType.setText("通用\n优惠券");
        } else {
            holder.tvCouponsType.setText("专用\n优惠券");
        }


        //轮船名称
        holder.tvCouponsShip.setText(mData.get(position).getShip_name());

        //创建时间
        holder.tvCreateTime.setText(mData.get(position).getCreateTime().substring(0, mData.get(position).getCreateTime().length() - 3));

        //有效期
        holder.tvCouponsEndDate.setText("*有效期" + mData.get(position).getValidity() + "*");

        //剩余数量
        holder.tvCouponsRemainNum.setText(mData.get(position).getResidue() + "");

        //优惠券面值、数量、总额综合
        holder.tvCouponsMoneyNumAll.setText("面值" + mData.get(position).getPrice() + "元/数量" + mData.get(position).getNum() + "张/总额" + mData.get(position).getPrice() * mData.get(position).getNum() + "元");

    }

    @Override
    public int getItemCount() {
        // Zero rows while no list is set, so onBindViewHolder is not reached with a null mData.
        return mData == null ? 0 : mData.size();
    }


    /**
     * Looks up the row's views once per inflated row so binds skip repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDelete;
        ImageView ivShareCoupons;
        ImageView couponsProvide;
        TextView tvCouponsShip;
        TextView tvCouponsEndDate;
        TextView tvCouponsType;
        TextView tvCreateTime;
        TextView tvCouponsMoneyNumAll;
        TextView tvCouponsRemainNum;
        RelativeLayout rlItemCoupons;

        public ViewHolder(View itemView) {
            super(itemView);

            rlItemCoupons = itemView.findViewById(R.id.rl_item_coupons);
            tvCouponsType = itemView.findViewById(R.id.tv_coupons_type);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            tvCouponsShip = itemView.findViewById(R.id.tv_coupons_ship);
            tvCouponsRemainNum = itemView.findViewById(R.id.tv_coupons_remain_num);
            tvCouponsMoneyNumAll = itemView.findViewById(R.id.tv_coupons_money_num_all);
            tvCouponsEndDate = itemView.findViewById(R.id.tv_coupons_end_date);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivShareCoupons = itemView.findViewById(R.id.iv_share_coupons);
            couponsProvide = itemView.findViewById(R.id.coupons_provide);

        }
    }


    /**
     * One listener shared by every share action started from any popup, reporting the outcome with
     * a toast built from the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // The enum's string form is its constant name, so a successful WEIXIN share shows no
            // toast while WEIXIN_CIRCLE, QQ and QZONE do.
            if (("" + platform).equals("WEIXIN")) {
            } else {
                ToastUtil.showToast(platform + " 分享成功啦");
            }

        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(platform + " 分享失败啦");
            // A null throwable skips the log line but the failure toast above still shows.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(platform + " 分享取消了");
        }
    };

    /**
     * 第三方分享
     * androidShareUrl Android端H5分享链接
     */
    public void showShareBoard(String shareImg, String shareTitle, String shareIntroduce, String androidShareUrl) {
        // A new popup is built on each press of a share icon; nothing is kept between calls.
        PopupWindow popupWindow = new PopupWindow();
        View contentView = View.inflate(mContext, R.layout.share_popupwindow_view, null);
        ScreenAdapterTools.getInstance().loadView(contentView);
        TextView shareDismiss = contentView.findViewById(R.id.share_dismiss);
        shareDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView _wx = contentView.findViewById(R.id.wx);
        // One web object carrying title, thumbnail and description is reused by all four platform
        // buttons.
        UMImage thumb = new UMImage(mContext, shareImg);
        UMWeb web = new UMWeb(androidShareUrl);
        web.setTitle(shareTitle);
        web.setThumb(thumb);
        web.setDescription(shareIntroduce);
        _wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing right after share() closes the popup while the share continues, and
                // fires the dismiss listener that restores the window alpha.
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });
        TextView _wxCircle = contentView.findViewById(R.id.wx_circle);
        _wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });
        TextView _qq = contentView.findViewById(R.id.qq);
        _qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });
        TextView _zero = contentView.findViewById(R.id.zero);
        _zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setTouchable(true);
        //设置点击popupWindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);
        // Dims the whole Activity window to half opacity before the popup appears.
        backgroundAlpha(0.5f);//0.0-1.0
        // With both focusable and outside touch on, a tap outside the popup or the back key closes
        // it.
        popupWindow.setFocusable(true);
        // The host Activity's layout must contain rl_coupons_title; bottom and horizontal-center
        // gravity with zero offsets place the popup at the bottom edge of the window.
        popupWindow.showAtLocation((View) mContext.findViewById(R.id.rl_coupons_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 设置屏幕背景透明效果
     */
    public void backgroundAlpha(float bgAlpha) {
        // Reads, edits and writes back the window attributes; the change affects the entire
        // Activity window, not only the list.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * The cancel text, each platform button and an outside tap all close through dismiss, so this
     * listener lifts the dim after each of them.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        //在dismiss中恢复透明度
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

}
