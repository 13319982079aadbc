/*
 * Holds the window state that the floating button and the annotation panel share: the window
 * manager, the inflated button, its layout params and the panel view, which is non-null only while
 * the panel is shown.
 */
package overlay.annotation.board.floating.ui.window;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮按钮及批注面板的控制类
 */


public class FloatWindowController {

    public WindowManager windowManager;
    public View buttonView;
    public WindowManager.LayoutParams params;
    public View panelView;


    public FloatWindowController(final Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        buttonView = View.inflate(context.getApplicationContext(), 2131492938, null);
        // Each listener keeps this controller and reads or changes its fields directly.
        buttonView.setOnClickListener(new ShowPanelListener(this,context));
        buttonView.setOnTouchListener(new DragTouchListener(this));
    }


}
