/*
 * Shows a list of orders. Each row has an image loaded by Glide, an order number, a title, a time,
 * a price styled by whether the order is free, and a status label taken from a code. setData
 * supplies the list and setItemClick the listener, which receives the tapped row's position;
 * onBindViewHolder fills each row from the item at its position.
 */
package com.training.Adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.training.Bean.OrderBean;
import com.training.R;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> implements View.OnClickListener {
    private List<OrderBean.DataBean> data;
    private onItemClickListener onItemClickListener;

    public void setItemClick(onItemClickListener itemClick) {
        onItemClickListener = itemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate, viewType);
        return viewHolder;
    }

    /**
     * Keeps only the reference and sends no notification, so the caller must refresh the adapter;
     * until data is set, getItemCount reports 0.
     */
    public void setData(List<OrderBean.DataBean> data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener gets the position captured at bind time, and setItemClick must have been
        // called before any row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClickListener(position);
            }
        });
        // Glide ties the image request to the row's context and loads the item's image value into
        // iv_img.
        Glide.with(holder.itemView.getContext()).load(data.get(position).getImg()).into(holder.iv_img);
        holder.tv_order_id.setText("订单编号：" + data.get(position).getOrder_sn());
        // The free literal is shown as is, in blue; any other price is shown in red with a ¥
        // prefix. Example: "免费" shows unchanged, while "9.9" shows as ¥9.9.
        if (data.get(position).getPay_price().equals("免费")) {
            holder.tv_price.setTextColor(Color.parseColor("#2671FE"));
            holder.tv_price.setText(data.get(position).getPay_price());
        } else {
            holder.tv_price.setTextColor(Color.parseColor("#FE4747"));
            holder.tv_price.setText("¥" + data.get(position).getPay_price());
        }

        holder.tv_title.setText(data.get(position).getTitle());
        holder.tv_time.setText("订单时间：" + data.get(position).getCreate_time());
        // Only the codes "1", "2" and "3" set a label; any other code leaves tv_status with the
        // text it already had.
        if (data.get(position).getOrder_status().equals("1")) {
            holder.tv_status.setText("待支付");
        } else if (data.get(position).getOrder_status().equals("2")) {
            holder.tv_status.setText("已支付");
        } else if (data.get(position).getOrder_status().equals("3")) {
            holder.tv_status.setText("已评价");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before setData.
        return data == null ? 0 : data.size();

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Each child is found once when the row is created, so later binds reuse the references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_order_id;
        TextView tv_status;
        TextView tv_time;
        TextView tv_price;
        TextView tv_num;
        TextView tv_title;
        TextView tv_detail;
        ImageView iv_img;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            tv_order_id = (TextView) itemView.findViewById(R.id.tv_order_id);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_detail);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    public interface onItemClickListener {
        void onClickListener(int position);
    }
}
