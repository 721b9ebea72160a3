/*
 * Shows the pictures picked for a new review, each with a delete icon, followed by one trailing
 * "add picture" cell. The LocalMedia list comes from setData. It must be set before layout,
 * because getItemCount reads its size directly. Taps on an image or on a delete icon are passed by
 * position to the OnItemClickListener. The listener decides that a tap at position size() means
 * adding a picture, and it owns every change to the list.
 */
package com.training.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.training.R;

import java.util.List;

public class CourseReviewUploadImgAdapter extends RecyclerView.Adapter<CourseReviewUploadImgAdapter.ViewHolder> implements View.OnClickListener{
    private CourseReviewUploadImgAdapter.OnItemClickListener onItemClickListener;
    List<LocalMedia> localMediaList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    public void setData(List<LocalMedia> localMediaList){
        this.localMediaList=localMediaList;
    }
    @NonNull
    @Override
    public CourseReviewUploadImgAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.course_review_upload_img,parent,false);
        CourseReviewUploadImgAdapter.ViewHolder viewHolder=new CourseReviewUploadImgAdapter.ViewHolder(view,viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CourseReviewUploadImgAdapter.ViewHolder holder, final int position) {
        // The last slot is the "add picture" button
        if (position==localMediaList.size()){
            Glide.with(holder.itemView.getContext()).load(R.drawable.ic_add_review_pic).into(holder.iv_img);
            holder.iv_delete.setVisibility(View.GONE);
        }else {
            // With two pictures, positions 0 and 1 load their compressed paths with the delete
            // icon shown, and position 2 gets the add icon. Visibility is set in both branches
            // because a recycled holder may have been the add cell before.
            holder.iv_delete.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext()).load(localMediaList.get(position).getCompressPath()).into(holder.iv_img);
        }
        holder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time. After any removal the adapter must be
                // notified again, or later taps report stale indexes.
                onItemClickListener.onClickListener(position);
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onClickDeleteListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is one more than the list size to leave room for the add cell. An empty list
        // still shows that single cell.
        return  localMediaList.size()+1;
    }

    @Override
    public void onClick(View view) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_img,iv_delete;
        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            iv_img=itemView.findViewById(R.id.iv_img);
            iv_delete=itemView.findViewById(R.id.iv_delete);
        }
    }


    public interface OnItemClickListener{
        void onClickListener(int position);
        void onClickDeleteListener(int position);
    }
}
