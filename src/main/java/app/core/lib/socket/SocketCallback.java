package app.core.lib.socket;

/**
 * Receives socket events. SocketDispatcher has empty methods that take an instance of this
 * interface.
 */
public interface SocketCallback {
    void onTcpConnected();
    
    void onMessage(String $string);
    
    void onSyncMode(int $syncMode);
    
    void onMediaDuration(int $index, int $totalIdx, int $downloadState, int $gpsStatus);
    
    void onSystemStatus(int $index1, int $index2, int $menkGuide, int $batteryLevel);
    
    void onBaseName(long $extraName, boolean $fileSize);
    
    void onResumePoint(long $extraName, String $fileName);
    
    void onTransferComplete();
    
    void onDownloadPrompt(int $code);
    
    void onClosed();
    
    void onFileMessage(long $handle, String $message);
    
    void onDownloadHint(int $code);
}
