package app.core.lib.socket;

/**
 * Receives the connection events TcpModule.onJniMessageReceived dispatches (the code of each event
 * is given). Every method has an empty default, so an implementation overrides only the events it
 * needs; SocketDispatcher holds the same no-op defaults as static methods.
 */
public interface SocketCallback {
    /** 1: a client connected (server mode); ip of the peer. */
    default void onClientConnected(long handle, String ip) {
    }

    /** 2: the connection closed; hasPayload only tells whether native passed a payload. */
    default void onDisconnected(long handle, boolean hasPayload) {
    }

    /** 3: connected to the receiver at ip; handle is the connection handle for every send. */
    default void onConnected(long handle, String ip) {
    }

    /** 4: the receiver's (new) name. */
    default void onDeviceName(String name) {
    }

    /** 5: 1 when the receiver supports PC control (uinput), else 0. */
    default void onUInputSupport(int value) {
    }

    /** 6: status value (ignored by the app). */
    default void onStatus(int value) {
    }

    /** 12: answer to a phone 12 request; 1 = accepted. */
    default void onRequestResult(int state) {
    }

    /** 14: the receiver was reset. */
    default void onReset() {
    }

    /** 15: the receiver asks for the client info again. */
    default void onClientInfoRequest() {
    }

    /** 8200: the receiver asks the phone to cast (ints 1 to 4 of the five little-endian ints). */
    default void onCastRequest(int a, int b, int quality, int d) {
    }

    /** 8201: stop casting. */
    default void onCastStop() {
    }

    /** 8206: new cast size and quality (ints 1 to 4 of the five little-endian ints). */
    default void onCastUpdate(int width, int height, int quality, int extra) {
    }
}
