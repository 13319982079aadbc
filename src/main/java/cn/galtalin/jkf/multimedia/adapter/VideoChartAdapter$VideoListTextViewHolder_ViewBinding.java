/*
 * Connects a VideoChartAdapter date-header holder to its row view. The constructor looks up the
 * text_date view and stores it in the holder's dateText, and unbind later clears that reference
 * and forgets the target, which allows only one unbind.
 */
package cn.galtalin.jkf.multimedia.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galtalin.jkf.multimedia.R;

public class VideoChartAdapter$VideoListTextViewHolder_ViewBinding implements Unbinder {
    public VideoChartAdapter.VideoListTextViewHolder target;

    @UiThread
    public VideoChartAdapter$VideoListTextViewHolder_ViewBinding(VideoChartAdapter.VideoListTextViewHolder target,
            View source) {
        this.target = target;

        // Throws if the row has no text_date view or it is not a TextView, and names the field in
        // the message.
        target.dateText = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'dateText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoChartAdapter.VideoListTextViewHolder target = this.target;
        // A second unbind call finds the target already cleared and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateText = null;
    }
}
