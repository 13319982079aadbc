package app.core.lib.socket;

//Socket事件监听接口
public interface SocketEventListener {
    /**
     * Events of the receiver's media player: 8451 (photo page), 8452 (progress), 8453 (play
     * state), 8455 (playback complete), and onPlayerClosed when the player is released (8450, the
     * connection closing, casting stopped). The first four default to ListenerHelper's no-op bodies.
     */
    default void onPageSelected(int value) {
        ListenerHelper.dispatchPageSelected(this, value);
    }

    default void onProgress(int value) {
        ListenerHelper.dispatchProgress(this, value);
    }

    default void onPlayState(int value) {
        ListenerHelper.dispatchState(this, value);
    }

    default void onComplete() {
        ListenerHelper.dispatchEnd(this);
    }

    void onPlayerClosed();
}
