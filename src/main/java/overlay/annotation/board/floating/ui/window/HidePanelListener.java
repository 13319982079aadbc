/*
 * Closes the annotation panel and brings back the floating button.
 */
package overlay.annotation.board.floating.ui.window;

import android.view.View;

/**
 * 关闭批注面板并显示悬浮按钮
 */
public final class HidePanelListener implements View.OnClickListener {
    public final FloatWindowController owner;

    public HidePanelListener(final FloatWindowController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.panelView != null) {
            owner.windowManager.removeView(owner.panelView);
            // Clearing the reference makes a second click skip removeView for a panel that is no
            // longer attached.
            owner.panelView = null;
        }

        owner.buttonView.setVisibility(View.VISIBLE);
    }
}
