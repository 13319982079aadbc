/*
 * On click, cancels the pending collapseRunnable first, so it cannot fire later, then switches the
 * floating window to the circle through showCircle.
 */
package app.connect.manager.floating;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final FloatingWindowController owner;

    public DismissClickListener(FloatingWindowController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.handler.removeCallbacks(this.owner.collapseRunnable);
        this.owner.showCircle();
    }
}
