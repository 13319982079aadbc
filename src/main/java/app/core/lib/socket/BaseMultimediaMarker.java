/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package app.core.lib.socket;

public interface BaseMultimediaMarker {
}
