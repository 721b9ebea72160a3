/*
 * Lists course category titles and highlights the one chosen last. A click on a row stores its
 * position in cliclPos and reports it to the listener. onBindViewHolder paints the row at cliclPos
 * white and every other row F0F0F0. The click itself does not refresh any row, so the highlight
 * moves only when rows are bound again.
 */
package com.training.Adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.training.Bean.CourseListBean;
import com.training.R;

import java.util.List;

public class CourseSortAdapter extends RecyclerView.Adapter<CourseSortAdapter.ViewHolder> implements View.OnClickListener{
    private CourseSortAdapter.onItemClickListener oonItemClickListener;
    List<CourseListBean.DataBean> mData;
    public void setOnItemClickListener(CourseSortAdapter.onItemClickListener oonItemClickListener){
        this.oonItemClickListener=oonItemClickListener;
    }

    public void setData(List<CourseListBean.DataBean> data){
        this.mData=data;
    }

    @NonNull
    @Override
    public CourseSortAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_course_sort,parent,false);
        CourseSortAdapter.ViewHolder viewHolder=new CourseSortAdapter.ViewHolder(view,viewType);
        return viewHolder;
    }
    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    int cliclPos;
    @Override
    public void onBindViewHolder(@NonNull CourseSortAdapter.ViewHolder holder, final int position) {
        // Prefixing an empty string makes the text a String. A null title shows as the text null.
        holder.tv_sort.setText(""+mData.get(position).getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click is ignored entirely, and cliclPos stays unchanged.
                if (oonItemClickListener!=null){
                    cliclPos=position;
                    oonItemClickListener.onClickListener(position);
                }
            }
        });

        // The background is set in both branches so a recycled row does not keep the highlight of
        // another position.
        if (cliclPos==position){
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
        }else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.F0F0F0));
        }
    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    @Override
    public void onClick(View view) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_sort;
        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            tv_sort=itemView.findViewById(R.id.tv_sort);
        }
    }

    public interface onItemClickListener{
        void onClickListener(int position);
    }
}
