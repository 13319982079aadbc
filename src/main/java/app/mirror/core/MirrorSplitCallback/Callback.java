/*
 * Single no-argument notification, called once a step such as PIN verification succeeds.
 */
package app.mirror.core.MirrorSplitCallback;

public interface Callback {
    void onDone();
}
