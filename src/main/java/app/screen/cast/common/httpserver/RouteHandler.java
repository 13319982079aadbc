/*
 * Empty marker type for route handlers that the file server looks up by prefix.
 */
package app.screen.cast.common.httpserver;

public interface RouteHandler {
}
