/*
 * Receives the running byte count of a ProgressBody; totalBytes is -1 when the length is unknown.
 */
package net.synero.fjoceaninfo.api;

/**
 * Told how far a download of ApiClient.withListener(..).download(url) has come, as its body is read.
 */
public interface DownloadListener {

    void onProgress(long currentBytes, long totalBytes, boolean done);
}
