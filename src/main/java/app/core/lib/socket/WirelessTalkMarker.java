package app.core.lib.socket;

/**
 * Empty interface with no methods; implementing it adds no behavior.
 */
public interface WirelessTalkMarker {
}
