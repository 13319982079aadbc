/*
 * Abstract release hook. Released throws IllegalStateException when its volatile released flag is
 * already true; otherwise release returns and leaves the flag unchanged.
 */
package vendor.core.util.common.pool;

public abstract class Releasable {
    public abstract void release();

    /**
     * Throws once it has been marked as released.
     */
    public static class Released extends Releasable {
        public volatile boolean released;
        @Override
        public void release() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
