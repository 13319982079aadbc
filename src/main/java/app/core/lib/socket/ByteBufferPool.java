package app.core.lib.socket;

import android.util.LongSparseArray;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 字节缓冲区池 - 优化内存使用，避免频繁分配和释放
 */
public class ByteBufferPool {
    public LongSparseArray<ByteBuffer> largeBuffers = new LongSparseArray<>();
    public LongSparseArray<ByteBuffer> smallBuffers = new LongSparseArray<>();
    public ArrayList<ByteBuffer> freeBuffers = new ArrayList<>();
    
    /**
     * Returns this connection's 2 MB (2097152-byte) direct buffer. With allocate false it can return
     * null.
     */
    public synchronized ByteBuffer obtainLargeBuffer(long connectionHandle, boolean allocate) {
        ByteBuffer buffer = largeBuffers.get(connectionHandle);
        if (allocate && buffer == null) {
            // 尝试从空闲列表中获取
            buffer = takeFromFreeList(true);
            
            // 如果没有可用的，则创建新的
            if (buffer == null) {
                buffer = ByteBuffer.allocateDirect(2097152);
            }
            
            // The buffer stays bound to connectionHandle, and nothing here puts it back into freeBuffers.
            largeBuffers.put(connectionHandle, buffer);
        }
        return buffer;
    }
    
    /**
     * Works like obtainLargeBuffer, but with 32 KB (32768-byte) direct buffers.
     */
    public synchronized ByteBuffer obtainSmallBuffer(long connectionHandle, boolean allocate) {
        ByteBuffer buffer = smallBuffers.get(connectionHandle);
        if (allocate && buffer == null) {
            // 尝试从空闲列表中获取
            buffer = takeFromFreeList(false);
            
            // 如果没有可用的，则创建新的
            if (buffer == null) {
                buffer = ByteBuffer.allocateDirect(32768);
            }
            
            smallBuffers.put(connectionHandle, buffer);
        }
        return buffer;
    }
    
    // Any buffer that is not 2 MB counts as a small one
    public final ByteBuffer takeFromFreeList(boolean isLarge) {
        for (int i = 0; i < freeBuffers.size(); i++) {
            ByteBuffer buffer = freeBuffers.get(i);
            if ((buffer.capacity() == 2097152) == isLarge) {
                // Returning right after the removal keeps the index loop valid.
                freeBuffers.remove(i);
                return buffer;
            }
        }
        return null;
    }
}
