/*
 * Shows HTML through Html.fromHtml and answers each img tag with a LevelListDrawable that is empty
 * at first. Glide loads the image and adds the bitmap as level 1. When the bitmap arrives, the
 * drawable is sized and switched to level 1. The text is then set again, so the layout takes the
 * new bounds into account.
 */
package com.solnevik.netschoolexcerciselib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 题目、选项、解析的富文本：HTML 经 Html.fromHtml 显示，其中的 <img> 由 Glide 加载，
 * 载入后按控件宽度等比缩小并重新排版。
 */
public class ExerciseTextView extends TextView {

    public ExerciseTextView(Context context) {
        super(context);
    }

    public ExerciseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * html 为空时清空文字。
     */
    public void setHtmlSource(String html) {
        if (TextUtils.isEmpty(html)) {
            setText("");
            return;
        }
        setText(Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final LevelListDrawable drawable = new LevelListDrawable();
                // Level 0 holds a transparent placeholder, and the drawable has no bounds yet, so
                // the image takes no space until loading finishes.
                drawable.addLevel(0, 0, new ColorDrawable(0));
                Glide.with(getContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Available width is the view width minus horizontal padding; it is 0 or
                        // less before layout, and in that case the bitmap keeps its own size.
                        int max = getWidth() - getPaddingLeft() - getPaddingRight();
                        if (max > 0 && width > max) {
                            // Height scales by the same ratio, so an 800x400 bitmap fitted into
                            // 600 px becomes 600x300.
                            height = height * max / width;
                            width = max;
                        }
                        drawable.addLevel(1, 1, new BitmapDrawable(getResources(), bitmap));
                        drawable.setBounds(0, 0, width, height);
                        drawable.setLevel(1);
                        // Setting the same text again forces a new layout pass, so the line
                        // holding the image grows to its new bounds.
                        setText(getText());
                    }
                });
                return drawable;
            }
        }, null));
    }
}
