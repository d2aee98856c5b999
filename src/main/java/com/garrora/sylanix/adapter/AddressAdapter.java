/*
 * Shows a list of user addresses, one row each with receiver, phone, district plus detail text,
 * edit and delete buttons and a "set as default" checkbox. Each click handler receives the row
 * position captured at bind time and passes it to an optional OnAddressItemClickListener. Ticking
 * the checkbox first rewrites the isDefault flag of every bean so that exactly one is 1, then
 * redraws, so the checkbox state is always read back from the beans. The adapter keeps the
 * caller's list by reference, and addData, removeData and singleToggle change that same list.
 */
package com.garrora.sylanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.google.android.material.snackbar.Snackbar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.UserAddressBean;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {
    private final Context mContext;
    /**
     * Optional; each click handler checks it for null at click time, so it can be set before or
     * after rows are bound.
     */
    private OnAddressItemClickListener mOnAddressItemClickListener;
    /**
     * Held by reference, not copied: insertions, removals and default-flag changes made here are
     * visible to whoever owns the list.
     */
    private List<UserAddressBean> mData;
    private int selectPosition = -1;
    private String defaultAddress;

    public void setItemEditClickListner(OnAddressItemClickListener listner) {
        this.mOnAddressItemClickListener = listner;
    }

    public AddressAdapter(Context context, List<UserAddressBean> data) {
        mContext = context;
        mData = data;
    }


    /**
     * Swaps in a new list reference and rebinds every row, since nothing is known about how the
     * old and new lists differ.
     */
    public void setData(List<UserAddressBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to RecyclerView, which adds the row itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.address_list_item, parent, false);
        return new MyViewHolder(inflate);
    }


    /**
     * 初始化item数据
     * */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.getRootView().setTag(position);
        final UserAddressBean address = mData.get(position);
        holder.getTvName().setText(address.getReceiver());
        holder.getTvPhone().setText(address.getPhone());
        // District and detail are joined with no separator.
        holder.getTvDetail().setText(address.getDistrict() + address.getDetail());

        // New listeners are set on every bind, replacing those left on a recycled row, so each
        // click reports the position this row was last bound at.
        holder.getTvDelete().setOnClickListener((v) ->{
            MethodInfo.onClickEventEnter(v, AddressAdapter.class);
            if (mOnAddressItemClickListener != null) {
                mOnAddressItemClickListener.onItemDeleteClick(position);
            };
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        holder.getTvEdit().setOnClickListener((v) ->{
            MethodInfo.onClickEventEnter(v, AddressAdapter.class);
            if (mOnAddressItemClickListener != null) {
                mOnAddressItemClickListener.onItemEditClick(position);
            }
            Snackbar.make(v, "编辑", Snackbar.LENGTH_SHORT).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        holder.getCkDefault().setOnClickListener((v) -> {
            MethodInfo.onClickEventEnter(v, AddressAdapter.class);
            defaultAddress = address.getDistrict() + address.getDetail();
            // The flags are updated before the listener runs, so the listener already sees the new
            // default in the list.
            singleToggle(position);
            if (mOnAddressItemClickListener != null) {
                mOnAddressItemClickListener.onItemDefaultClick(position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        // The checkbox is re-set on every bind from the bean, not kept from the click, so recycled
        // rows never carry another row's state.
        if (address.getIsDefault() == 1) {
            holder.getCkDefault().setText("默认地址");
            holder.getCkDefault().setChecked(true);
        } else {
            holder.getCkDefault().setText("设为默认地址");
            holder.getCkDefault().setChecked(false);
        }

    }

    /**
     * 改变checkbox的选择状态
     */
    private void singleToggle(int position) {
        // Sets the clicked row to 1 and all others to 0; for example, with three rows and position
        // 1 the flags become 0, 1, 0. An empty list leaves nothing to change.
        int itemCount = mData.size();
        for (int index = 0; index < itemCount; index++) {
            if (index == position) {
                //单选的点击
                mData.get(index).setIsDefault(1);
            } else {
                mData.get(index).setIsDefault(0);
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * List.add shifts later items down, and position must be between 0 and size. For example,
     * inserting into four items at 1 gives size 5 and rebinds rows 1 to 4 so their captured
     * positions move up by one.
     */
    public void addData(final UserAddressBean address, final int position) {
        mData.add(position, address);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    /**
     * The removal is signalled for animation, then the whole list is rebound so every row's
     * captured position matches the shortened list; an out-of-range position throws from
     * List.remove.
     */
    public void removeData(final int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per holder so binding does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tvEdit;
        final TextView tvDelete;
        final TextView tvName;
        final TextView tvPhone;
        final TextView tvDetail;
        final View rootView;
        final CheckBox ckDefault;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_rootView);
            tvEdit = itemView.findViewById(R.id.address_item_edit);
            tvDelete = itemView.findViewById(R.id.address_item_delete);
            tvName = itemView.findViewById(R.id.address_item_name);
            tvPhone = itemView.findViewById(R.id.address_item_phone);
            tvDetail = itemView.findViewById(R.id.address_item_detail);
            ckDefault = itemView.findViewById(R.id.address_item_ck_default);

        }

        TextView getTvEdit() {
            return tvEdit;
        }

        TextView getTvDelete() {
            return tvDelete;
        }

        TextView getTvName() {
            return tvName;
        }

        TextView getTvPhone() {
            return tvPhone;
        }

        TextView getTvDetail() {
            return tvDetail;
        }

        View getRootView() {
            return rootView;
        }

        CheckBox getCkDefault() {
            return ckDefault;
        }
    }

    public interface OnAddressItemClickListener {
        void onItemEditClick(int position);
        void onItemDeleteClick(int position);
        void onItemDefaultClick(int position);
    }
}
