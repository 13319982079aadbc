package cn.galtalin.jkf.connectedmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of the floating panel's connected-users list (FloatingWindowController), built
 * as new MyLinearLayoutManager(context, orientation, reverseLayout).
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
