/*
 * Brings the floating window in line with the connected-user list. With no users, it hides the
 * circle and the panel without removing them. Otherwise it creates the WindowManager and overlay
 * layout parameters once. It then shows the circle when the panel is absent or hidden, or gives
 * the panel's adapter the current user list and redraws it.
 */
package app.connect.manager.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.galtalin.jkf.connectedmanager.ConnectedListAdapter;

public final class UpdatePopupTask implements Runnable {

    public final FloatingWindowController owner;

    public UpdatePopupTask(FloatingWindowController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FloatingWindowController ctrl = this.owner;
        // Views are only set to GONE here, so their controller references stay set and they can be
        // shown again later.
        if (UserStateManager.getInstance(ctrl.context).users.isEmpty()) {
            View circle = ctrl.circleView;
            if (circle != null) {
                circle.setVisibility(View.GONE);
            }
            View panel = ctrl.expandedView;
            if (panel != null) {
                panel.setVisibility(View.GONE);
                return;
            }
            return;
        }
        if (ctrl.windowManager == null) {
            ctrl.windowManager = (WindowManager) ctrl.context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (ctrl.layoutParams == null) {
            ctrl.layoutParams = new WindowManager.LayoutParams();
            // Overlay windows must use TYPE_APPLICATION_OVERLAY from Android 8.0 (API 26); older
            // versions fall back to TYPE_PHONE.
            ctrl.layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            // FLAG_NOT_FOCUSABLE lets key input keep going to the window underneath the overlay.
            ctrl.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            ctrl.layoutParams.gravity = Gravity.TOP | Gravity.START;
            ctrl.layoutParams.format = PixelFormat.RGBA_8888;
            // x and y both use the same dimension resource, so the window starts at an equal
            // offset from the top-left corner.
            ctrl.layoutParams.x = ctrl.context.getResources().getDimensionPixelSize(2131165805);
            ctrl.layoutParams.y = ctrl.context.getResources().getDimensionPixelSize(2131165805);
        }
        View contentView = ctrl.expandedView;
        // A panel that exists but is not VISIBLE counts as no panel, so the circle is shown
        // instead.
        if (contentView == null || contentView.getVisibility() != View.VISIBLE) {
            ctrl.showCircle();
            return;
        }
        ConnectedListAdapter adapter = ctrl.adapter;
        if (adapter != null) {
            // The adapter receives the manager's list reference itself, then redraws all rows.
            adapter.users = UserStateManager.getInstance(ctrl.context).users;
            ctrl.adapter.notifyDataSetChanged();
        }
    }
}
