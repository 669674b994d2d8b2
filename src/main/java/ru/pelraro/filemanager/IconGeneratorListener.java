package ru.pelraro.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Draws the background of a checked item at the item's size: a tint over the whole item and a
 * check mark in a circle at its corner; drawn anew whenever the item's size changes.
 */
public class IconGeneratorListener implements View.OnLayoutChangeListener {

    private static final int TINT = Color.argb(0x66, 0x00, 0x5f, 0xf9);

    private final Context context;
    private final boolean roundCorner;

    /**
     * @param roundCorner whether the check mark stands in the top left corner (else the top right)
     */
    public IconGeneratorListener(Context context, boolean roundCorner) {
        this.context = context.getApplicationContext();
        this.roundCorner = roundCorner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBackground(v);
        }
    }

    public void updateBackground(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(TINT);

        float density = context.getResources().getDisplayMetrics().density;
        float radius = 12 * density;
        float margin = 6 * density;
        float cx = roundCorner ? margin + radius : width - margin - radius;
        float cy = margin + radius;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.rgb(0x00, 0x5f, 0xf9));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(cx - radius * 0.45f, cy, cx - radius * 0.1f, cy + radius * 0.35f, paint);
        canvas.drawLine(cx - radius * 0.1f, cy + radius * 0.35f, cx + radius * 0.45f, cy - radius * 0.3f, paint);

        view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }
}
