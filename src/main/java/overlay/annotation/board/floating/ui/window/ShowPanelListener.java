/*
 * Opens the full-screen annotation panel: each click inflates a new panel, wires its close button,
 * color group and color toggle button, hides the floating button and adds the panel as an overlay
 * window. The panel is stored on the shared controller so HidePanelListener can later remove it.
 */
package overlay.annotation.board.floating.ui.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import cn.galtalin.jkf.screenshare.phone.R;
import cn.galtalin.jkf.screenshare.phone.annotation.AnnotationView;
import cn.galtalin.jkf.screenshare.phone.annotation.ColorRadioGroup;

/**
 * 显示批注面板并隐藏悬浮按钮
 */
public final class ShowPanelListener implements View.OnClickListener {
    public final FloatWindowController owner;
    public final Context context;
    public ShowPanelListener(final FloatWindowController owner,Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        owner.panelView = View.inflate(
                context.getApplicationContext(),
                2131492939,
                null);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Overlay windows from Android O onward need TYPE_APPLICATION_OVERLAY, while older
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        final ImageButton closeButton = owner.panelView.findViewById(R.id.gsvm_board_closeButton);
        closeButton.setOnClickListener(new HidePanelListener(owner));
        final AnnotationView annotationView = owner.panelView.findViewById(R.id.gsvm_board_annotationView);
        final ColorRadioGroup group = owner.panelView.findViewById(R.id.gsvm_board_groupPaintColor);
        // The color listener is attached before the initial checkByTag, so any check change that
        // call causes is passed on to the annotation view.
        group.setOnCheckedChangeListener(new PaintColorListener(annotationView, context));
        // The initial color comes from the same resource id that PaintColorListener uses for the
        // blue button.
        group.checkByTag(group, ContextCompat.getColor(context, 2131099695));
        final ImageButton colorButton = owner.panelView.findViewById(R.id.gsvm_board_colorButton);
        colorButton.setOnClickListener(new GroupToggleClickListener(group));
        // The button is hidden rather than removed, so HidePanelListener only has to make it
        // visible again.
        owner.buttonView.setVisibility(View.GONE);
        owner.windowManager.addView(owner.panelView, params);
    }
}
