/*
 * Shows the picture URLs of one review as image cells and opens a full-screen preview of all of
 * them when any cell is tapped. Glide loads each URL into its cell. The click handler wraps every
 * URL in a LocalMedia and passes the list to PictureSelector's external preview, starting at the
 * tapped position. PictureSelector is created with the Activity from setContext, so setContext
 * must be called before a tap.
 */
package com.training.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.training.R;

import java.util.ArrayList;
import java.util.List;

public class CourseReviewImgAdapter extends RecyclerView.Adapter<CourseReviewImgAdapter.ViewHolder> implements View.OnClickListener{
    private CourseReviewImgAdapter.onItemClickListener onItemClickListener;
    List<String> pic;
    Activity mContext;

    @NonNull
    @Override
    public CourseReviewImgAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.course_review_img,parent,false);
        CourseReviewImgAdapter.ViewHolder viewHolder=new CourseReviewImgAdapter.ViewHolder(view,viewType);
        return viewHolder;
    }

    public void setData(List<String> pic){
        this.pic=pic;
    }
    public void setContext(Activity context){
        this.mContext=context;
    }
    @Override
    public void onBindViewHolder(@NonNull CourseReviewImgAdapter.ViewHolder holder, final int position) {
        Glide.with(holder.itemView.getContext()).load(pic.get(position)).into(holder.iv_img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<LocalMedia> localList=new ArrayList<>();
                // The list is rebuilt on every tap, so the preview matches the pic list the
                // adapter holds at that moment. For example, tapping cell 1 of three opens the
                // preview on the second of three pictures.
                for (int i=0;i<pic.size();i++){
                    LocalMedia media=new LocalMedia();
                    // The same URL goes into all three path fields, so whichever path the preview
                    // reads leads to the same picture.
                    media.setCompressPath(pic.get(i));
                    media.setCutPath(pic.get(i));
                    media.setPath(pic.get(i));
                    localList.add(media);
                }
                PictureSelector.create(mContext).themeStyle(R.style.picture_default_style).openExternalPreview(position, localList);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setData, gives no cells.
        return  pic==null?0:pic.size();
    }

    @Override
    public void onClick(View view) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_img;
        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            iv_img=itemView.findViewById(R.id.iv_img);
        }
    }


    public interface onItemClickListener{
        void onClickListener(int position);
    }
}
