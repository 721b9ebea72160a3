/*
 * Shows payment records in rows, each with the amount prefixed by the record's type, a payment
 * method label chosen by a code, a title, a time and the balance in parentheses. setData swaps the
 * list without notifying, and a null list counts as empty.
 */
package com.training.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.training.Bean.PayListBean;
import com.training.R;

import java.util.List;

public class PayBuyAdapter extends RecyclerView.Adapter<PayBuyAdapter.ViewHolder> implements View.OnClickListener {
    List<PayListBean.DataBean> mBuyList;
    private onItemClickListener onItemClickListener;


    /**
     * Keeps only the reference; the caller must refresh the adapter afterwards, as no notification
     * is sent.
     */
    public void setData(List<PayListBean.DataBean> buyList) {
        mBuyList = buyList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pay_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // type and amount are joined with no separator between them.
        holder.tv_num.setText(mBuyList.get(position).getType() + mBuyList.get(position).getAmount());
        // The codes "1" to "3" choose the method label; any other code leaves tv_type unchanged.
        if (mBuyList.get(position).getChange_type().equals("1")) {
            holder.tv_type.setText("微信支付");
        } else if (mBuyList.get(position).getChange_type().equals("2")) {
            holder.tv_type.setText("支付宝支付");
        } else if (mBuyList.get(position).getChange_type().equals("3")) {
            holder.tv_type.setText("余额支付");
        }
        holder.tv_content.setText(mBuyList.get(position).getTitle());
        holder.tv_time.setText(mBuyList.get(position).getCreate_time());
        // Example: a current_money of 50 shows as (余额50).
        holder.tv_balacne.setText("(余额" + mBuyList.get(position).getCurrent_money() + ")");


    }

    @Override
    public int getItemCount() {
        return mBuyList == null ? 0 : mBuyList.size();
    }

    @Override
    public void onClick(View view) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;//支付方式
        TextView tv_balacne;//余额
        TextView tv_num;//具体金额
        TextView tv_content;//内容
        TextView tv_time; //时间

        /**
         * Each child is looked up once per created row, and binds reuse the references.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_balacne = (TextView) itemView.findViewById(R.id.tv_balacne);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

        }
    }

    public interface onItemClickListener {
        void onClickListener(int position);
    }
}
