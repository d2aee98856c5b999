/*
 * Binds a list of WatchListBean to item views: each bind loads the cover through Glide, sets the
 * name and attaches a click handler that reports the tapped position to one optional listener. The
 * list is kept by reference, not copied, so the caller owns it and must notify the adapter after
 * changing it.
 */
package com.garrora.simpleplayer.simpleplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrora.simpleplayer.R;

import java.util.List;

/**
 * The horizontal list of videos under the player: cover and name. A tap on an item plays it.
 */
public class WatchAdapter extends RecyclerView.Adapter<WatchAdapter.ViewHolder> {
    private final Context context;
    private final List<WatchListBean> dataList;
    /**
     * Optional: taps are ignored while it is null, and it may be set or replaced at any time,
     * because the handler reads it only when a tap happens.
     */
    private OnItemClickListener onItemClickListener;

    public WatchAdapter(Context context, List<WatchListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.simple_item_watch, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        WatchListBean bean = dataList.get(position);
        Glide.with(context).load(bean.getVideo_cover()).into(holder.cover);
        holder.name.setText(bean.getName());
        // A fresh handler is set on every bind and replaces the one left from the holder's
        // previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Uses the holder's current position, not the bound one, since items may have
                    // moved since binding; during removal it can be RecyclerView.NO_POSITION (-1),
                    // which is passed on unchecked.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the two child views once per holder, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.simple_watch_cover);
            name = itemView.findViewById(R.id.simple_watch_name);
        }
    }
}
