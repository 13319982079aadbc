/*
 * Lazily created process-wide thread pool with a fixed size of twice the processor count plus one.
 * Tasks passed to execute run on threads from PoolThreadFactory. Those threads have normal
 * priority, are non-daemon and get sequential names.
 */
package app.mirror.core.MirrorSplitCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    public static volatile ThreadPoolManager instance;
    public int corePoolSize;
    public ThreadPoolExecutor executor;
    public int maxPoolSize;

    public ThreadPoolManager() {
        // With 4 processors this gives 4 * 2 + 1 = 9 threads.
        int poolSize = (Runtime.getRuntime().availableProcessors() * 2) + 1;
        this.corePoolSize = poolSize;
        this.maxPoolSize = poolSize;
        // Core and max sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of adding threads. AbortPolicy therefore only throws
        // RejectedExecutionException when the executor can no longer accept work, such as after
        // shutdown.
        this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, 1L, TimeUnit.HOURS, new LinkedBlockingQueue(), new PoolThreadFactory(Thread.NORM_PRIORITY, "pool-"), new ThreadPoolExecutor.AbortPolicy());
    }

    public static ThreadPoolManager getInstance() {
        // Double-checked locking. The volatile field makes sure a thread that sees a non-null
        // instance also sees its fully built executor.
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        // Rebuilds the executor with the same settings if the field has been set to null.
        if (this.executor == null) {
            this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, 1L, TimeUnit.HOURS, new LinkedBlockingQueue(), new PoolThreadFactory(Thread.NORM_PRIORITY, "pool-"), new ThreadPoolExecutor.AbortPolicy());
        }
        this.executor.execute(runnable);
    }

    public static class PoolThreadFactory implements ThreadFactory {
        public final ThreadGroup group;
        public final String namePrefix;
        public final int priority;
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        public PoolThreadFactory(int priority, String prefix) {
            this.priority = priority;
            this.group = Thread.currentThread().getThreadGroup();
            // The first factory gets the prefix "pool-1-thread". The static counter makes each
            // later factory use the next number.
            this.namePrefix = new StringBuilder(prefix).append(poolNumber.getAndIncrement()).append("-thread").toString();
        }

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable runnable) {
            // The per-factory counter is added straight after the prefix, giving "pool-1-thread1",
            // "pool-1-thread2", and so on. A stack size of 0 leaves the stack at the platform
            // default.
            Thread thread = new Thread(this.group, runnable, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
            // Pool threads are forced non-daemon so that running tasks keep the JVM alive.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            thread.setPriority(this.priority);
            return thread;
        }
    }
}
