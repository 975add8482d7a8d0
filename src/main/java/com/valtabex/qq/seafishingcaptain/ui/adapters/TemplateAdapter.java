/*
 * Lists boat trip templates from a ShipNewsTemplateBean, one row per element of its getReData
 * list, with the name, trip kind, boat, place, main fish and method. Tapping a row opens the
 * template detail screen. The modify icon opens AddShipTemplateActivity with type "modify". The
 * delete icon asks for confirmation, then passes the template id to the presenter given to the
 * constructor. The adapter never edits its own data; rows change only when setData supplies a new
 * bean.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsTemplateBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.MyTemplatePresenter;
import com.valtabex.qq.seafishingcaptain.ui.activities.AddShipTemplateActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.TemplateDetailActivity;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TempViewHolder>{
    private Context mContext;
    /**
     * The whole response bean, kept by reference. Rows come from its getReData list, and null
     * means no rows.
     */
    private ShipNewsTemplateBean mData;
    /**
     * Handles delete requests. It is set once in the constructor and never replaced.
     */
    private MyTemplatePresenter templatePresenter;
    public TemplateAdapter(Context context,MyTemplatePresenter templatePresenter) {
        mContext=context;
        this.templatePresenter = templatePresenter;
    }

    /**
     * Swaps the bean and redraws all rows; there is no per-item update.
     */
    public void setData(ShipNewsTemplateBean data) {
        this.mData =data;
        this.notifyDataSetChanged();
    }

    @Override
    public TempViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches the row itself.
        // The view is then passed to ScreenAdapterTools.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new TempViewHolder(view);
    }

    /**
     * Both branches of the type check set the text, so a recycled holder never keeps the previous
     * row's label. Each listener indexes getReData with the bound position when it is clicked, so
     * it reads whatever bean setData last installed.
     */
    @Override
    public void onBindViewHolder(@NonNull TempViewHolder holder, final int position) {
        // Type 0 shows as a shared boat, and any other value as a chartered boat.
        if (mData.getReData().get(position).getType()==0){
            holder.templateShipNewsType.setText("船讯类型：拼船");
        }else {
            holder.templateShipNewsType.setText("船讯类型：包船");
        }
        holder.templateTitle.setText(mData.getReData().get(position).getName());
        holder.templateShipName.setText("船名："+mData.getReData().get(position).getSName());
        holder.templateFishPlace.setText("海钓地点："+mData.getReData().get(position).getSite());
        holder.templateMainFish.setText("主鱼种："+mData.getReData().get(position).getFish());
        holder.templateFishMethod.setText("钓法："+mData.getReData().get(position).getJigging());
        holder.llTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击查看模板详情
                Intent intent = new Intent(mContext,TemplateDetailActivity.class);
                // The detail screen gets the id as a String. The modify screen below gets it as
                // getId returns it, so each receiving activity must read its matching extra type.
                intent.putExtra("templateId",String.valueOf(mData.getReData().get(position).getId()));
                intent.putExtra("templateName",mData.getReData().get(position).getName());
                mContext.startActivity(intent);
            }
        });
        //删除模板
        holder.deleteTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Touching outside the dialog does not dismiss it, so only the two buttons close
                // it.
                new CommonDialog.Builder((Activity) mContext)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("您确定要删除该模板吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row stays on screen after this call. It disappears only when
                                // setData supplies a bean without it.
                                templatePresenter.deleteTemplateInfo(String.valueOf(mData.getReData().get(position).getId()));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        //修改模板
        holder.modifyTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddShipTemplateActivity.class);
                intent.putExtra("type","modify");
                intent.putExtra("tId",mData.getReData().get(position).getId());
                intent.putExtra("templateName",mData.getReData().get(position).getName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero until a bean is set. A bean that has been set must return a non-null
        // getReData list.
        return mData == null ? 0 : mData.getReData().size();
    }

    /**
     * Finds each row view once. Unlike ShipViewHolder, it sets no whole-row click; llTemplate
     * carries the row tap instead.
     */
    public class TempViewHolder extends RecyclerView.ViewHolder{

        TextView templateTitle;
        TextView templateShipName;
        TextView templateFishPlace;
        TextView templateMainFish;
        TextView templateFishMethod;
        TextView templateShipNewsType;
        ImageView deleteTemplate;
        ImageView modifyTemplate;
        LinearLayout llTemplate;
        public TempViewHolder(final View itemView) {
            super(itemView);
            llTemplate = itemView.findViewById(R.id.ll_template);
            deleteTemplate = itemView.findViewById(R.id.delete_template);
            modifyTemplate = itemView.findViewById(R.id.modify_template);
            templateTitle = itemView.findViewById(R.id.template_title);
            templateShipName = itemView.findViewById(R.id.template_ship_name);
            templateFishPlace = itemView.findViewById(R.id.template_fish_place);
            templateMainFish = itemView.findViewById(R.id.template_main_fish);
            templateFishMethod = itemView.findViewById(R.id.template_fish_method);
            templateShipNewsType = itemView.findViewById(R.id.template_ship_news_type);


        }
    }

}
