package app.screenshare.core.phone.support.service;

/**
 * ScreenStartTask casts any non-null implementation to MainActivity$1.
 */
public interface ScreenCallback {
}
