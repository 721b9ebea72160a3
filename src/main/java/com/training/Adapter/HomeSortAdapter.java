/*
 * Shows the home page category grid, optionally followed by a "more" cell. setHeadData supplies
 * the categories and setIsShowMore supplies a flag string. When the flag equals "1", getItemCount
 * adds one cell. The cell at position mHeadList.size() then shows ic_more with the fixed text 更多
 * and calls onMoreClick. Every other cell shows a category's title and image and reports its
 * position through onClickListener.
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
import com.training.Bean.HomeBean;
import com.training.R;

import java.util.List;

public class HomeSortAdapter extends RecyclerView.Adapter<HomeSortAdapter.ViewHolder> implements View.OnClickListener{
    List<HomeBean.CourseCateBean> mHeadList;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts as an empty string so equals can be called before setIsShowMore. Any value other than
     * "1" leaves out the more cell.
     */
    String is_show="";
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout parameters on the item layout's root are not
        // applied against the RecyclerView.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sort,null);
        ViewHolder viewHolder=new ViewHolder(view,viewType);
        return viewHolder;
    }

    public void setHeadData(List<HomeBean.CourseCateBean> data){
        this.mHeadList=data;
    }
    public void setIsShowMore(String is_show){
        this.is_show=is_show;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // With is_show "1" an extra "more" entry follows the categories
        if (is_show.equals("1")&&position==mHeadList.size()){
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_more).into(holder.iv_img);
            holder.tv_name.setText("更多");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onMoreClick();
                    }
                }
            });
        }else {
            holder.tv_name.setText(mHeadList.get(position).getTitle());
            Glide.with(holder.itemView.getContext()).load(mHeadList.get(position).getImage()).into(holder.iv_img);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onClickListener(position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (is_show.equals("1")){
            // With the flag "1" and five categories this gives six cells, the sixth being the more
            // cell. This branch needs setHeadData to have set a non-null list.
            return mHeadList.size()+1;
        }else {
            // Without the flag, a null list simply gives no cells.
            return mHeadList==null?0:mHeadList.size();
        }

    }

    @Override
    public void onClick(View view) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_img;
        TextView tv_name;
        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            iv_img=itemView.findViewById(R.id.iv_img);
            tv_name=itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener{
        void onClickListener(int pos);
        void onMoreClick();
    }
}
