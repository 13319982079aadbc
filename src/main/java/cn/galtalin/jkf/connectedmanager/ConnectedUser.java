/*
 * Holds the state of one connected client as a Gson-mapped object whose JSON keys come from the
 * @SerializedName on each @Expose field: its ip, long client value, ClientMode, slide flag and a
 * set of session flags. The constructor fills the four identity fields. Every other field starts
 * at its declared default and is changed through setters. Three setters lock on the instance while
 * the other writers and every getter do not, and resetSlideType puts slideType back to -1 while
 * setting checking to true.
 */
package cn.galtalin.jkf.connectedmanager;

import cn.galtalin.jkf.connectedmanager.enums.ClientMode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConnectedUser {
    @Expose
    @SerializedName("slide")
    public boolean slide;
    @Expose
    @SerializedName("client")
    public long client;
    @Expose
    @SerializedName("ip")
    public String ip;//user的ip
    @Expose
    @SerializedName("clientMode")
    public ClientMode clientMode;//设备类型


    /**
     * Private, so it is read only through isShare() and written only through the synchronized
     * setShare.
     */
    @Expose
    @SerializedName("isShare")
    private boolean isShare = false;
    /**
     * -1 is both the initial value and the value resetSlideType restores.
     */
    @Expose
    @SerializedName("slideType")
    public int slideType = -1;
    @Expose
    @SerializedName("isWirlessTalk")
    public boolean isWirlessTalk = false;//是否正在对讲

    /**
     * Volatile, so a write from one thread is visible to reads on other threads without taking the
     * instance lock.
     */
    @Expose
    @SerializedName("isStop")
    private volatile boolean isStop = false;

    @Expose
    @SerializedName("isLock")
    private boolean isLock = false;

    @Expose
    @SerializedName("isReverseMirroring")
    private boolean isReverseMirroring = false;

    @Expose
    @SerializedName("speaker")
    public boolean speaker = false;

    @Expose
    @SerializedName("checking")
    public boolean checking = false;

    @Expose
    @SerializedName("name")
    public String name = "";


    public long getClient() {
        return client;
    }

    public ClientMode getClientMode() {
        return clientMode;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public int getSlideType() {
        return slideType;
    }

    public boolean isChecking() {
        return checking;
    }

    public boolean isLock() {
        return isLock;
    }

    public boolean isReverseMirroring() {
        return isReverseMirroring;
    }

    public boolean isShare() {
        return isShare;
    }

    public boolean isSlide() {
        return slide;
    }

    public boolean isSpeaker() {
        return speaker;
    }

    public boolean isWirlessTalk() {
        return isWirlessTalk;
    }

    /**
     * Sets both fields together: the slide type is cleared to -1 and checking becomes true, so a
     * caller that tests checking sees a reset user.
     */
    public void resetSlideType() {
        slideType = -1;
        checking = true;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    /**
     * setLock, setShare and setSpeaker lock on this instance, which serializes those three writes
     * against each other; their getters and the other setters take no lock.
     */
    public synchronized void setLock(boolean lock) {
        isLock = lock;
    }

    public void setReverseMirroring(boolean reverseMirroring) {
        isReverseMirroring = reverseMirroring;
    }

    public synchronized void setShare(boolean share) {
        isShare = share;
    }

    public void setSlideType(int slideType) {
        this.slideType = slideType;
    }

    public synchronized void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }

    public void setWirlessTalking(boolean talking) {
        isWirlessTalk = talking;
    }

    /**
     * Sets only ip, client, clientMode and slide; name stays "" and slideType stays -1 until
     * changed.
     */
    public ConnectedUser(String ip, long client, ClientMode clientMode, boolean slide) {
        this.ip = ip;
        this.client = client;
        this.clientMode = clientMode;
        this.slide = slide;
    }
}
