/*
 * Drives a floating overlay that switches between a small draggable circle and an expanded panel,
 * both added to the window manager with one shared LayoutParams object. A click on the circle
 * hides it, resizes the params and shows the panel, inflating and wiring the panel only once.
 * showCircle does the reverse and is also what the delayed collapse runs. View work goes through a
 * main-looper handler, so other threads can request refreshes or removal. The pinned flag is
 * cleared whenever the panel opens, and while set it stops both the auto-collapse and the panel's
 * dragging.
 */
package app.connect.manager.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galtalin.jkf.connectedmanager.ConnectedListAdapter;
import cn.galtalin.jkf.connectedmanager.ConnectedSmallCircleView;
import cn.galtalin.jkf.connectedmanager.MyLinearLayoutManager;

import app.screen.cast.common.settings.AppSettings;
import app.core.lib.socket.TcpManager;

public class FloatingWindowController implements View.OnClickListener {
    public static volatile FloatingWindowController instance;
    public ConnectedListAdapter adapter;
    public View expandedView;
    public CheckBox mirrorSplitBox;
    public TextView mirrorSplitLabel;
    public RecyclerView recyclerView;
    public ImageButton closeButton;
    public Switch firstSwitch;
    public Switch secondSwitch;
    /**
     * Shared by the circle, the panel and DragTouchListener, so dragging either view moves the
     * same x and y, and the other view appears at that spot.
     */
    public WindowManager.LayoutParams layoutParams;
    public ImageButton toggleButton;
    public ConnectedSmallCircleView circleView;
    public WindowManager windowManager;
    /**
     * Volatile because DragTouchListener and scheduleAutoCollapse read it; while true, no collapse
     * is posted and panel drags are ignored.
     */
    public volatile boolean pinned = false;
    // Collapses the expanded panel back to the small circle.
    public Runnable collapseRunnable = this::showCircle;
    public Runnable refreshRunnable = new UpdatePopupTask(this);
    public Runnable updateRunnable = new SwitchStateUpdater(this);
    public Handler handler;
    /**
     * Set by the circle's touch listener on any nonzero move and reset on each down; onClick does
     * nothing while it is true.
     */
    public boolean dragged = false;
    public Context context;
    public AppSettings settings;
    public TcpManager tcpManager;

    /**
     * Lazily creates one shared controller with double-checked locking; the volatile field makes
     * the fully built object visible to other threads. The context passed on later calls is
     * ignored.
     */
    public static FloatingWindowController getInstance(Context context) {
        if (instance == null) {
            synchronized (UserStateManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowController(context);
                }
            }
        }
        return instance;
    }

    public void refreshLayout() {
        // Removing before posting keeps at most one pending update, so a burst of calls turns into
        // a single run on the main thread.
        this.handler.removeCallbacks(this.updateRunnable);
        this.handler.post(this.updateRunnable);
    }

    // Removes both floating views; callable from any thread (TcpModule calls it from the native
    // one), so the removal runs on the main looper after every pending update is dropped.
    public void hide() {
        // Dropping every callback also cancels a pending collapse or refresh, so none of them runs
        // after the removal is queued.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new RemoveViewsTask(this));
    }

    // Collapses the panel after 30 seconds unless it is pinned.
    public void scheduleAutoCollapse() {
        // Removing first restarts the countdown instead of stacking a second collapse; when
        // pinned, the removal alone stops any running countdown.
        this.handler.removeCallbacks(this.collapseRunnable);
        if (this.pinned) {
            return;
        }
        this.handler.postDelayed(this.collapseRunnable, 30000L);
    }

    public FloatingWindowController(Context context) {
        // Keeps the application context, which lives as long as the process, rather than the
        // caller's context.
        this.context = context.getApplicationContext();
        this.settings = AppSettings.getInstance(context);
        this.tcpManager = TcpManager.getInstance();
        // Posted work runs on the UI thread whatever thread posts it.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public final void showCircle() {
        View panel = this.expandedView;
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        if (layoutParams != null) {
            // Width and height use the same dimension, so the circle's window is square.
            layoutParams.width = this.context.getResources().getDimensionPixelSize(2131166304);
            this.layoutParams.height = this.context.getResources().getDimensionPixelSize(2131166304);
            if (this.circleView == null) {
                this.circleView = new ConnectedSmallCircleView(this.context);
                this.circleView.setOnClickListener(this);
                // Returns false for every event so the click listener still fires on release; the
                // dragged flag then decides whether that click opens the panel.
                this.circleView.setOnTouchListener(new View.OnTouchListener() {
                    public int downX;
                    public int downY;

                    @Override // android.view.View.OnTouchListener
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        int action = motionEvent.getAction();
                        // Other actions change nothing.
                        if (action != MotionEvent.ACTION_DOWN) {
                            if (action == MotionEvent.ACTION_MOVE) {
                                int rawX = (int) motionEvent.getRawX();
                                int rawY = (int) motionEvent.getRawY();
                                // Example: raw y going from 400 to 390 gives dy -10, so the circle
                                // moves 10 pixels up and 390 becomes the new reference.
                                int dx = rawX - this.downX;
                                int dy = rawY - this.downY;
                                this.downX = rawX;
                                this.downY = rawY;
                                FloatingWindowController.this.layoutParams.x += dx;
                                FloatingWindowController.this.layoutParams.y += dy;
                                // Any movement counts as a drag so the following click is ignored.
                                if (dx != 0 || dy != 0) {
                                    FloatingWindowController.this.dragged = true;
                                }
                                FloatingWindowController.this.windowManager.updateViewLayout(v, FloatingWindowController.this.layoutParams);
                            }
                        } else {
                            FloatingWindowController.this.dragged = false;
                            this.downX = (int) motionEvent.getRawX();
                            this.downY = (int) motionEvent.getRawY();
                        }
                        return false;
                    }
                });
                // Added only once; afterwards the circle stays attached and is just hidden or
                // shown.
                this.windowManager.addView(this.circleView, this.layoutParams);
            } else {
                this.windowManager.updateViewLayout(circleView, this.layoutParams);
                this.circleView.setVisibility(View.VISIBLE);
            }
            View circle = this.circleView;
            if (circle != null) {
                circle.invalidate();
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.circleView.getVisibility() != View.VISIBLE || this.dragged) {
            return;
        }
        View circle = this.circleView;
        if (circle != null) {
            circle.setVisibility(View.GONE);
        }
        this.layoutParams.width = this.context.getResources().getDimensionPixelSize(2131166389);
        // The panel's height follows its content.
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (this.expandedView == null) {
            this.expandedView = View.inflate(this.context, 2131493005, null);
            this.expandedView.setOnTouchListener(new DragTouchListener(this));
            if (this.adapter == null) {
                this.adapter = new ConnectedListAdapter(this.context);
            }
            if (this.recyclerView == null) {
                this.recyclerView = (RecyclerView) this.expandedView.findViewById(2131296523);
                this.recyclerView.setLayoutManager(new MyLinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
                this.recyclerView.setAdapter(this.adapter);
            }
            if (this.closeButton == null) {
                this.closeButton = (ImageButton) this.expandedView.findViewById(2131296340);
                this.closeButton.setOnClickListener(new DismissClickListener(this));
            }
            if (this.toggleButton == null) {
                this.toggleButton = (ImageButton) this.expandedView.findViewById(2131296355);
                this.toggleButton.setSelected(false);
                // Each open starts unpinned, so the countdown scheduled at the end of onClick
                // takes effect.
                this.pinned = false;
                this.toggleButton.setOnClickListener(new SelectToggleClickListener(this));
            } else {
                this.toggleButton.setSelected(false);
                this.pinned = false;
            }
            if (this.firstSwitch == null) {
                this.firstSwitch = (Switch) this.expandedView.findViewById(2131296657);
                this.firstSwitch.setChecked(this.settings.isMirrorSplit());
                this.firstSwitch.setOnCheckedChangeListener(new FirstSwitchCheckedListener(this));
            }
            if (this.secondSwitch == null) {
                this.secondSwitch = (Switch) this.expandedView.findViewById(2131296658);
                this.secondSwitch.setChecked(this.settings.isMirrorLoop());
                this.secondSwitch.setOnCheckedChangeListener(new SecondSwitchCheckedListener(this));
            }
            if (this.mirrorSplitBox == null) {
                this.mirrorSplitBox = (CheckBox) this.expandedView.findViewById(2131296390);
                this.mirrorSplitLabel = (TextView) this.expandedView.findViewById(2131296692);
                this.mirrorSplitBox.setChecked(this.settings.isMirrorSplitType());
                this.mirrorSplitBox.setOnCheckedChangeListener(new MirrorSplitListener(this));
            }
            // Added with the shared params, so the panel appears where the circle was last moved.
            this.windowManager.addView(this.expandedView, this.layoutParams);
        } else {
            this.windowManager.updateViewLayout(expandedView, this.layoutParams);
            this.expandedView.setVisibility(View.VISIBLE);
            this.toggleButton.setSelected(false);
            this.pinned = false;
            ConnectedListAdapter connectedListAdapter = this.adapter;
            if (connectedListAdapter != null) {
                // The adapter gets the manager's list object itself and then redraws every row.
                connectedListAdapter.users = UserStateManager.getInstance(this.context).users;
                this.adapter.notifyDataSetChanged();
            }
        }
        scheduleAutoCollapse();
    }
}
