/*
 * Adapts ijkplayer to JZMediaInterface. Player setup and teardown are posted to a dedicated
 * HandlerThread through mMediaHandler, and every ijkplayer event is reposted through handler to
 * the thread that called prepare, where the Jzvd view gets it. The inherited SAVED_SURFACE links
 * the two sides: the first available texture is saved and starts prepare, and release clears it.
 * Control methods check ijkMediaPlayer for null because it is created asynchronously and cleared
 * on release.
 */
package net.synero.fjoceaninfo.video.core;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.io.IOException;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The player engine that VideoActivity hands to JzvdStd: ijkplayer driven on its own thread, its
 * events passed back to the Jzvd view on the main thread.
 */
public class JZMediaIjk extends JZMediaInterface implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    /**
     * Assigned on the media thread and nulled by release. Until the posted creation runs, the
     * control methods see null and do nothing.
     */
    private IjkMediaPlayer ijkMediaPlayer;

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // Tears down any earlier player and thread first, so each prepare starts from a fresh
        // thread and player.
        release();
        mMediaHandlerThread = new HandlerThread("JZMediaIjk");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        // Bound to the looper of the thread calling prepare, which is where every callback below
        // delivers to jzvd.
        handler = new Handler();
        // Setup is queued on the media handler, so it runs before any later post on that handler,
        // such as release's teardown.
        mMediaHandler.post(() -> {
            ijkMediaPlayer = new IjkMediaPlayer();
            ijkMediaPlayer.setOnPreparedListener(this);
            ijkMediaPlayer.setOnCompletionListener(this);
            ijkMediaPlayer.setOnBufferingUpdateListener(this);
            ijkMediaPlayer.setOnSeekCompleteListener(this);
            ijkMediaPlayer.setOnVideoSizeChangedListener(this);
            ijkMediaPlayer.setOnErrorListener(this);
            ijkMediaPlayer.setOnInfoListener(this);
            try {
                // The URL is read from the view's data source when this post runs, not when
                // prepare was called.
                ijkMediaPlayer.setDataSource(jzvd.jzDataSource.getCurrentUrl().toString());
                // SAVED_SURFACE must already be set, which onSurfaceTextureAvailable does before
                // calling prepare. prepareAsync returns at once, and onPrepared follows later.
                ijkMediaPlayer.setSurface(new Surface(SAVED_SURFACE));
                ijkMediaPlayer.prepareAsync();
            } catch (IOException e) {
                // An IOException here is only logged, and no callback is sent to jzvd for it.
                e.printStackTrace();
            }
        });
    }

    @Override
    public void start() {
        if (ijkMediaPlayer != null) ijkMediaPlayer.start();
    }

    @Override
    public void pause() {
        if (ijkMediaPlayer != null) ijkMediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer != null && ijkMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.seekTo(time);
    }

    @Override
    public void release() {
        // Does nothing unless thread, handler and player all exist, so a release before the first
        // prepare, or a second release, has no effect.
        if (mMediaHandler != null && mMediaHandlerThread != null && ijkMediaPlayer != null) {
            // Captured in locals because prepare may replace the fields before the posted teardown
            // runs.
            final HandlerThread thread = mMediaHandlerThread;
            final IjkMediaPlayer player = ijkMediaPlayer;
            // Clearing the saved surface makes the next onSurfaceTextureAvailable start a new
            // prepare instead of reattaching.
            SAVED_SURFACE = null;
            mMediaHandler.post(() -> {
                player.setSurface(null);
                player.release();
                // Quitting inside the same post ends the media thread only after the player is
                // released.
                thread.quit();
            });
            // Nulled at once, so control calls made before the teardown runs become no-ops.
            ijkMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        // Reports 0 while no player exists, for example before the async creation or after
        // release.
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return ijkMediaPlayer == null ? 0 : ijkMediaPlayer.getDuration();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setSpeed(float speed) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        if (ijkMediaPlayer != null) ijkMediaPlayer.setSurface(surface);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Each event is reposted to handler, so jzvd is only ever touched on prepare's calling
        // thread, never on the thread ijkplayer reports from.
        handler.post(() -> jzvd.onPrepared());
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        handler.post(() -> jzvd.onCompletion());
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        handler.post(() -> jzvd.setBufferProgress(percent));
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        handler.post(() -> jzvd.onSeekComplete());
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // Only width and height reach the view; the sample aspect ratio in sarNum and sarDen is
        // dropped.
        handler.post(() -> jzvd.onVideoSizeChanged(width, height));
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onError(what, extra));
        // Returning true marks the error as handled, so ijkplayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onInfo(what, extra));
        // Returning false reports the info as unhandled, though jzvd still receives it through the
        // post.
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first surface starts the player; a later one (e.g. after full screen) reuses it.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            // Reattaching the saved texture keeps the player drawing to the surface it already
            // has, so playback goes on without a new prepare.
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the SurfaceTexture alive after the view lets go of it, which is
        // what allows the saved texture to be reattached later.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
