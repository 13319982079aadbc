package cn.galtalin.jkf.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The device list's name: a MarqueeTextView, so every row's marquee runs.
 */
public class LimitMarqueeTextView extends MarqueeTextView {

    public LimitMarqueeTextView(Context context) {
        super(context);
    }

    public LimitMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
