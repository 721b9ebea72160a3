/*
 * Applies a single text span to a string and sets the result on a TextView. Each method wraps
 * content in a new SpannableString, attaches its span to characters from start (inclusive) to end
 * (exclusive), and replaces the view's whole text. Calling two methods in turn therefore keeps
 * only the last span. The two link methods also set LinkMovementMethod so taps reach the span.
 */
package com.training.Utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

public class TextStyleUtils {

    /**
     * 前景色
     */
    public void setForegroundColorSpan(TextView tv, String content, int color, int start, int end) {
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // Needs 0 <= start <= end <= content.length(), else setSpan throws; e.g. content "Total
        // 99" with 6 and 8 colors just "99". SPAN_INCLUSIVE_EXCLUSIVE lets text later inserted at
        // start join the span, but not text inserted at end.
        spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * 删除线
     */
    public void setStrikethroughSpan(TextView tv, String content, int start, int end) {
        SpannableString spannableString = new SpannableString(content);
        StrikethroughSpan span = new StrikethroughSpan();
        spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * 字体大小设置
     */
    public void setAbsoluteSizeSpan(TextView tv, String content, int size, int start, int end) {
        SpannableString spannableString = new SpannableString(content);
        // true makes size a dp value, scaled by display density, rather than raw pixels.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size, true);
        spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * 相对字体大小，改变倍数
     */
    public void setRelativeSizeSpan(TextView tv, String content, float proportion, int start, int end) {
        SpannableString spannableString = new SpannableString(content);
        // proportion multiplies the view's current text size; 1.5f on 14sp text gives 21sp for the
        // range.
        RelativeSizeSpan span = new RelativeSizeSpan(proportion);
        spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * 背景色
     */
    public void setBackgroudColorSpan(TextView tv, String content, int color, int start, int end) {
        SpannableString spannableString = new SpannableString(content);
        BackgroundColorSpan span = new BackgroundColorSpan(color);
        spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * 点击事件(ClickableSpan)
     */
    public void setClickableSpan(TextView tv, String content, int start, int end, ClickableSpan clickableSpan) {
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan span = clickableSpan;
        spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to clickableSpan, so its
        // onClick would never run.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);
    }

    /**
     * URL 跳转
     */
    public void setURLSpan(TextView tv, String content, String url, int start, int end) {
        SpannableString spannableString = new SpannableString(content);
        // A tap starts an ACTION_VIEW intent for url; if no installed app can handle it, starting
        // the activity fails.
        URLSpan span = new URLSpan(url);
        spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);
    }

}
