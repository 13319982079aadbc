/*
 * Draws a badge with the number of users the UserStateManager holds: a background fill, a filled
 * circle and the count centred in it. When the list is empty nothing is drawn by this method.
 */
package cn.galtalin.jkf.connectedmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.connect.manager.floating.UserStateManager;

public class ConnectedSmallCircleView extends View {
    public Paint paint;
    public Context context;

    public ConnectedSmallCircleView(Context context) {
        super(context);
        this.context = context;
        this.setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws the number of connected users inside a filled circle
        int count = UserStateManager.getInstance(getContext()).users.size();

        if (count > 0) {
            // The Paint is made on the first non-empty draw and reused after, with its colour and
            // text size set again on each draw.
            if (paint == null) {
                paint = new Paint();
            }
            paint.setAntiAlias(true);
            canvas.drawColor(ContextCompat.getColor(getContext(), 2131099914));
            // The radius is half the width, so the circle fills the view's width; in a view wider
            // than tall it runs past the top and bottom edges.
            paint.setColor(ContextCompat.getColor(getContext(), 2131099705));
            // The canvas is in the view's own coordinates: the centre is half the size, wherever
            // the view sits.
            canvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, getWidth() * 0.5f, paint);
            paint.setColor(ContextCompat.getColor(getContext(), 2131099762));
            paint.setTextSize(context.getResources().getDimension(2131165971));
            String text = String.valueOf(count);
            // Horizontally the text starts half the spare width in: text 20 px wide in a 60 px
            // view starts at 20. Vertically the baseline is half the spare height minus ascent,
            // which is negative: height 60, ascent -15 and descent 5 give (60 - 20) / 2 + 15 = 35,
            // so the glyphs span 20 to 40, centred.
            canvas.drawText(text, (getMeasuredWidth() - paint.measureText(text)) / 2f
                    , (getMeasuredHeight() - (paint.descent() - paint.ascent())) / 2f - paint.ascent(), paint);
        }
    }
}
