/*
 * Declares one callback that accepts a single value of type T.
 */
package app.webview.callback;

public interface ValueConsumer<T> {
    void accept(T value);
}
