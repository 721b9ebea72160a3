/*
 * Pager adapter that shows one page per entry of an Integer array, loading each entry into an
 * ImageView with Glide. Each page view is its own key: instantiateItem adds it to the container
 * and returns it, isViewFromObject compares by identity, and destroyItem removes it. Tapping the
 * image on the page at index 3 runs the callback.
 */
package com.training.Adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.training.R;

public class SplashAdapter extends PagerAdapter {
    Integer[] list;
    CallBack callBack;

    public SplashAdapter(Integer[] list) {
        this.list = list;
    }

    public interface CallBack {
        void callBack();
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated with no root, so the layout params on the layout's root element are dropped.
        View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_splash, null);
        ImageView iv_img = (ImageView) inflate.findViewById(R.id.iv_img);
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this page index fires the callback, and setCallBack must have run before it
                // is tapped.
                if (position == 3) {
                    callBack.callBack();
                }
            }
        });

        Glide.with(container.getContext()).load(list[position]).into(iv_img);
        container.addView(inflate);
        return inflate;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
