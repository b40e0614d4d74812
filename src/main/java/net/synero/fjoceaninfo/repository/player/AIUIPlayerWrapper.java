/*
 * Wraps an AIUIPlayer that the constructor builds and initializes, and registers a PlayerListener
 * that is handed this wrapper. Playback commands are forwarded to the player, and most return the
 * item the player reports as current after the command runs. Two flags record how playback was
 * halted: a pause the user asked for, and a stop. These flags decide later behaviour, such as
 * whether an automatic resume goes ahead.
 */
package net.synero.fjoceaninfo.repository.player;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.iflytek.aiui.player.common.player.MetaItem;
import com.iflytek.aiui.player.core.AIUIPlayer;

import net.synero.fjoceaninfo.ui.common.SingleLiveEvent;

import org.json.JSONArray;

public class AIUIPlayerWrapper {
    /**
     * Set by pauseByUser and checked by resumeIfNotPaused, so an automatic resume does not undo a
     * pause the user asked for.
     */
    private boolean userPaused = false;
    AIUIPlayer player;

    MutableLiveData<PlayerState> stateData = new MutableLiveData<>();
    /**
     * Declared as MutableLiveData, but the instance is a SingleLiveEvent.
     */
    MutableLiveData<String> messageData = new SingleLiveEvent<>();
    boolean stopped = false;

    public AIUIPlayerWrapper(Context context) {
        player = new AIUIPlayer(context);
        player.initialize();
        // The listener is added only after initialize() returns.
        player.addListener(new PlayerListener(this));
    }

    private MetaItem pauseCurrent() {
        player.pause();
        return player.getCurrentPlay();
    }

    public MetaItem pauseAndGetCurrent() {
        return pauseCurrent();
    }

    public boolean isAvailable(JSONArray list, String key) {
        return player.anyAvailablePlay(list, key);
    }

    public MetaItem getCurrent() {
        return player.getCurrentPlay();
    }

    public boolean playList(JSONArray list, String key) {
        // The player is reset before playing, so the new list replaces whatever was playing or
        // queued.
        player.reset();
        return player.play(list, key, false);
    }

    public LiveData<String> getMessageData() {
        return messageData;
    }

    public LiveData<PlayerState> getStateData() {
        return stateData;
    }

    public boolean isStopped() {
        return stopped;
    }

    public MetaItem pauseByUser() {
        userPaused = true;
        return pauseCurrent();
    }

    public MetaItem next() {
        // Returns null when the player reports that there is no next item to move to.
        if (player.next())
            return player.getCurrentPlay();
        return null;
    }

    public MetaItem resume() {
        player.resume();
        return player.getCurrentPlay();
    }

    public MetaItem previous() {
        if (player.previous())
            return player.getCurrentPlay();
        return null;
    }

    public void resumeIfNotPaused() {
        if (!userPaused)
            resume();
    }

    public void stop() {
        // Stopping sets the flag and pauses; the player itself is kept, not released.
        stopped = true;
        pauseCurrent();
    }
}
