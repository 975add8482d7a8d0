/*
 * Backs a list of fishing method names, each row a checkbox whose checked state mirrors the static
 * list MainFishActivity.mMainFishList, which is shared with that activity. Checking a row adds its
 * name to that list and shows its delete button; unchecking removes matching entries and hides the
 * button. The delete button asks for confirmation, drops the name from the shared list and asks
 * the presenter to delete the method with the flag "0". setData has to supply both the data and
 * the presenter before a delete is confirmed.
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
import com.valtabex.qq.seafishingcaptain.ui.activities.MainFishActivity;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class MainFishAdapter extends BaseAdapter {
    private FishMethodBean mData;
    /**
     * Cast to Activity when the delete dialog is built, so it must be one.
     */
    private Context mContext;
    private SelectFishingMethodPresenter presenter;
    private Vibrator vib;

    public MainFishAdapter(Context mContext) {
        this.mContext = mContext;
        vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setData(FishMethodBean mData, SelectFishingMethodPresenter presenter) {
        this.mData = mData;
        this.presenter = presenter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no data set there are zero rows; once data is set, getReData must be non-null.
        return mData == null ? 0 : mData.getReData().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the name string at that position.
        return mData.getReData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //第一步:定义ViewHolder变量
        FishViewHolder holder = null;

        //第二步:如果复用的convertView为空,进行初始化
        if (convertView == null) {

            //第三步:通过inflate方法获得布局
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fish_method, null);

            // Applied only when a row is inflated; reused rows keep the adjustment already made.
            ScreenAdapterTools.getInstance().loadView(convertView);

            //第四步:初始化子控件
            holder = new FishViewHolder();
            holder.cbFishMethod = convertView.findViewById(R.id.cb_fish_method);
            holder.veClick = convertView.findViewById(R.id.ve_click);
            holder.clickDelete = convertView.findViewById(R.id.click_delete);

            //第五步:设置tag
            convertView.setTag(holder);

        } else { //复用

            //获得holder
            holder = (FishViewHolder) convertView.getTag();
        }

        holder.cbFishMethod.setText(mData.getReData().get(position));
        // A recycled row keeps the check of the name it showed before: show this name's own state
        holder.cbFishMethod.setOnCheckedChangeListener(null);
        holder.cbFishMethod.setChecked(MainFishActivity.mMainFishList.contains(mData.getReData().get(position)));
        // The delete button shows only for checked names.
        holder.veClick.setVisibility(holder.cbFishMethod.isChecked() ? View.VISIBLE : View.GONE);

        // The anonymous listener can only capture an effectively final variable, and holder is
        // assigned in two branches, so a final copy is needed.
        FishViewHolder finalHolder = holder;
        holder.cbFishMethod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    finalHolder.veClick.setVisibility(View.VISIBLE);
                    // The name is appended to the shared list that the activity reads.
                    MainFishActivity.mMainFishList.add(mData.getReData().get(position));
                } else {
                    finalHolder.veClick.setVisibility(View.GONE);
                    // Entries are matched by equals on the name string, not by row position.
                    for (int i = 0; i < MainFishActivity.mMainFishList.size(); i++) {
                        if (mData.getReData().get(position).equals(MainFishActivity.mMainFishList.get(i))) {
                            MainFishActivity.mMainFishList.remove(i);
                        }
                    }
                }
            }
        });
        holder.veClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog.Builder((Activity) mContext)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("您确定要删除主鱼种吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The name leaves the shared selection here, before the presenter
                                // is asked to delete it.
                                for (int i = 0; i < MainFishActivity.mMainFishList.size(); i++) {
                                    if (mData.getReData().get(position).equals(MainFishActivity.mMainFishList.get(i))) {
                                        MainFishActivity.mMainFishList.remove(i);
                                    }
                                }
                                // Passes the name itself, not an id, together with the flag "0".
                                presenter.deleteFishMethods(mData.getReData().get(position), "0");
                            }
                        }).setNegativeButton("取消", null)
                        .show();
            }
        });

        return convertView;
    }

    /**
     * 第一步:定义ViewHolder
     */
    class FishViewHolder {
        CheckBox cbFishMethod;
        Button veClick;
        RelativeLayout clickDelete;
    }
}
