/*
 * Binds a list of ship trip entries to RecyclerView rows, showing times, place, head counts, a
 * deposit marker, the trip kind and a status icon. setData installs the list and the presenter
 * together. Each row's buttons either open another activity with the row's ids and counts as
 * extras, or, after a check, pass the row id to that presenter to cancel or complete the trip. The
 * state string from the constructor and ConstantInfo.userType decide which buttons and icons show.
 * differentDaysByMillisecond compares a formatted time string with now, and it drives both the
 * status icon and the 24-hour wait before a trip can be completed.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.MyShipNewsBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.ShipNewsPresenter;
import com.valtabex.qq.seafishingcaptain.ui.activities.AddOffLineUserActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.AppointSingleDateActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.HaveSignUserActivity;
import com.valtabex.qq.seafishingcaptain.ui.widget.InputDialogTextDesc;
import com.valtabex.qq.seafishingcaptain.utils.GlideUtil;
import com.valtabex.qq.seafishingcaptain.utils.TimeAddUtils;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShipNewsAdapter extends RecyclerView.Adapter<ShipNewsAdapter.ShipViewHolder>{

    //item点击
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int pos);
    }
    private Context mContext;
    /**
     * Null until setOnItemClickListener runs. Each row's click handler calls it directly, so a
     * listener must be set before any row is tapped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Rows are shown in list order. The field is null before the first setData, and getItemCount
     * then reports zero.
     */
    private List<MyShipNewsBean.ReDataBean.DataBean> mData;
    /**
     * Receives cancel and complete requests. It is set only through setData, so it is null until
     * then.
     */
    private ShipNewsPresenter shipNewsPresenter;
    /**
     * When it equals "1", the cancel and complete buttons are hidden and the status icon is made
     * invisible.
     */
    private String mState;

    public ShipNewsAdapter(Context context,String state) {
        mContext=context;
        mState = state;
        glideUtil = new GlideUtil();
    }

    /**
     * Replaces the list and the presenter, then redraws every row. The list is kept by reference.
     */
    public void setData(List<MyShipNewsBean.ReDataBean.DataBean> data,ShipNewsPresenter shipNewsPresenter) {
        this.mData =data;
        this.shipNewsPresenter = shipNewsPresenter;
        this.notifyDataSetChanged();
    }



    private GlideUtil glideUtil;
    @Override
    public ShipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches the row itself.
        // The view then goes to ScreenAdapterTools before the holder is built.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ship_news, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new ShipViewHolder(view);
    }

    /**
     * Each bind sets every visibility, text, icon and listener in both branches, because a
     * recycled holder keeps whatever the previous row left. The listeners index mData with the
     * bound position when they are clicked.
     */
    @Override
    public void onBindViewHolder(@NonNull ShipViewHolder holder, final int position) {
        Log.i("fId",mData.get(position).getId()+"");
        // Cancel and complete stay hidden when the state is "1" or userType is 1; otherwise both
        // show.
        if (mState.equals("1")||ConstantInfo.userType == 1){
            holder.itemShipInfoCancel.setVisibility(View.GONE);
            holder.itemShipInfoDone.setVisibility(View.GONE);
        }else {
            holder.itemShipInfoCancel.setVisibility(View.VISIBLE);
            holder.itemShipInfoDone.setVisibility(View.VISIBLE);
        }
        //是否收取押金
        if (mData.get(position).getMoney()<mData.get(position).getRealMoney()){
            // The deposit icon shows only when money is strictly less than realMoney; equal values
            // hide it.
            holder.depositIcon.setVisibility(View.VISIBLE);
        }else {
            holder.depositIcon.setVisibility(View.GONE);
        }

        glideUtil.attach(holder.itemShipPicture)
                .loadRectangleWithNull(mData.get(position).getImg(),mContext);
        holder.itemShipInfoTitle.setText(mData.get(position).getSite()+"海钓");
        holder.itemShipInfoTime.setText("开始时间："+mData.get(position).getStartDate());
        holder.itemShipInfoEnd.setText("结束时间："+mData.get(position).getEndDate());
        holder.itemShipInfoPlace.setText("出发地："+mData.get(position).getAddr());
        holder.itemShipInfoHaveSignNum.setText("已报名："+mData.get(position).getUNum()+"人");
        // Total seats are reservations plus sign-ups plus remaining seats; for example, 2 + 5 + 3
        // gives 10.
        int num = mData.get(position).getReservationNum()+mData.get(position).getUNum()+mData.get(position).getSurplusNum();
        holder.itemShipInfoTotalPeople.setText("总人数："+num+"人");
        holder.itemShipInfoRemainPeople.setText("剩余："+(mData.get(position).getSurplusNum())+"人");
        holder.itemShipInfoAppointPeople.setText("预约："+mData.get(position).getReservationNum()+"人");
        //已报名人数
        holder.itemShipInfoHaveSignNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击已报名人数 查看已报名用户
                Intent intent = new Intent(mContext,HaveSignUserActivity.class);
                intent.putExtra("sId",String.valueOf(mData.get(position).getId()));
                intent.putExtra("mState",mState);
                intent.putExtra("remainingNum",mData.get(position).getSurplusNum());
                intent.putExtra("offLineNum",mData.get(position).getBelow_uNum());
                // The online count is total sign-ups minus offline ones; for example, uNum 5 and
                // below_uNum 2 give 3.
                intent.putExtra("onLineNum",mData.get(position).getUNum()-mData.get(position).getBelow_uNum());
                Log.i("sId",String.valueOf(mData.get(position).getId()));
                mContext.startActivity(intent);
            }
        });
        //取消船讯
        holder.itemShipInfoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹框 输入取消理由
                new InputDialogTextDesc.Builder((Activity) mContext)
                        .setTitle("温馨提示")
                        .setHint("请输入您取消船讯的理由")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog leaves the entered reason in the button's tag. An
                                // empty reason shows a toast and sends nothing to the presenter.
                                if (!v.getTag().toString().equals("")){
                                    shipNewsPresenter.cancelThisShipNews(mData.get(position).getId(),v.getTag().toString());
                                }else
                                {
                                    ToastUtil.showToast("请输入您取消船讯的理由！");
                                }

                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();


            }
        });
        //完成船讯
        holder.itemShipInfoDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completion is allowed only once now is strictly later than the end time plus 24
                // hours, as TimeAddUtils.addDateHours returns it. A string that fails to parse
                // gives false, so the toast shows instead.
                if (differentDaysByMillisecond(TimeAddUtils.addDateHours(mData.get(position).getEndDate(),24),new Date())){
                    shipNewsPresenter.doneShipNewsClick(mData.get(position).getId());
                    Log.i("mId",""+mData.get(position).getId());
                }else {
                    ToastUtil.showToast("船讯结束24小时以后 才可以点击完成船讯！");
                }
            }
        });
        //点击预约人数 弹出预约详情
        holder.itemShipInfoAppointPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展示 预约详情activity
                Intent intent = new Intent(mContext,AppointSingleDateActivity.class);
                // Takes the first ten characters of the start time, which is the yyyy-MM-dd part
                // when the time follows differentDaysByMillisecond's format. This screen is keyed
                // on getsId, not on the getId used by the other buttons.
                intent.putExtra("AppointDate",mData.get(position).getStartDate().substring(0,10));
                intent.putExtra("sId",mData.get(position).getsId()+"");
                mContext.startActivity(intent);
            }
        });
        //添加线下用户
        holder.imgOffLineSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,AddOffLineUserActivity.class);
                intent.putExtra("type","add");
                // The offline-user screen gets the row id as a String under fId, along with the
                // remaining seat count.
                intent.putExtra("fId",String.valueOf(mData.get(position).getId()));
                intent.putExtra("remainingNum",mData.get(position).getSurplusNum());
                mContext.startActivity(intent);
            }
        });

        if (mState.equals("1")){
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
            holder.shipNewsStatus.setVisibility(View.INVISIBLE);
        }else {
            holder.shipNewsStatus.setVisibility(View.VISIBLE);
        }

        // The status icon is chosen in this order: no seats left, then start time passed, then
        // still open. A trip more than 24 hours past its end has its icon overwritten below with
        // the ended icon.
        if (mData.get(position).getSurplusNum()==0){
            holder.shipNewsStatus.setImageResource(R.mipmap.sign_people_yes);
        }else if (differentDaysByMillisecond(mData.get(position).getStartDate(),new Date())){
            holder.shipNewsStatus.setImageResource(R.mipmap.sign_people_no);
        }else {
            holder.shipNewsStatus.setImageResource(R.mipmap.signing_up);
        }
        Log.i("tag",TimeAddUtils.addDateHours(mData.get(position).getEndDate(),24));
        // Uses the same 24-hour test as the complete button, so the button looks active exactly
        // when a click would go through.
        if (differentDaysByMillisecond(TimeAddUtils.addDateHours(mData.get(position).getEndDate(),24),new Date())){//true 代表当前时间大 已结束
            holder.itemShipInfoDone.setTextColor(mContext.getResources().getColor(R.color.yellow));
            holder.itemShipInfoDone.setBackgroundResource(R.drawable.release_btn_shape);
            holder.shipNewsStatus.setImageResource(R.mipmap.ship_news_have_end);
        }else {
            holder.itemShipInfoDone.setTextColor(mContext.getResources().getColor(R.color.textColorTwo));
            holder.itemShipInfoDone.setBackgroundResource(R.drawable.release_btn_shape_gray);
        }
        //判断是拼船还是包船
        if (mData.get(position).getType()==0){
            // Type 0 shows as a shared boat, and any other value as a chartered boat.
            holder.shipNewsType.setText("拼船");
        }else {
            holder.shipNewsType.setText("包船");
        }
    }

    /**
     * Returns zero until setData supplies a list.
     */
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    //添加点击事件的监听方法
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Looks up every row view once per holder, so binding only has to set values.
     */
    public class ShipViewHolder extends RecyclerView.ViewHolder{

        ImageView itemShipPicture;
        TextView itemShipInfoTitle;
        TextView itemShipInfoTime;
        TextView itemShipInfoEnd;
        TextView itemShipInfoPlace;
        TextView itemShipInfoTotalPeople;
        TextView itemShipInfoHaveSignNum;
        TextView itemShipInfoRemainPeople;
        TextView itemShipInfoCancel;
        TextView itemShipInfoAppointPeople;
        TextView itemShipInfoDone;
        TextView shipNewsType;
        ImageView imgOffLineSign;
        ImageView shipNewsStatus;
        ImageView depositIcon;
        public ShipViewHolder(final View itemView) {
            super(itemView);
            itemShipPicture = itemView.findViewById(R.id.item_ship_picture);
            depositIcon = itemView.findViewById(R.id.deposit_icon);
            imgOffLineSign = itemView.findViewById(R.id.img_off_line_sign);
            itemShipInfoTitle = itemView.findViewById(R.id.item_ship_info_title);
            itemShipInfoPlace = itemView.findViewById(R.id.item_ship_info_place);
            itemShipInfoTime = itemView.findViewById(R.id.item_ship_info_time);
            itemShipInfoEnd = itemView.findViewById(R.id.item_ship_info_end);
            itemShipInfoRemainPeople = itemView.findViewById(R.id.item_ship_info_remain_people);
            itemShipInfoTotalPeople = itemView.findViewById(R.id.item_ship_info_total_people);
            itemShipInfoCancel = itemView.findViewById(R.id.item_ship_info_cancel);
            itemShipInfoHaveSignNum = itemView.findViewById(R.id.item_ship_info_have_sign_num);
            shipNewsStatus = itemView.findViewById(R.id.ship_news_status);
            shipNewsType = itemView.findViewById(R.id.ship_news_type);
            itemShipInfoAppointPeople = itemView.findViewById(R.id.item_ship_info_appoint_people);
            itemShipInfoDone = itemView.findViewById(R.id.item_ship_info_done);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position at click time, not the
                    // position it was first bound at.
                    mOnItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    /**
     * 判断d2是否晚于d1（返回true 代表d2大，返回false 代表d1大或相等）
     *
     * @param d1 格式为 yyyy-MM-dd HH:mm:ss 的时间
     * @param d2 当前系统时间
     * @return d2 晚于 d1 时为 true
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean differentDaysByMillisecond(String d1, Date d2) {
        long diff = 0;
        // A new formatter is made on each call. d1 must match this pattern, or parsing fails and
        // the method returns false.
        SimpleDateFormat smft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = smft.parse(d1);
            // Formatting and then reparsing now drops milliseconds, so both sides compare at
            // whole-second precision.
            date2 = smft.parse(smft.format(d2));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A failed parse of d1 leaves date1 null and gives diff 0, which returns false. Equal
        // times also return false, since only a positive difference counts.
        diff = date1 == null ? 0 : date2.getTime() - date1.getTime();

        if (diff > 0){
            return true;
        }else {
            return false;
        }
    }

}
