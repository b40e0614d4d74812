/*
 * Declares a generic interface with no methods, usable only as a type.
 */
package app.webview.callback;

public interface TypedMarker<T> {
}
