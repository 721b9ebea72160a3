/*
 * Lists course reviews. Each row shows the reviewer's nickname, time, text and avatar, plus a
 * three-column grid of attached pictures. The reviews arrive through setData and the Activity
 * through setContext. onBindViewHolder builds a new CourseReviewImgAdapter for each row and feeds
 * it two things: the comma-separated pic field split into URLs, and the stored Activity, which the
 * picture adapter needs for its full-screen preview. setContext therefore has to be called before
 * a picture in any row is tapped.
 */
package com.training.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.training.Bean.CourseDetailBean;
import com.training.R;

import java.util.ArrayList;
import java.util.List;

public class CourseReviewAdapter extends RecyclerView.Adapter<CourseReviewAdapter.ViewHolder> implements View.OnClickListener{
    private CourseReviewAdapter.onItemClickListener onItemClickListener;
    List<CourseDetailBean.CommentBean> commentList;
    Activity mContext;

    public void setData(List<CourseDetailBean.CommentBean> commentList){
        this.commentList=commentList;
    }

    public void setContext(Activity context){
        this.mContext=context;
    }
    @NonNull
    @Override
    public CourseReviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_review_item,parent,false);
        CourseReviewAdapter.ViewHolder viewHolder=new CourseReviewAdapter.ViewHolder(view,viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CourseReviewAdapter.ViewHolder holder, final int position) {
        holder.tv_name.setText(commentList.get(position).getNickname());
        holder.tv_time.setText(commentList.get(position).getCreate_time());
        holder.tv_content.setText(commentList.get(position).getContent());
        // The default avatar drawable is used both while loading and on failure, so a missing or
        // broken avatar URL still shows an image.
        RequestOptions options=new RequestOptions();
        options.placeholder(R.drawable.ic_default_avater);
        options.error(R.drawable.ic_default_avater);
        Glide.with(holder.itemView.getContext()).load(commentList.get(position).getAvatar()).apply(options).into(holder.iv_face);
        // A new GridLayoutManager and a new inner adapter are set on every bind. This way a
        // recycled row's grid shows the pictures of the review now bound, three per row.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(),3));
        CourseReviewImgAdapter imgAdapter=new CourseReviewImgAdapter();
        List<String> imgList=new ArrayList<>();
        // An empty or null pic gives no pictures.
        String[] strings=TextUtils.isEmpty(commentList.get(position).getPic())?new String[0]:commentList.get(position).getPic().split(",");
        for (int i=0;i<strings.length;i++){
            imgList.add(strings[i]);
        }
        // "a,b" gives two images; "" or null hides the grid.
        if (TextUtils.isEmpty(commentList.get(position).getPic())||imgList.size()==0){
            holder.recyclerView.setVisibility(View.GONE);
        }else {
            holder.recyclerView.setVisibility(View.VISIBLE);
        }
        // The list is handed over after the visibility is set. An empty list leaves the inner
        // adapter with zero items as well as a hidden grid.
        imgAdapter.setData(imgList);
        imgAdapter.setContext(mContext);
        holder.recyclerView.setAdapter(imgAdapter);
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData supplies a non-null list.
        return  commentList==null?0:commentList.size();
    }

    @Override
    public void onClick(View view) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;
        TextView tv_name,tv_time,tv_content;
        ImageView iv_face;
        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // The nested grid and the four review views are looked up once per inflated row.
            recyclerView=itemView.findViewById(R.id.recyclerView);
            iv_face=itemView.findViewById(R.id.iv_face);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_content=itemView.findViewById(R.id.tv_content);

        }
    }


    public interface onItemClickListener{
        void onClickListener(int position);
    }
}
