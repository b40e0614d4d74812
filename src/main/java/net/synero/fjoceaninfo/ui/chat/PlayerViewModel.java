/*
 * Gives the chat UI a single entry point to three things: the shared AIUIPlayerWrapper, the system
 * music volume through AudioManager, and scheduled tasks through TaskRunner. Most player calls
 * pass straight through. playNext and playPrevious turn a null result into a one-shot error
 * message on errorMessage. Volume calls act on STREAM_MUSIC and show the system volume UI.
 */
package net.synero.fjoceaninfo.ui.chat;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.media.AudioManager;

import com.iflytek.aiui.player.common.player.MetaItem;

import net.synero.fjoceaninfo.repository.TaskRunner;
import net.synero.fjoceaninfo.repository.player.AIUIPlayerWrapper;
import net.synero.fjoceaninfo.repository.player.PlayerState;
import net.synero.fjoceaninfo.ui.common.SingleLiveEvent;

import org.json.JSONArray;

public class PlayerViewModel extends ViewModel {
    private AIUIPlayerWrapper playerWrapper;
    private AudioManager audioManager;
    /**
     * One-shot event for the end-of-list messages from playNext and playPrevious.
     */
    private SingleLiveEvent<String> errorMessage = new SingleLiveEvent<>();
    private TaskRunner taskRunner;

    public PlayerViewModel(Context context, AIUIPlayerWrapper player, TaskRunner runner) {
        this.playerWrapper = player;
        this.taskRunner = runner;
        // The context is used only to get the AudioManager and is not kept.
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolume(float volume) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // volume is a fraction of the maximum, and the product is truncated. For example, with a
        // maximum of 15, a volume of 0.5 gives 7.5, which becomes 7.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(volume * maxVolume), AudioManager.FLAG_SHOW_UI);
    }

    public void schedule(String key, Runnable runnable, boolean clear) {
        // The key, runnable and clear flag are passed to TaskRunner unchanged.
        taskRunner.schedule(key, runnable, clear);
    }

    public boolean isAvailable(JSONArray list, String key) {
        return playerWrapper.isAvailable(list, key) ;
    }

    public MetaItem pauseAndGetCurrent() {
        return playerWrapper.pauseAndGetCurrent();
    }

    public boolean playList(JSONArray list, String key) {
        return playerWrapper.playList(list, key);
    }

    public MetaItem getCurrent() {
        return playerWrapper.getCurrent();
    }

    public LiveData<String> getMessageData() {
        return playerWrapper.getMessageData();
    }

    public LiveData<PlayerState> getStateData() {
        return playerWrapper.getStateData();
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public boolean isStopped() {
        return playerWrapper.isStopped();
    }

    public MetaItem pauseByUser() {
        return playerWrapper.pauseByUser();
    }

    public MetaItem playNext() {
        MetaItem item = playerWrapper.next();
        // setValue is the main-thread LiveData setter, so this method must be called on the main
        // thread. The message says the last item of the playlist is already playing.
        if (item == null)
            errorMessage.setValue("当前已经是播放列表最后一项");
        return item;
    }

    public MetaItem resume() {
        return playerWrapper.resume();
    }

    public MetaItem playPrevious() {
        MetaItem item = playerWrapper.previous();
        // Returns null when there is no earlier item, with a matching one-shot message.
        if (item == null)
            errorMessage.setValue("当前已经是播放列表第一项");
        return item;
    }

    public void resumeIfNotPaused() {
        playerWrapper.resumeIfNotPaused();
    }

    public boolean stop() {
        playerWrapper.stop();
        // Always returns true, whatever state the player was in.
        return true;
    }

    public void volumeDown() {
        // Lowers the volume by one system step instead of setting an absolute level.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    public void volumeUp(){
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }
}
