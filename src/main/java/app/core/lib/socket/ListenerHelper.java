/*
 * SocketEventListener's default methods call these, and each body ignores its arguments. Those
 * events therefore do nothing unless an implementation overrides them.
 */
package app.core.lib.socket;

// Default no-op implementations for SocketEventListener
public final class ListenerHelper {
    public static void dispatchEnd(SocketEventListener listener) {
    }
    
    public static void dispatchProgress(SocketEventListener listener, int value) {
    }
    
    public static void dispatchState(SocketEventListener listener, int value) {
    }
    
    public static void dispatchPageSelected(SocketEventListener listener, int value) {
    }
    
}
