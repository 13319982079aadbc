package cn.galtalin.jkf.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line text view that scrolls a long text (ellipsize marquee) without holding the focus:
 * it reports itself focused, so every row's marquee runs.
 */
public class LimitMarqueeTextView extends AppCompatTextView {

    public LimitMarqueeTextView(Context context) {
        super(context);
    }

    public LimitMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
