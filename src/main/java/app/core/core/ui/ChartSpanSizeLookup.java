package app.core.core.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.galtalin.jkf.multimedia.VideoWithAudioActivity;

/**
 * Span sizes of the video grid of VideoWithAudioActivity (the same rule as its switchTab lookup):
 * date headers (view type 1) take the whole row, every video takes one cell.
 */
public class ChartSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final VideoWithAudioActivity activity;
    public final GridLayoutManager layoutManager;

    public ChartSpanSizeLookup(VideoWithAudioActivity activity, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (position < activity.chartVideos.size()
                && activity.chartAdapter.getItemViewType(position) == 1)
            return layoutManager.getSpanCount();
        else
            return 1;
    }
}
