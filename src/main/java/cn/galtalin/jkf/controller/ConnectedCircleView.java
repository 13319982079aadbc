package cn.galtalin.jkf.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ConnectedCircleView extends View {

    public Paint paint;

    public ConnectedCircleView(Context context) {
        super(context);
        // Draws through a hardware layer, an offscreen GPU buffer.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is created once and then reused, so no new object is allocated on each frame.
        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        canvas.drawColor(ContextCompat.getColor(getContext(), 2131099914));
        /* 设置颜色 */
        paint.setColor(ContextCompat.getColor(getContext(), 2131099705));
        // The radius is half the width. For example, a 100 px wide view gets a radius of 50. The
        // canvas is in the view's own coordinates, so the centre is half the size.
        canvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, getWidth() * 0.5f, paint);
    }
}
