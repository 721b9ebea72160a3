/*
 * Shows a home feed: a header view supplied by the caller at position 0, followed by one
 * recommended-course row per element of the list set through setData. getItemViewType marks
 * position 0 as VIEW_HEADER. For that type onCreateViewHolder wraps the stored header instead of
 * inflating a layout, and ViewHolder looks up row views only for VIEW_ITEM. Every list index is
 * therefore the adapter position minus one, both when binding and when reporting clicks.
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
import com.training.Bean.HomeBean;
import com.training.R;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> implements View.OnClickListener{
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_HEADER = 1;

    private onItemClickListener oonItemClickListener;
    private List<HomeBean.DataBean> mList;
    /**
     * This one View instance serves as the header holder's item view, and onBindViewHolder does
     * not touch it.
     */
    private View header;

    public void setOnItemClickListener(onItemClickListener oonItemClickListener){
        this.oonItemClickListener=oonItemClickListener;
    }

    public HomeAdapter(View header) {
        this.header = header;
    }


    public void setData(List<HomeBean.DataBean> data){
        this.mList=data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType==VIEW_HEADER){
            ViewHolder viewHolder=new ViewHolder(header,viewType);
            return viewHolder;
        }else {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_recomend,parent,false);
            ViewHolder viewHolder=new ViewHolder(view,viewType);
            return viewHolder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Item positions are shifted by one because of the header
        if (getItemViewType(position)!=VIEW_HEADER){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (oonItemClickListener!=null){
                        // Position 3 is reported as index 2, so the listener receives indexes into
                        // the data list, not adapter positions.
                        oonItemClickListener.onClickListener((position-1));
                    }
                }
            });
            Glide.with(holder.itemView.getContext()).load(mList.get((position-1)).getImg()).into(holder.iv_img);
            holder.tv_name.setText(mList.get(position-1).getTitle());
            // A price equal to the fixed text 免费 is shown unchanged in #2671FE. Any other price
            // gets a ¥ prefix and #FE4747. equals is called on getPrice, so the price has to be
            // non-null.
            if (mList.get(position-1).getPrice().equals("免费")){
                holder.tv_price.setTextColor(Color.parseColor("#2671FE"));
                holder.tv_price.setText(mList.get((position-1)).getPrice());
            }else {
                holder.tv_price.setTextColor(Color.parseColor("#FE4747"));
                holder.tv_price.setText("¥"+mList.get((position-1)).getPrice());
            }
            holder.tv_num.setText("已有"+mList.get((position-1)).getBuy_count()+"人在学习");
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields one item, so the header shows before any data arrives. Three
        // courses make four items.
        return  mList!=null?mList.size()+1:1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_HEADER;
        } else {
            return VIEW_ITEM;
        }
    }

    @Override
    public void onClick(View view) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_img;
        TextView tv_num,tv_price,tv_name;

        public ViewHolder(@NonNull View view,int viewType) {
            super(view);
            // The header is not the course layout, so its holder leaves all four fields null.
            if (viewType!=VIEW_HEADER ){
                iv_img=view.findViewById(R.id.iv_img);
                tv_num=view.findViewById(R.id.tv_num);
                tv_price=view.findViewById(R.id.tv_price);
                tv_name=view.findViewById(R.id.tv_name);
            }

        }
    }
    public interface onItemClickListener{
        void onClickListener(int position);
    }


}
