/*
 * Feeds images to the banner. createImageView makes a plain ImageView for each page, and
 * displayImage loads path into it with Picasso; path must be a String and the view an ImageView,
 * or the cast throws.
 */
package com.training.Utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoaderInterface;

public class MainBannerLoader implements ImageLoaderInterface {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        Picasso.with(context).
                load((String) path).
                into((ImageView) imageView);//显示图片
    }

    @Override
    public View createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        return imageView;
    }
}
