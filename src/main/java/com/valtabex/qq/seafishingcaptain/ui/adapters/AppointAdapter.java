/*
 * Shows appointment dates in a RecyclerView, one row per string in the bean's reData list, and
 * opens AppointSingleDateActivity for the tapped date. setData replaces the whole bean and
 * refreshes every row. Until setData is called the list is empty. The bean is read again at bind
 * and click time rather than copied, so taps always use whatever setData installed last.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.AppointDateListBean;
import com.valtabex.qq.seafishingcaptain.ui.activities.AppointSingleDateActivity;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class AppointAdapter extends RecyclerView.Adapter<AppointAdapter.AppViewHolder> {
    private Context mContext;
    private AppointDateListBean dateListBean;

    public AppointAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(AppointDateListBean bean) {
        this.dateListBean = bean;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appoint_statis, parent, false);
        // Rescales the inflated row through the screen-adaptation library before the holder looks
        // up its views, so every row is sized the same way.
        ScreenAdapterTools.getInstance().loadView(item);
        return new AppViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        holder.itemAppointTime.setText(dateListBean.getReData().get(position));
        holder.llAppointDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the Activity from the adapter's Context. The AppointDate extra is the
                // same string shown in the row, and sId is fixed to "no" on this path.
                Intent intent = new Intent(mContext, AppointSingleDateActivity.class);
                intent.putExtra("AppointDate", dateListBean.getReData().get(position));
                intent.putExtra("sId", "no");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null bean yields zero rows, so onBindViewHolder is never called before setData has
        // supplied data.
        return dateListBean == null ? 0 : dateListBean.getReData().size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llAppointDate;
        private TextView itemAppointTime;

        public AppViewHolder(View itemView) {
            super(itemView);
            llAppointDate = itemView.findViewById(R.id.ll_appoint_date);
            itemAppointTime = itemView.findViewById(R.id.item_appoint_time);
        }
    }
}
