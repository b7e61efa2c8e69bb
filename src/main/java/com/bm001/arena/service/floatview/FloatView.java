/*
 * Builds a vertical card in code: a thumbnail decoded at reduced size from the screenshot file,
 * above a fixed label, on a white rounded background with a gray outline. Clicks anywhere on the
 * card go to the listener set through setFloatListener and are ignored until one is set.
 */
package com.bm001.arena.service.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 截屏后显示的悬浮小窗：截图缩略图 + “问题反馈”，点击交给 {@link FloatViewListener}
 */
public class FloatView extends LinearLayout {
    private FloatViewListener mFloatListener;

    /**
     * @param context   页面
     * @param imagePath 截图文件路径
     * @param widthPx   缩略图宽度
     */
    public FloatView(Context context, String imagePath, int widthPx) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding and corner radius scale with the thumbnail: widthPx 180 gives 15 px.
        int padding = widthPx / 12;
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding);
        background.setStroke(1, Color.LTGRAY);
        setBackground(background);

        ImageView thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Keeps the image's aspect ratio, so the thumbnail height follows from the fixed width.
        thumbnail.setAdjustViewBounds(true);
        Bitmap bitmap = decodeThumbnail(imagePath, widthPx);
        // An unreadable file leaves the thumbnail empty while the label still shows.
        if (bitmap != null) {
            thumbnail.setImageBitmap(bitmap);
        }
        addView(thumbnail, new LayoutParams(widthPx, LayoutParams.WRAP_CONTENT));

        TextView label = new TextView(context);
        label.setText("问题反馈");
        label.setTextSize(11);
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFloatListener != null) {
                    mFloatListener.onClick();
                }
            }
        });
    }

    public void setFloatListener(FloatViewListener floatListener) {
        mFloatListener = floatListener;
    }

    /**
     * 按缩略图宽度采样读取截图，读取失败返回 null
     */
    private static Bitmap decodeThumbnail(String imagePath, int widthPx) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass reads outWidth without allocating pixels.
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        // Doubles the sample size while halving again would still leave at least widthPx. For
        // example, outWidth 1080 and widthPx 180 give 4, decoding 270 px wide, because 8 would
        // give only 135.
        while (options.outWidth / (sampleSize * 2) >= widthPx) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The decoded width stays at or above widthPx, and FIT_CENTER scales it down to the view.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(imagePath, options);
    }
}
