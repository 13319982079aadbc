package app.core.lib.socket;

//Socket事件监听接口
public interface SocketEventListener {
    /**
     * Events of the receiver's media player: 8451 (A, int), 8452 (B, int progress), 8453 (C, int
     * play state), 8455 (D, playback complete), and E when the player is released (8450, the
     * connection closing, casting stopped). A to D default to ListenerHelper's no-op bodies.
     */
    default void onEventA(int value) {
        ListenerHelper.dispatchCode(this, value);
    }

    default void onEventB(int value) {
        ListenerHelper.dispatchProgress(this, value);
    }

    default void onEventC(int value) {
        ListenerHelper.dispatchState(this, value);
    }

    default void onEventD() {
        ListenerHelper.dispatchEnd(this);
    }

    void onEventE();
}
