// Stand-in for NavigationTabStrip (com.gigamole.library.navigationtabstrip.NavigationTabStrip): a row of titles
// from app:nts_titles that follows a ViewPager; the selected title is blue, the others grey.
package com.gigamole.library.navigationtabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.training.R;

public class NavigationTabStrip extends LinearLayout {
    private ViewPager viewPager;

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Colours are fixed and no strip indicator is drawn; the library draws one under the
        // active title and reads its colours from nts_ attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationTabStrip);
        CharSequence[] titles = a.getTextArray(R.styleable.NavigationTabStrip_nts_titles);
        a.recycle();
        if (titles == null) return;
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tv = new TextView(context);
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) viewPager.setCurrentItem(index);
                    select(index);
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    public void setViewPager(ViewPager viewPager, int index) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        viewPager.setCurrentItem(index);
        select(index);
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(Color.parseColor(i == index ? "#2671FE" : "#999999"));
        }
    }
}
