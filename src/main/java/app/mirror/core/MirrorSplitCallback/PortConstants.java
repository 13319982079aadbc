/*
 * Shared array holding two port numbers, 2000 and 2002.
 */
package app.mirror.core.MirrorSplitCallback;

public class PortConstants {
    public static final int[] PORTS = {2000, 2002};
}
