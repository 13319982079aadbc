/*
 * Wires the activity's layout views and click handlers together: the constructor looks up each
 * view in source, stores the text field, two buttons and timer text view on target, keeps every
 * clickable view in its own field, and attaches debouncing listeners that forward clicks to target
 * methods. The one exception is the bt_httpd handler, which builds a FileShareServer on port 8881
 * itself and registers the files of the external storage "wallpaper" directory. unbind reverses
 * all of this and may run only once after construction; a second call throws.
 */
package cn.galtalin.jkf.screenshare.phone;

import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import java.io.File;
import java.io.IOException;

import app.screen.cast.common.httpserver.FileShareServer;
import app.core.core.fileshare.FileShareHandler;

public class PushTestActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses a null value here to detect a repeated
     * call.
     */
    public PushTestActivity target;
    /**
     * Each clickable view is kept in a field like this so unbind can detach its listener later.
     */
    public View startButtonView;
    public View stopButtonView;
    public View mouseMoveButtonView;
    public View vertResButtonView;
    public View horzResButtonView;
    public View recordTestButtonView;
    public View httpdTestButtonView;
    public View fileShareButtonView;

    @UiThread
    public PushTestActivity_ViewBinding(PushTestActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is absent from
        // source.
        target.etIp = Utils.findRequiredViewAsType(source, R.id.et_ip, "field 'etIp'", EditText.class);
        // One lookup serves both the btnStart field and the click method, so the same view is
        // cast, stored on target and kept in startButtonView.
        View view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onButtonStart'");
        target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
        startButtonView = view;
        // The debouncing listener drops repeat clicks that arrive before it resets, so a quick
        // double tap calls onButtonStart once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonStart();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btnStop' and method 'onButtonStop'");
        target.btnStop = Utils.castView(view, R.id.btn_stop, "field 'btnStop'", Button.class);
        stopButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onButtonStop();
            }

        });
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);

        // Only a click method is bound for this and the following buttons, so target gets no field
        // and unbind only detaches the listener.
        view = Utils.findRequiredView(source, R.id.bt_mousemove, "method 'onButtonMouseMove'");
        mouseMoveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonMouseMove();
            }
        });


        view = Utils.findRequiredView(source, R.id.bt_vertres, "method 'onButtonVertRes'");
        vertResButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonVertRes();
            }
        });

        view = Utils.findRequiredView(source, R.id.bt_horzres, "method 'onButtonHorzRes'");
        horzResButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonHorzRes();
            }
        });

        view = Utils.findRequiredView(source, R.id.bt_recordtest, "method 'onButtonRecordTest'");
        recordTestButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonRecordTest();
            }
        });

        view = Utils.findRequiredView(source, R.id.bt_httpd, "method 'oNButtonHttpdTest'");
        httpdTestButtonView = view;
        // This handler does not forward to target; it creates and fills the file server inline.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // create server
                if (target.shareServer == null) {
                    // If the FileShareServer constructor throws, shareServer stays null and
                    // fileServer is never set.
                    try {
                        target.shareServer = new FileShareServer(8881);
                        target.fileServer = new FileShareHandler(target.shareServer);

                        // add files
                        File wallpaper = new File(Environment.getExternalStorageDirectory(), "wallpaper");
                        String rootPath = wallpaper.getAbsolutePath();
                        // list() returns null when the directory is missing or unreadable, so
                        // nothing is registered; an empty directory gives zero loop passes.
                        String[] names = wallpaper.list();
                        if (names != null) {
                            for (String name : names) {
                                // Each entry is registered by its own full path plus its bare name.
                                target.fileServer.index.addFile(new File(rootPath, name).getAbsolutePath(), name);
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not the try block threw, so after the first click this
                    // button accepts no more clicks.
                    v.setEnabled(false);
                }
            }
        });

        view = Utils.findRequiredView(source, R.id.bt_fileshare, "method 'onButtonFileShare'");
        fileShareButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonFileShare();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Held in a local so this.target can be cleared first while the old target's fields are
        // still reachable.
        PushTestActivity target = this.target;
        // this.target is null only after a previous unbind, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Only the four fields set by the constructor are cleared; shareServer and fileServer
            // stay on target.
            target.etIp = null;
            target.btnStart = null;
            target.btnStop = null;
            target.tvTimer = null;

            // Each listener holds a reference to target, so it is removed before the view
            // reference is dropped.
            startButtonView.setOnClickListener(null);
            startButtonView = null;

            stopButtonView.setOnClickListener(null);
            stopButtonView = null;

            mouseMoveButtonView.setOnClickListener(null);
            mouseMoveButtonView = null;

            vertResButtonView.setOnClickListener(null);
            vertResButtonView = null;

            horzResButtonView.setOnClickListener(null);
            horzResButtonView = null;

            recordTestButtonView.setOnClickListener(null);
            recordTestButtonView = null;

            httpdTestButtonView.setOnClickListener(null);
            httpdTestButtonView = null;

            fileShareButtonView.setOnClickListener(null);
            fileShareButtonView = null;

        }
    }
}
