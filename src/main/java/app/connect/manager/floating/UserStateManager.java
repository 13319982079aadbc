/*
 * Keeps the list of connected users shown in the floating panel and sets which of them is the
 * speaker and which are locked, by client id. Each update rewrites the flag on every user.
 * refreshWindow then restarts the panel's collapse countdown and posts a single refresh to the
 * main thread. It is a lazily created singleton that fetches the controller singleton when built,
 * so creating it also creates the controller.
 */
package app.connect.manager.floating;

import android.content.Context;

import cn.galtalin.jkf.connectedmanager.ConnectedUser;
import cn.galtalin.jkf.connectedmanager.enums.ClientMode;

import java.util.ArrayList;
import java.util.List;

public class UserStateManager {
    public static volatile UserStateManager instance;
    public Context appContext;
    public FloatingWindowController controller;
    /**
     * The panel's adapter is given this same list object when the panel reopens.
     */
    public List<ConnectedUser> users = new ArrayList<>();

    public static UserStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserStateManager.class) {
                if (instance == null) {
                    instance = new UserStateManager(context);
                }
            }
        }
        return instance;
    }

    public void refreshWindow() {
        if (this.appContext != null) {
            FloatingWindowController floatingWindowController = this.controller;
            floatingWindowController.scheduleAutoCollapse();
            // Remove then post keeps one pending refresh however many updates arrive before it
            // runs.
            floatingWindowController.handler.removeCallbacks(floatingWindowController.refreshRunnable);
            floatingWindowController.handler.post(floatingWindowController.refreshRunnable);
        }
    }

    public UserStateManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.controller = FloatingWindowController.getInstance(context);
    }

    // Only a phone client (Android or iOS) matching the given id becomes the speaker.
    public void updateSpeakers(long clientId) {
        for (ConnectedUser connectedUser : this.users) {
            boolean speaker = false;
            // Example: for clientId 7, an Android phone user with client 7 becomes speaker, while
            // a non-phone user with client 7 and every other user are cleared.
            if (clientId == connectedUser.getClient()) {
                ClientMode clientMode = connectedUser.getClientMode();
                speaker = clientMode == ClientMode.Android_Phone || clientMode == ClientMode.IOS;
            }
            connectedUser.setSpeaker(speaker);
        }
        refreshWindow();
    }

    /**
     * Exactly the users whose client id equals clientId are locked. An id that matches no one clears
     * every lock.
     */
    public void updateLocks(long clientId) {
        for (ConnectedUser connectedUser : this.users) {
            connectedUser.setLock(clientId == connectedUser.getClient());
        }
        refreshWindow();
    }
}
