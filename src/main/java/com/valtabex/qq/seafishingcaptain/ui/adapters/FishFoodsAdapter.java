/*
 * Shows each name in a FishMethodBean's reData list as a checkable row, and keeps
 * FishFoodActivity's static fishFoodsList in step with those checks. setData must come first:
 * until then getCount reports zero, so the list never asks for rows. getView takes each row's
 * check from whether fishFoodsList contains its name, and a checked row shows a delete button.
 * Confirming that button's dialog drops the name from fishFoodsList and then hands it to the
 * SelectFishingMethodPresenter's deleteFishMethods with the code "1".
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.FishMethodBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.SelectFishingMethodPresenter;
import com.valtabex.qq.seafishingcaptain.ui.activities.FishFoodActivity;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class FishFoodsAdapter extends BaseAdapter {

    private Context mContext;
    private FishMethodBean mData;
    private SelectFishingMethodPresenter presenter;
    private Vibrator vib;

    /**
     * The context must be an Activity, because the delete dialog casts it when it is shown.
     */
    public FishFoodsAdapter(Context mContext) {
        this.mContext = mContext;
        vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The data and the presenter are replaced together and the list is redrawn. The presenter is
     * used only once a delete is confirmed.
     */
    public void setData(FishMethodBean fishMethodBean,SelectFishingMethodPresenter presenter) {
        this.mData = fishMethodBean;
        this.presenter = presenter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null bean yields zero rows, which keeps getItem and getView from reading mData before
        // setData has run.
        return mData == null ? 0 : mData.getReData().size();
    }

    @Override
    public Object getItem(int position) {
        return mData.getReData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FishViewHolder holder;
        // Only a freshly inflated row looks up its views and passes through ScreenAdapterTools. A
        // recycled row reuses the holder stored in its tag, so neither step repeats.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fish_method, null);
            ScreenAdapterTools.getInstance().loadView(convertView);
            holder = new FishViewHolder();
            holder.cbFishMethod = convertView.findViewById(R.id.cb_fish_method);
            holder.veClick = convertView.findViewById(R.id.ve_click);
            holder.clickDelete = convertView.findViewById(R.id.click_delete);
            convertView.setTag(holder);
        } else {
            holder = (FishViewHolder) convertView.getTag();
        }
        holder.cbFishMethod.setText(mData.getReData().get(position));
        // A recycled row keeps the check of the name it showed before: show this name's own state
        holder.cbFishMethod.setOnCheckedChangeListener(null);
        // The listener was detached first because setChecked fires onCheckedChanged, and the old
        // listener still holds the position of the row this view last showed. Left attached, it
        // would add or remove that other name. Example: with reData [A, B, C] and fishFoodsList
        // holding only B, only row 1 comes up checked.
        holder.cbFishMethod.setChecked(FishFoodActivity.fishFoodsList.contains(mData.getReData().get(position)));
        // The delete button is visible only on checked rows.
        holder.veClick.setVisibility(holder.cbFishMethod.isChecked() ? View.VISIBLE : View.GONE);
        final FishViewHolder finalHolder = holder;
        holder.cbFishMethod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener reads mData at this position when it fires, so it acts on whatever
                // the current bean holds there, not on a copy taken when the row was bound.
                if (isChecked) { //被选中显示删除视图，添加到选中的集合
                    finalHolder.veClick.setVisibility(View.VISIBLE);
                    FishFoodActivity.fishFoodsList.add(mData.getReData().get(position));
                } else { //没有被选中隐藏删除视图，从选中的集合移除掉
                    finalHolder.veClick.setVisibility(View.GONE);

                    for (int i=0;i<FishFoodActivity.fishFoodsList.size();i++){ //移除掉
                        if (mData.getReData().get(position).equals(FishFoodActivity.fishFoodsList.get(i))){
                            FishFoodActivity.fishFoodsList.remove(i);
                        }
                    }
                }
            }
        });

        holder.veClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delete needs confirmation: touching outside the dialog does not close it, and
                // the cancel button does nothing more.
                new CommonDialog.Builder((Activity) mContext).setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示").setMessage("您确定要删除鱼食吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i=0;i<FishFoodActivity.fishFoodsList.size();i++){ //移除掉
                                    if (mData.getReData().get(position).equals(FishFoodActivity.fishFoodsList.get(i))){
                                        FishFoodActivity.fishFoodsList.remove(i);
                                    }
                                }
                                // The selection is trimmed before the presenter call so the name
                                // no longer counts as chosen. The name goes to the presenter along
                                // with the fixed code "1".
                                presenter.deleteFishMethods(mData.getReData().get(position),"1");
                            }
                        }).setNegativeButton("取消",null).show();


            }
        });
        return convertView;
    }
    /**
     * Holds one inflated row's views. It is made once per inflation and kept in the row's tag.
     */
    class FishViewHolder {

        public CheckBox cbFishMethod;
        public Button veClick;
        public RelativeLayout clickDelete;
    }
}
