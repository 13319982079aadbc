package app.core.lib.socket;

//Socket事件监听接口
public interface SocketEventListener {
    /**
     * Three events carry an int value, while D and E carry none.
     */
    void onEventA(int value);
    void onEventB(int value);
    void onEventC(int value);
    void onEventD();
    void onEventE();
}
