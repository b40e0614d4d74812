// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry serves.
// Written from this app's caller (video.core.JZMediaIjk): only the members it calls.
package tv.danmaku.ijk.media.player;

/**
 * The player's event callbacks.
 */
public interface IMediaPlayer {

    /**
     * Unlike ijkplayer's IMediaPlayer, no player methods are declared here, only the listener
     * interfaces.
     */
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
