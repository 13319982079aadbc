/*
 * Lets a finger draw freehand strokes. Touch events build the live stroke in path; on lift it is
 * drawn into bitmap through bitmapCanvas and path is reset, and onDraw paints bitmap first and the
 * live path over it. bitmap and bitmapCanvas exist only once onSizeChanged has run.
 */
package cn.galtalin.jkf.screenshare.phone.annotation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class AnnotationView extends View {

    public Path path;
    public Paint bitmapPaint;// 画布的画笔
    public Paint strokePaint;// 真实的画笔
    public Bitmap bitmap;// 定义画布上所有的内容
    public Canvas bitmapCanvas;// 画布
    public float lastX, lastY;//绘制过程中上一次触摸的坐标

    public AnnotationView(Context context) {
        this(context, null);
    }

    public AnnotationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnotationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        strokePaint = new Paint();// 初始化画笔
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(ContextCompat.getColor(context, 2131099695));
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(getResources().getDimensionPixelSize(2131165502));

        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //绘制图形
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Each size change makes a new blank bitmap without copying the old one, so finished
        // strokes are cleared.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                // Moves under 4 px on both axes are ignored: from (10,10), a touch at (12,13) adds
                // nothing, while (15,10) adds a curve.
                if (dx >= 4 || dy >= 4) {
                    // The previous point is the control point and the curve ends halfway to the
                    // new one, here at (12.5,10), so joins stay smooth.
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The stroke ends at the last accepted point, not the lift position, and is then
                // committed to the bitmap.
                path.lineTo(lastX, lastY);
                bitmapCanvas.drawPath(path, strokePaint);
                path.reset();
                break;
        }
        invalidate();
        return true;
    }

    public void setPaintColor(int color) {
        // Recolours the live stroke too, since onDraw draws path with strokePaint; strokes already
        // in bitmap keep their colour.
        strokePaint.setColor(color);
    }

}
