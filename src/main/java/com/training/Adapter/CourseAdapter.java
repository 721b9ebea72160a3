/*
 * Binds one category's courses into rows that use the home recommend layout. setData stores the
 * caller's list and redraws. onBindViewHolder loads the cover with Glide and fills the title,
 * learner count and price. A row click passes its bound position to the listener set through
 * setOonItemClickListener, and the host reads that position from the list it supplied.
 */
package com.training.Adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.training.Bean.SearchBean;
import com.training.R;

import java.util.List;

/**
 * Courses of the selected category on the course tab, in the same row layout as the home feed.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy; null until setData is called.
     */
    private List<SearchBean.DataBean> mList;
    /**
     * Optional; clicks are dropped while it is null.
     */
    private onItemClickListener onItemClickListener;

    /**
     * Keeps the given list (the category's own edc_data); the click position indexes it.
     */
    public void setData(List<SearchBean.DataBean> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; rows already bound pick it up at click time, since they read
     * the field then.
     */
    public void setOonItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_recomend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Position indexes mList directly, so the list must not shrink without another setData or
        // notify call.
        SearchBean.DataBean bean = mList.get(position);
        Glide.with(holder.itemView.getContext()).load(bean.getImg()).into(holder.iv_img);
        holder.tv_name.setText(bean.getTitle());
        // For example, buy_count "12" gives "已有12人在学习".
        holder.tv_num.setText("已有" + bean.getBuy_count() + "人在学习");
        // "0" is free: blue without a currency sign; any other price red with "¥"
        if ("0".equals(bean.getPrice())) {
            holder.tv_price.setTextColor(Color.parseColor("#2671FE"));
            holder.tv_price.setText("免费");
        } else {
            // Any price other than the exact string "0" ends up here; for example, "99" shows as
            // "¥99".
            holder.tv_price.setTextColor(Color.parseColor("#FE4747"));
            holder.tv_price.setText("¥" + bean.getPrice());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // position is the value captured when the row was bound, not read again at
                    // click time.
                    onItemClickListener.onClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Attached before the first reply, so a null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the four child views once per inflated row, so rebinding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_name, tv_num, tv_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Receives the clicked row's index into the list passed to setData.
     */
    public interface onItemClickListener {
        void onClickListener(int position);
    }
}
