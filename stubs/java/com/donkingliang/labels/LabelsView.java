// Stand-in for LabelsView (com.donkingliang.labels.LabelsView): text labels laid out in wrapping rows; with
// app:selectType SINGLE a click selects that label alone and tells the listener, also when it was selected.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.training.R;

import java.util.List;

public class LabelsView extends ViewGroup {
    private static final int NONE = 1;
    private int selectType;
    private int gap;
    private OnLabelSelectChangeListener listener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only app:selectType is read; text size, colours, padding, background and the 10dp gap
        // are fixed here, while LabelsView takes them from its own attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelsView);
        selectType = a.getInt(R.styleable.LabelsView_selectType, NONE);
        a.recycle();
        gap = dp(10);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setText(labels.get(i));
            tv.setTag(labels.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(dp(12), dp(6), dp(12), dp(6));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#F0F0F0"));
            bg.setCornerRadius(dp(15));
            tv.setBackground(bg);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLabelClick(tv, position);
                }
            });
            addView(tv);
            setSelect(tv, false);
        }
    }

    private void onLabelClick(TextView label, int position) {
        // Every selectType other than NONE acts as single selection here, though LabelsView also
        // has a multiple-choice type.
        if (selectType == NONE) return;
        // The old label is released quietly: only the clicked one is reported.
        for (int i = 0; i < getChildCount(); i++) {
            setSelect((TextView) getChildAt(i), false);
        }
        setSelect(label, true);
        if (listener != null) listener.onLabelSelectChange(label, label.getTag(), true, position);
    }

    private void setSelect(TextView label, boolean select) {
        label.setSelected(select);
        label.setTextColor(Color.parseColor(select ? "#2671FE" : "#323232"));
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.listener = listener;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            width = Math.max(width, x);
            x += gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
