/*
 * Declares one callback that receives a single text string.
 */
package app.webview.callback;

public interface StringListener {
    void onTextReceived(String text);
}
