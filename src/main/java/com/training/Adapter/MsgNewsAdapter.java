/*
 * Binds news articles as rows showing a title and a creation time. setData keeps the caller's list
 * and redraws every row. Each row's click sends its bound position to the optional listener, and
 * the host uses it as an index into the same list. NoticeAdapter reuses these rows unchanged.
 */
package com.training.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.training.Bean.MsgPageBean;
import com.training.R;

import java.util.List;

/**
 * News (article_list type 1): title and time per row.
 */
public class MsgNewsAdapter extends RecyclerView.Adapter<MsgNewsAdapter.ViewHolder> {
    /**
     * Null until setData is called.
     */
    private List<MsgPageBean.DataBean> mList;
    /**
     * Optional; when it is null, row clicks do nothing.
     */
    private onItemClickListener onItemClickListener;

    /**
     * Keeps the caller's list; the click position indexes that same list.
     */
    public void setData(List<MsgPageBean.DataBean> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The title and create_time strings are shown exactly as the reply gives them, with no
        // formatting.
        holder.tv_title.setText(mList.get(position).getTitle());
        holder.tv_time.setText(mList.get(position).getCreate_time());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Reports the position captured at bind time; a later change to the list
                    // without a notify call could make it point at a different item.
                    onItemClickListener.onClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Attached before data arrives, so a null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the two text views, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * The position argument indexes the list given to setData.
     */
    public interface onItemClickListener {
        void onClickListener(int position);
    }
}
