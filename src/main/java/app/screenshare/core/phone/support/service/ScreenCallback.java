package app.screenshare.core.phone.support.service;

/**
 * ScreenStartTask casts any non-null implementation to MainActivity.ProjectionCallback.
 */
public interface ScreenCallback {
    /**
     * The screen encoder failed while casting.
     */
    void onError();
}
