/*
 * Binds collected courses with a cover, a title and a price. Each row has two click targets that
 * report to one listener. A tap on the row calls onClickListener, and a tap on the collect icon
 * calls onSaveClickListener, both with the bound position. The host resolves that position against
 * the list it passed to setData, and it calls setData or notifyDataSetChanged after changing that
 * list.
 */
package com.training.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.training.Bean.SaveListBean;
import com.training.R;

import java.util.List;

/**
 * Collected courses. A row click opens the course; the collect icon removes it from the collection.
 */
public class SaveAdapter extends RecyclerView.Adapter<SaveAdapter.ViewHolder> {
    /**
     * Null until setData is called.
     */
    private List<SaveListBean.DataBean> mList;
    private OnItemClickListener onItemClickListener;

    /**
     * Keeps the caller's list, so later changes to it show after notifyDataSetChanged.
     */
    public void setData(List<SaveListBean.DataBean> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_save, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Reads the caller's list at bind time, so the host's edits show up on the next notify.
        SaveListBean.DataBean bean = mList.get(position);
        Glide.with(holder.itemView.getContext()).load(bean.getImg()).into(holder.iv_img);
        holder.tv_name.setText(bean.getTitle());
        // "0" is a free course
        if ("0".equals(bean.getPrice())) {
            holder.tv_price.setText("免费");
        } else {
            // Unlike CourseAdapter, the price color is not changed here, so free and paid rows
            // share the layout's color; for example, "99" shows as "¥99".
            holder.tv_price.setText("¥" + bean.getPrice());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });
        // The icon has its own listener, so a tap on it fires onSaveClickListener instead of the
        // row's click.
        holder.iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSaveClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts as empty until the first setData call.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img, iv_save;
        TextView tv_name, tv_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            iv_save = itemView.findViewById(R.id.iv_save);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Implementers must handle both callbacks; each gets the index into the list passed to
     * setData.
     */
    public interface OnItemClickListener {
        void onClickListener(int position);

        void onSaveClickListener(int position);
    }
}
