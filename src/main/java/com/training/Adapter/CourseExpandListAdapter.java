/*
 * Renders course chapters as an expandable list. Each ChapterBean in folders is a group, and each
 * entry of its getEdc_data list is a child lesson row. Group rows show the chapter title and an up
 * or down arrow that follows the expanded state. Child rows show a title and a time, and when
 * tapped they pass the lesson's video string to the CallBack registered through setCallBack. Rows
 * are recycled through tags that hold a GroupViewHolder or ChildViewHolder, so findViewById runs
 * only when a row is first inflated.
 */
package com.training.Adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.training.Bean.CourseDetailBean;
import com.training.R;

import java.util.List;

public class CourseExpandListAdapter extends BaseExpandableListAdapter {


    private Context mContext;
    public List<CourseDetailBean.ChapterBean> folders;

    /**
     * Maps a group position to the arrow image last bound for it. A recycled row can be reused for
     * another group, so the entry is overwritten on every group bind.
     */
    private SparseArray<ImageView> mIndicators;

    public CourseExpandListAdapter(Context context, List<CourseDetailBean.ChapterBean> folders) {
        this.mContext = context;
        this.folders = folders;

        this.mIndicators = new SparseArray<>();
    }


    @Override
    public int getGroupCount() {
        return folders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return folders.get(groupPosition).getEdc_data().size();
    }

    @Override
    public Object getGroup(int i) {
        return folders.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return folders.get(i).getEdc_data();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so the true returned by hasStableIds holds only while
        // the chapter list keeps its order.
        return groupPosition;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_course_category_parent, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
            groupViewHolder.tv_course_arrow = (ImageView) convertView.findViewById(R.id.tv_course_arrow);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // The arrow is registered before setIndicator runs, because setIndicator reads it back
        // from mIndicators by the same position.
        mIndicators.put(groupPosition, groupViewHolder.tv_course_arrow);
        setIndicator(groupPosition, isExpanded);
        groupViewHolder.tv_course_title.setText(folders.get(groupPosition).getTitle());
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_course_category_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
            childViewHolder.tv_course_time = (TextView) convertView.findViewById(R.id.tv_course_time);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.tv_course_title.setText(folders.get(groupPosition).getEdc_data().get(childPosition).getTitle());
        // Concatenating with an empty string turns whatever getTime returns into a String. If
        // getTime returns an int, this keeps setText from taking it as a resource id.
        childViewHolder.tv_course_time.setText(""+folders.get(groupPosition).getEdc_data().get(childPosition).getTime());

        // The listener is set again on each bind, so a recycled row reports the group and child
        // positions it now holds, captured as final parameters.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack!=null){
                    callBack.callBack(groupPosition,childPosition,folders.get(groupPosition).getEdc_data().get(childPosition).getVideo());
                }
            }
        });

        return convertView;
    }


    CallBack callBack;
    public interface CallBack{
        void callBack(int parentPos,int childPos,String url);
    }

    public void setCallBack(CallBack callBack){
        this.callBack=callBack;
    }


    /**
     * When isOpen is true the arrow shows ic_course_up, and when it is false it shows
     * ic_course_down. The position must already have an arrow stored by getGroupView, because the
     * lookup result is used directly.
     */
    public void setIndicator(int pos, boolean isOpen) {
        if (isOpen) {
            mIndicators.get(pos).setImageResource(R.drawable.ic_course_up);
        } else {
            mIndicators.get(pos).setImageResource(R.drawable.ic_course_down);
        }
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning false keeps the list's own child-click handling out of use. Taps reach the
        // listener set on each child row in getChildView.
        return false;
    }

    class GroupViewHolder {
        TextView tv_course_title;
        ImageView tv_course_arrow;
    }

    class ChildViewHolder {
        TextView tv_course_title,tv_course_time;
    }
}
