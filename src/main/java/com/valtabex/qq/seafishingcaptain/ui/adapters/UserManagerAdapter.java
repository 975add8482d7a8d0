/*
 * Shows a list of users, each row with a portrait, a name, a phone number and a checkbox, and
 * keeps the checked rows in a SparseBooleanArray keyed by adapter position. setData supplies the
 * rows and a page key: the key "my" hides the checkbox and any other key shows it. setShowCheckBox
 * sets a one-shot flag that the next bind turns into check-all or clear-all of the stored states.
 * Tapping a row toggles its checkbox, whose listener updates the stored state, and then reports
 * the position to the registered OnItemClickListener.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.UserManagerBean;
import com.valtabex.qq.seafishingcaptain.utils.GlideUtil;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserManagerAdapter extends RecyclerView.Adapter<UserManagerAdapter.UserViewHolder> {

    private Context mContext;
    /**
     * Page key, set together with mData by setData, so it is present whenever there are rows to
     * bind.
     */
    private String mWhichPage;
    private List<UserManagerBean.ReDataBean.DataBean> mData;
    private GlideUtil glideUtil;
    /**
     * One-shot command: "" means none, and "1" or "2" is used up by the next bind.
     */
    private String showAllFlag = "";
    /**
     * Holds checked positions only: a checked row is stored as true and an unchecked one is
     * deleted. Keys are positions, not users, so after setData swaps the rows the old marks still
     * apply to whatever row now sits at each index.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    public UserManagerAdapter(Context context) {
        this.mContext = context;
        glideUtil=new GlideUtil();

    }

    /**
     * Replaces the rows and the page key and redraws the whole list. The stored checkbox states
     * are left untouched.
     */
    public void setData(List<UserManagerBean.ReDataBean.DataBean> bean, String whichPage) {
        this.mData = bean;
        this.mWhichPage = whichPage;
        notifyDataSetChanged();
    }

    /**
     * "1" stores every row as checked once; "2" unchecks, clears all stored selection once. Both
     * then reset the flag to "".
     */
    public void setShowCheckBox(String showFlag) {
        showAllFlag = showFlag;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_manager, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, final int position) {
        if (mWhichPage.equals("my")) {
            holder.userCheckSelect.setVisibility(View.GONE);
        } else {
            holder.userCheckSelect.setVisibility(View.VISIBLE);
        }
        // The tag carries this binding's position to the check-change listener, because a recycled
        // holder's checkbox is reused for other positions.
        holder.userCheckSelect.setTag(position);
        // Restores the stored state. A position with no key reads as false, so unchecked is the
        // default.
        holder.userCheckSelect.setChecked(mCheckStates.get(position, false));
        if (showAllFlag.equals("1")) {
            holder.userCheckSelect.setChecked(true);
            // The "1" flag is used up by the first row bound too: every row is stored as checked,
            // so later binds show the stored state and keep a row the user has unchecked since.
            for (int i = 0; i < mData.size(); i++) {
                mCheckStates.put(i, true);
            }
            showAllFlag = "";
        } else if (showAllFlag.equals("2")) {
            holder.userCheckSelect.setChecked(false);
            mCheckStates.clear();
            showAllFlag = "";

        }
        // Toggling the checkbox fires its change listener, so the store is already updated when
        // the item-click callback runs with the same position.
        holder.llUserClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.userCheckSelect.setChecked(!holder.userCheckSelect.isChecked());
                onItemClickListener.onItemClick(view, position);
            }
        });
        holder.userPhone.setText(mData.get(position).getMobile());
        holder.userName.setText(mData.get(position).getName());
        // An empty portrait string shows the bundled placeholder instead of loading an image.
        if (!"".equals(mData.get(position).getPortrait())) {
            glideUtil.attach(holder.userIcon).injectImageWithNoPlaceholder(mData.get(position).getPortrait());
        } else {
            holder.userIcon.setImageResource(R.mipmap.placeholder_logo);
        }

        // Reads the position from the tag, not from the captured parameter. Checked adds the key
        // and unchecked deletes it, so the store holds only checked rows.
        holder.userCheckSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int pos = (int) compoundButton.getTag();
                if (b) {
                    mCheckStates.put(pos, true);
                } else {
                    mCheckStates.delete(pos);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // With no data yet the list counts as zero rows, so onBindViewHolder cannot run before
        // setData.
        return mData == null ? 0 : mData.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llUserClick;
        CircleImageView userIcon;
        TextView userName,  userPhone;
        CheckBox userCheckSelect;

        public UserViewHolder(View itemView) {
            super(itemView);
            llUserClick = itemView.findViewById(R.id.ll_user_click);
            userCheckSelect = itemView.findViewById(R.id.user_check_select);
            userIcon = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            userPhone = itemView.findViewById(R.id.user_phone);


        }
    }

    /**
     * Called on every row tap, so it has to be registered before any rows can be tapped.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
