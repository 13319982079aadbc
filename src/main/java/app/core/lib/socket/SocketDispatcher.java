/*
 * Every method is empty, so calling any of them has no effect. After the callback, the parameters
 * match SocketCallback shapes: four ints as in onCastRequest and onCastUpdate, a String as in
 * onDeviceName, a long and String as in onConnected, a single int, or nothing.
 */
package app.core.lib.socket;

// Default no-op implementations for SocketCallback
public final class SocketDispatcher {
    public static void dispatchA(SocketCallback callback) {
    }
    
    /**
     * Same signature as dispatchC; since both are empty, calling one instead of the other changes
     * nothing.
     */
    public static void dispatchB(SocketCallback callback, int first, int second, int third, int fourth) {
    }
    
    public static void dispatchC(SocketCallback callback, int first, int second, int third, int fourth) {
    }
    
    public static void dispatchD(SocketCallback callback) {
    }
    
    public static void dispatchE(SocketCallback callback, String string) {
    }
    
    public static void dispatchF(SocketCallback callback, int code) {
    }
    
    public static void dispatchG(SocketCallback callback) {
    }
    
    public static void dispatchH(SocketCallback callback, int value) {
    }
    
    public static void dispatchI(SocketCallback callback, int code) {
    }
    
    /**
     * Takes a long and a String, the same shape as onClientConnected and onConnected.
     */
    public static void dispatchClientConnected(SocketCallback callback, long id, String ip) {
    }
}
