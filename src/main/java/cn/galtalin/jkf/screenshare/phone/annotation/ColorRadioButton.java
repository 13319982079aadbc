/*
 * Draws a radio button as a coloured disc, with a check icon centred on top when checked. Colours
 * and width come from XML attributes or defaults; ringColor is also set as the view's tag, which
 * ColorRadioGroup.checkByTag can match. Border colour, ring width and paint setup are settled on
 * the first draw with a nonzero size.
 */
package cn.galtalin.jkf.screenshare.phone.annotation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import cn.galtalin.jkf.screenshare.phone.R;

public class ColorRadioButton extends AppCompatRadioButton {

    public int ringColor = Color.WHITE;    // 圆环颜色
    public int borderColor = Color.TRANSPARENT;    // 边框颜色
    public float ringWidth = -1;           // 圆环宽度
    public int fillColor;                  // 填充颜色
    public Bitmap checkIcon;               // 选中图标

    public Paint circlePaint;

    public ColorRadioButton(Context context) {
        this(context, null);
    }

    public ColorRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorRadioButton);
            // Attributes are read by index into R.styleable.ColorRadioButton; absent ones keep the
            // field defaults.
            ringColor = typedArray.getColor(2, ringColor);
            borderColor = typedArray.getColor(1, borderColor);
            ringWidth = typedArray.getFloat(0, ringWidth);
            typedArray.recycle();
        }

        fillColor = ContextCompat.getColor(context, 2131099691);
        checkIcon = BitmapFactory.decodeResource(getResources(), 2131230841);

        // 色值作为按钮Tag
        setTag(ringColor);
        // 去掉按钮自带背景
        setBackground(null);
    }

    @SuppressLint({"CanvasSize", "DrawAllocation"})
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The smaller side sets the circle size, so in a non-square view the circle sits in the
        // top-left square.
        int measuredSize = Math.min(getWidth(), getHeight());
        if (measuredSize <= 0) {
            return;
        }

        // Runs once, so a ringWidth derived from the first drawn size is kept after later size
        // changes.
        if (circlePaint == null) {
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setStrokeCap(Paint.Cap.ROUND);
            circlePaint.setStrokeJoin(Paint.Join.ROUND);
            if (borderColor == Color.TRANSPARENT) {
                // 取圆环颜色的反色作为边框色
                int colorInverse = 0xFFFFFFFF - ringColor;

                int green = (colorInverse >> 8) & 0xFF;
                int red = (colorInverse >> 16) & 0xFF;
                int blue = colorInverse & 0xFF;

                // Example: a white ring gives an inverse of 0, whose channels are all equal, so
                // 0xFF0000 is used and, with ringColor's alpha, borderColor becomes 0xFFFF0000.
                if (Math.abs(red - green) < 128 && Math.abs(green - blue) < 128) {
                    // R、G、B三个颜色值近似相等，差异太小
                    colorInverse = 0xFF0000;
                }
                borderColor = (ringColor & 0xFF000000) | colorInverse;
            }

            if (ringWidth < 0) {
                ringWidth = measuredSize / 10f;
            }
        } else {
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.FILL);
        }

        float centerX = measuredSize / 2f;              // 圆心横坐标
        float centerY = measuredSize / 2f;              // 圆心纵坐标

        circlePaint.setColor(fillColor);
        // The ringColor disc below covers this one except for an outer band ringWidth wide; with a
        // 100 px side and the default width of 10, the radii are 50 and 40.
        canvas.drawCircle(centerX, centerY, centerX, circlePaint);

        circlePaint.setColor(ringColor);
        float radius = centerX - ringWidth;
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        if (isChecked()) {
            // A 40 px icon in a 100 px square lands at (30,30).
            canvas.drawBitmap(checkIcon, (measuredSize - checkIcon.getWidth()) / 2f, (measuredSize - checkIcon.getHeight()) / 2f, circlePaint);
        }
    }

}
