/*
 * Shows a list of question-and-answer items where tapping a question shows or hides its answer
 * panel. Each bind fills the question and answer text and attaches a fresh click listener to the
 * question that flips the panel between VISIBLE and GONE, so the expanded state lives on the row's
 * view rather than in QuesBean. addData and removeData change the adapter's list, the same object
 * the constructor received, and then notify the RecyclerView.
 */
package com.garrora.sylanix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.QuesBean;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.MyViewHolder> {
    private List<QuesBean> mData;
    private Context mContext;
    private OnItemEditClickListener mOnItemEditClickListener;

    public void setItemEditClickListner(OnItemEditClickListener mOnItemEditClickListener) {
        this.mOnItemEditClickListener = mOnItemEditClickListener;
    }

    public HelpAdapter(Context context, List<QuesBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public HelpAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent but with attachToRoot false, because RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.help_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.rootView.setTag(position);
        QuesBean quesBean = mData.get(position);
        holder.getTvQuestion().setText(quesBean.getQuestion());
        holder.getTvAnswer().setText(quesBean.getAnswer());
        // Replaces the listener set by an earlier bind of this recycled holder; the captured
        // holder points at this row, so the toggle acts on this row's panel.
        holder.getTvQuestion().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, HelpAdapter.class);
                // Toggles by reading the panel's current visibility, so two taps return it to its
                // first state.
                if (holder.getDetailPanel().getVisibility() == View.VISIBLE) {
                    holder.getDetailPanel().setVisibility(View.GONE);
                } else {
                    holder.getDetailPanel().setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

    }

    private void singleToggle(int pos) {
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its HelpAdapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tvQuestion;
        TextView tvAnswer;
        View detailPanel;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.help_item_rootView);
            tvQuestion = itemView.findViewById(R.id.help_item_question);
            tvAnswer = itemView.findViewById(R.id.help_item_detail_tv);
            detailPanel = itemView.findViewById(R.id.help_item_detail);
        }

        public TextView getTvQuestion() {
            return tvQuestion;
        }

        public void setTvQuestion(TextView tvQuestion) {
            this.tvQuestion = tvQuestion;
        }

        public TextView getTvAnswer() {
            return tvAnswer;
        }

        public void setTvAnswer(TextView tvAnswer) {
            this.tvAnswer = tvAnswer;
        }

        public View getRootView() {
            return rootView;
        }

        public void setRootView(View rootView) {
            this.rootView = rootView;
        }

        public View getDetailPanel() {
            return detailPanel;
        }

        public void setDetailPanel(View detailPanel) {
            this.detailPanel = detailPanel;
        }
    }

    public interface OnItemEditClickListener {
        void onItemClick(int position);
    }

    /**
     * Inserting shifts later items down by one; e.g. inserting at 2 in a list that then holds 5
     * items rebinds positions 2 to 4, so each row's position tag matches its new index. position
     * must lie between 0 and the old size, or List.add throws IndexOutOfBoundsException.
     */
    public void addData(QuesBean bean, int position) {
        mData.add(position, bean);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    /**
     * Removes by index, then asks for a full rebind so every remaining row's position tag is
     * refreshed.
     */
    public void removeData(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }


}
