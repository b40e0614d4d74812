/*
 * Declares one no-argument check returning a boolean, for callers to implement.
 */
package app.webview.callback;

public interface Checkable {
    boolean check();
}
