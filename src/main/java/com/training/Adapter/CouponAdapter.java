/*
 * Shows a list of coupon records in a RecyclerView, one layout_coupon_item row per element. The
 * caller hands in the list through setData. onCreateViewHolder inflates a row, and ViewHolder
 * looks up its three text fields once per inflated row. onBindViewHolder then copies the voucher
 * number, money and creation time of the element at the bound position into those fields. setData
 * only replaces the list reference, so the caller has to notify the adapter for a new list to
 * appear.
 */
package com.training.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.training.Bean.CouponListBean;
import com.training.R;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> implements View.OnClickListener{
    private CouponAdapter.onItemClickListener onItemClickListener;
    List<CouponListBean.DataBean> data;

    public void setData(List<CouponListBean.DataBean> data){
        this.data=data;
    }
    @NonNull
    @Override
    public CouponAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_coupon_item,parent,false);
        CouponAdapter.ViewHolder viewHolder=new CouponAdapter.ViewHolder(view,viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CouponAdapter.ViewHolder holder, final int position) {
        holder.tv_coupon_num.setText(data.get(position).getVoucher_num());
        holder.tv_coupon_price.setText(data.get(position).getMoney());
        holder.tv_coupon_time.setText(data.get(position).getCreate_time());
    }

    @Override
    public int getItemCount() {
        // A null list, as before setData is first called, counts as zero rows, so onBindViewHolder
        // is never reached with it.
        return  data==null?0:data.size();
    }

    @Override
    public void onClick(View view) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_coupon_num,tv_coupon_price,tv_coupon_time;
        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // The views are looked up once here and reused on every later bind of this recycled
            // row.
            tv_coupon_num=itemView.findViewById(R.id.tv_coupon_num);
            tv_coupon_time=itemView.findViewById(R.id.tv_coupon_time);
            tv_coupon_price=itemView.findViewById(R.id.tv_coupon_price);

        }
    }


    public interface onItemClickListener{
        void onClickListener(int position);
    }
}
