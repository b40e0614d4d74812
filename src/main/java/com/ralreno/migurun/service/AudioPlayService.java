/*
 * Runs an Android background service that plays songs from a shared playlist through one
 * MediaPlayer and writes play, pause, stop and skip events as user-action log entries. Clients
 * bind to get the service as IPlayService together with a shared MusicStatus, and a grid-click
 * broadcast can also pick a song by index. A song is opened by looking its id up through
 * MusicInfoProvider, writing the reply back into its playlist slot and then preparing a new player
 * asynchronously. Playback starts in the prepared callback, and at the end of a song the service
 * may advance according to the saved play mode. The index songposition, the static currentPlaylist
 * and the Constants fields are shared by all these paths, so log fields are set before the player
 * call that changes the song. Incoming or answered phone calls pause playback, and it resumes when
 * the line goes idle.
 */
package com.ralreno.migurun.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralreno.migurun.bean.ActData;
import com.ralreno.migurun.bean.MusicInfo;
import com.ralreno.migurun.bean.MusicStatus;
import com.ralreno.migurun.db.DBManager;
import com.ralreno.migurun.db.Song;
import com.ralreno.migurun.init.MiGuRun;
import com.ralreno.migurun.interfaces.IPlayService;
import com.ralreno.migurun.interfaces.MiGuCallback;
import com.ralreno.migurun.net.MusicInfoProvider;
import com.ralreno.migurun.util.Constants;
import com.ralreno.migurun.util.LogUtil;
import com.ralreno.migurun.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

public class AudioPlayService extends Service implements IPlayService {
    private final String TAG = AudioPlayService.class.getSimpleName();
    /**
     * Null when no song is loaded: after release(), after stop(), and between openAudio() and the
     * song reply; the controls check for null before using it.
     */
    private MediaPlayer mMediaPlayer;//定义音乐播放器
    private SharedPreferences sp;
    /**
     * Reused holder that getCurrentAudioItem refills from the playlist slot at songposition; the
     * updateUI broadcast carries this object.
     */
    private MusicInfo currentMusic = new MusicInfo();
    /**
     * Index into currentPlaylist's list for the song being played or opened; set by next, pre,
     * start in random mode, the grid click and onStartCommand, and reset to 0 by stop().
     */
    private int songposition = 0;// 当前执行的第几首歌
    /**
     * Index last logged by a START action or a grid click; START compares against it so the played
     * time is only taken when the song has changed since then.
     */
    private int lastLoggedPosition = -1;// 当前执行的第几首歌
    private NotificationManager notificationManager;
    private int notifyId = 1;

    private List<Song> songs = new ArrayList<>();
    private List<ActData> actDatas = new ArrayList<>();
    private SQLiteDatabase userActDB;
    private MusicStatus mMusicStatus = new MusicStatus();
    private UserActionLogService userActionLogService = new UserActionLogService();
    /**
     * Listen URL from the latest song reply; while it is empty, the played duration stays out of
     * the skip, stop and grid-click log entries.
     */
    private String URL;
    private BroadcastReceiver updateUIReceiver;

    /**
     * 最近播放列表
     */
    private Playlist recentPlaylist;
    /**
     * 当前播放列表
     */
    public static Playlist currentPlaylist;
    /**
     * 是否是用户指定播放列表
     */
    public static boolean isSpecifiedPlaylist;
    /**
     * Source of random-mode indexes; the same index can come up twice in a row.
     */
    private Random random = new Random();

    /**
     * Looks up full song details by id for openAudio.
     */
    MusicInfoProvider musicInfoProvider = new MusicInfoProvider(this);

    /**
     * Rebuilds the shared current list from the ids in MiGuRun.musicIDs, in that order, and marks
     * it as not user-chosen. currentPlaylist is only created in onCreate, so the service must have
     * been created first. Entries that appendMusic rejects, such as one with a null id, are
     * skipped, because the loop only prints the trace.
     */
    public static void initCurrentPlayList() {
        isSpecifiedPlaylist = false;
        currentPlaylist.clearAllMusic();
        for (int i = 0; i < MiGuRun.musicIDs.size(); i++) {
            MusicInfo song = (MusicInfo) MiGuRun.map.get(MiGuRun.musicIDs.get(i));
            try {
                currentPlaylist.appendMusic(song);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 当前播放模式
    private int currentPlayMode;
    /**
     * 单曲播放
     */
    public static final int PLAY_MODE_SINGLE = 2;
    /**
     * 随机播放
     */
    public static final int PLAY_MODE_RANDOM = PLAY_MODE_SINGLE + 1;
    /**
     * 顺序播放
     */
    public static final int PLAY_MODE_ORDER = 1;
    /**
     * Created once, on the first start command, and then registered for call-state changes.
     */
    private PhoneListener phoneListener = null;
    /**
     * Action codes for setCurrentSongPrevOrNext; AUTO_NEXT marks a skip caused by a song finishing
     * rather than by the user.
     */
    public static final int START = 1;
    public static final int PAUSE = 2;
    public static final int STOP = 3;
    public static final int PRE = 4;
    public static final int NEXT = 5;
    public static final int AUTO_NEXT = 6;
    public static final int WHAT_PRE = 1;
    public static final int WHAT_NEXT = 2;
    public static final int WHAT_ROOT = 3;
    /**
     * Last action code given to setCurrentSongPrevOrNext; next and pre read it, so single mode
     * repeats the song only on AUTO_NEXT.
     */
    private int actionFlag = -1;

    private PlayerListener playerListener = null;

    @Override
    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer != null) mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getCureentPlaySongPosition() {
        Log.e("AudioService", "songposition" + songposition);
        return songposition;
    }

    /**
     * Handed to each client on bind; it carries this service and the same MusicStatus instance the
     * service updates, so clients read the live flags.
     */
    public class MyBinder extends Binder {
        public IPlayService playService;
        public MusicStatus musicStatus;
    }

    /**
     * Returns the playback position in milliseconds and also stores it as text in the shared
     * status; with no player, or when the player refuses the query, the result is 0.
     */
    @Override
    public int getCurrentPosition() {
        if (mMediaPlayer != null) {
            try {
                mMusicStatus.setPlayLength(mMediaPlayer.getCurrentPosition() + "");
                return mMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Copies the id, lyric URL, name, picture URL, singer and collection flag of the slot at
     * songposition into currentMusic and returns that same object. With an empty list the previous
     * contents come back unchanged. songposition must lie inside the list.
     */
    @Override
    public MusicInfo getCurrentAudioItem() {
        if (currentPlaylist.getMusicList().size() > 0) {
            MusicInfo music = currentPlaylist.getMusicList().get(songposition);
            currentMusic.setMusicId(music.getMusicId());
            currentMusic.setLrcUrl(music.getLrcUrl());
            currentMusic.setMusicName(music.getMusicName());
            currentMusic.setPicUrl(music.getPicUrl());
            currentMusic.setSingerName(music.getSingerName());
            currentMusic.setIsCollection(music.getIsCollection());
        }
        return currentMusic;
    }

    @Override
    public int getCurrentPlayMode() {
        return currentPlayMode;
    }

    @Override
    public Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Reports the track length only while playing; a paused or not yet prepared player gives 0.
     */
    @Override
    public int getDuration() {
        // TODO: 应该要根据当前的状态进行判断，的会抛出异常
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public Playlist getRecentPlaylist() {
        return recentPlaylist;
    }

    @Override
    @Deprecated
    public MusicStatus getmMusicStatus() {
        return mMusicStatus;
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null) return mMediaPlayer.isPlaying();
        return false;
    }

    /**
     * Moves songposition according to the play mode and reopens that song. Order mode wraps: with
     * 5 songs, index 4 goes to 0 and index 2 goes to 3. Single mode steps the same way for a user
     * skip but keeps the index on AUTO_NEXT, so the song plays again. Random mode picks any index,
     * possibly the same one. Nothing happens while no player exists.
     */
    @Override
    public void next() {
        Log.e("TAG", "service下一首");
        if (mMediaPlayer == null) {
            return;
        }
        switch (currentPlayMode) {
            case PLAY_MODE_ORDER:
                if (currentPlaylist.getMusicList() != null) {
                    /**
                     * 和最后一首歌相同时，跳转到第一首歌
                     */
                    if (songposition >= (currentPlaylist.getMusicList().size() - 1)) {
                        songposition = 0;
                    } else {
                        songposition++;
                    }
                }
                break;
            case PLAY_MODE_SINGLE:
                if (actionFlag != AUTO_NEXT) {
                    if (currentPlaylist.getMusicList() != null) {
                        /**
                         * 和最后一首歌相同时，跳转到第一首歌
                         */
                        if (songposition >= (currentPlaylist.getMusicList().size() - 1)) {
                            songposition = 0;
                        } else {
                            songposition++;
                        }
                    }
                }
                break;
            case PLAY_MODE_RANDOM:
                // Needs a non-empty list, because nextInt rejects a bound of 0.
                songposition = random.nextInt(currentPlaylist.getMusicList().size());

                break;
            default:
                throw new RuntimeException("见鬼了，当前播放模式为：" + currentPlayMode);
        }
        LogUtil.e(TAG, "currentPlaylist.getMusicList().size()=" + currentPlaylist.getMusicList().size());
        openAudio();
    }

    /**
     * Broadcasts updateUI with currentMusic under "item" and the index under "0", the same key the
     * grid click and the start intent use for an index. The getCurrentAudioItem call in the log
     * line also refills currentMusic from the playlist.
     */
    @Override
    public void notifyUpdateUI() {
        Intent intent = new Intent("updateUI");
        intent.putExtra("item", currentMusic);
        intent.putExtra("0", songposition);
        Log.e("AudioService", "notifyUpdateUI() songposition" + songposition);
        Log.e("AudioService", "getCurrentAudioItem=" + getCurrentAudioItem().toString());
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        MyBinder myBinder = new MyBinder();
        myBinder.playService = this;
        myBinder.musicStatus = mMusicStatus;
        return myBinder;
    }

    /**
     * Opens the preference store and the user-action database, sets the idle status pair (started
     * "0", ended "1"), registers the grid-click receiver and creates both playlists. Pause and
     * stop restore the same string pair, and start sets the reverse.
     */
    @Override
    public void onCreate() {
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        DBManager dbManager = DBManager.getInstanceDbManager(this);
        userActDB = dbManager.getUserActDB();
        /**
         * 初始化播放器状态，是否结束，是否开始，播放多长
         */
        mMusicStatus.setIsStart("0");
        mMusicStatus.setIsEnd("1");
        mMusicStatus.setPlayLength("00.00");
        mMusicStatus.setMusicId("");
        // Handles a grid click that carries a song index under "0"; a missing intent means index
        // 0.
        updateUIReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // lastLoggedPosition and Constants.actType change before the range check, so they
                // are updated even when the click is ignored. The log entry is built from
                // songposition before it is reassigned, so it describes the song being left.
                AudioPlayService.this.lastLoggedPosition = AudioPlayService.this.songposition;
                Constants.actType = 3;
                // An empty list or an index outside it leaves playback alone. Example: with 4
                // songs, index 4 returns here, while index 3 logs the song being left and then
                // opens song 3.
                if (currentPlaylist.getMusicList().size() > 0) {
                    int position = intent != null ? intent.getIntExtra("0", 0) : 0;
                    if (position < 0 || position >= currentPlaylist.getMusicList().size()) {
                        return;
                    }
                    MusicInfo music = currentPlaylist.getMusicList().get(songposition);
                    // Duration is reset first, so a song without an id, or before any listen URL
                    // is known, is logged with 0 seconds.
                    Constants.duration = 0;
                    if (!TextUtils.isEmpty(music.getMusicId()) && !TextUtils.isEmpty(URL)) {
                        Constants.duration = getCurrentPosition() / 1000;
                    }
                    Constants.sheetId = music.getSheetId();
                    Constants.songId = music.getMusicId();
                    // 切歌之前的歌曲行为日志
                    ActData act = Utils.getCurrentActData();
                    userActionLogService.initUserAct(AudioPlayService.this, act);
                    songposition = position;
                    // openAudio only starts the lookup, so the updateUI broadcast below goes out
                    // before the new song is prepared; playback begins later in the prepared
                    // callback.
                    openAudio();
                    LogUtil.e(TAG, "registerUpdateUIReceiver:notifyUpdateUI ");
                    notifyUpdateUI();
                }
            }
        };
        // Registered here and unregistered in onDestroy.
        registerReceiver(updateUIReceiver, new IntentFilter("ACTIVITY_GRIDVIEW_CLICK"));
        // 初始化播放列表
        recentPlaylist = new Playlist("__RECENT_PLAYLIST__", "最近播放列表");
        // currentPlaylist is static, so initCurrentPlayList works on this instance until play or
        // setPlaylist replaces it.
        currentPlaylist = new Playlist("__CURRENT_PLAYLIST__", "当前播放列表");

    }

    /**
     * Frees the player, unregisters the grid-click receiver and closes the user-action database,
     * then starts this service again, so the service comes back after being destroyed. mMusicStatus
     * is null from here on, and stop() and a late song reply check for that.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        unregisterReceiver(updateUIReceiver);
        // 关闭连接
        DBManager.getInstanceDbManager().closeDB(userActDB);
        Intent intent = new Intent();
        intent.setClass(this, AudioPlayService.class);
        mMusicStatus = null;
        startService(intent);
    }

    /**
     * Runs on every start request: restores the saved play mode (order when none is stored), takes
     * the start index from extra "0" (0 without an intent) and registers the call listener on the
     * first request only. The index is not range-checked here, and later calls such as start use
     * it as given.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 恢复上次的播放模式
        currentPlayMode = sp.getInt("currentPlayMode", PLAY_MODE_ORDER);
        songposition = intent != null ? intent.getIntExtra("0", 0) : 0;

        if (phoneListener == null) {
            phoneListener = new PhoneListener(this);
            // 监听电话
            TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
            tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 为了多次调用还能够启动的方法
     */
    @Override
    public void openAudio() {
        // Releasing first stops the old song and sends audioRelease at once, so next, pre and stop
        // do nothing until the reply creates a new player.
        release();
        LogUtil.i(TAG, "currentPlaylist.getMusicList().size(): " + currentPlaylist.getMusicList().size());
        LogUtil.i(TAG, "songposition: " + songposition);

        // The reply may come after a skip, so it goes to the slot it was asked for.
        final int position = songposition;
        // songposition must index the list here, otherwise get throws before any lookup starts.
        final String musicID = currentPlaylist.getMusicList().get(position).getMusicId();
        musicInfoProvider.queryMusicByID(AudioPlayService.this, musicID, new MiGuCallback<MusicInfo>() {

            @Override
            public void operationResult(MusicInfo data) {
                // mMusicStatus is null once the service is destroyed.
                if (data == null || mMusicStatus == null) {
                    return;
                }
                LogUtil.e(TAG, data.toString());
                // Writing the reply back into the requested slot means later reads of that slot,
                // such as getCurrentAudioItem and the recent-list append, see the full details.
                currentPlaylist.changeMusic(position, data);
                URL = data.getListenUrl();
                mMusicStatus.setMusicId(data.getMusicId());
                LogUtil.i(TAG, "URL; " + URL);
                try {
                    // a player made by an earlier reply is freed first
                    release();
                    // Listeners are attached before prepareAsync so the prepared, error and
                    // completion callbacks reach this service.
                    mMediaPlayer = new MediaPlayer();
                    // 关联监听器
                    mMediaPlayer.setOnPreparedListener(mPreparedListener);
                    mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    mMediaPlayer.setOnErrorListener(mErrorListener);
                    mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
                    mMediaPlayer.setOnInfoListener(mOnInfoListener);
                    mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);

                    // 准备播放器
                    if (TextUtils.isEmpty(URL)) {
                        // With no URL the new player is kept but stays unprepared; only the
                        // listener hears of it, as error -1.
                        if (playerListener != null) {
                            Log.e(TAG, "URL is null.");
                            playerListener.onError(-1);
                        }
                    } else {
                        mMediaPlayer.setDataSource(AudioPlayService.this, Uri.parse(URL));
                        mMediaPlayer.prepareAsync();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        // Cancels the notification with notifyId, sets Constants.isPause and the idle status
        // flags; without a player nothing changes.
        if (mMediaPlayer != null) {
            notificationManager.cancel(notifyId);
            mMediaPlayer.pause();
            Constants.isPause = true;
            mMusicStatus.setIsStart("0");
            mMusicStatus.setIsEnd("1");
        }
    }

    /**
     * Installs a non-empty list as the user-chosen current list, then stop and start open it. stop
     * resets songposition to 0 only when a player exists, so with no player the old index is used
     * against the new list, and in random mode start picks a random index first. Null or empty
     * lists are ignored.
     */
    @Override
    public void play(Playlist playlist) {
        if (playlist != null && playlist.getMusicList() != null && playlist.getMusicList().size() > 0) {
            try {
                isSpecifiedPlaylist = true;
                currentPlaylist = playlist;
                stop();
                start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上一首
     */
    @Override
    public void pre() {

        if (mMediaPlayer == null) {
            return;
        }
        switch (currentPlayMode) {
            case PLAY_MODE_ORDER:
                // Order mode steps back with wrap: with 5 songs, 0 goes to 4, 3 goes to 2, and an
                // index past the end, such as 7 after a shorter list was installed, goes to 4.
                songposition = (songposition == 0 || (songposition >= currentPlaylist.getMusicList().size())) ? (currentPlaylist.getMusicList().size() - 1) : (songposition - 1);
                break;
            case PLAY_MODE_SINGLE:
                // On AUTO_NEXT single mode keeps the index, so the same song reopens.
                if (actionFlag != AUTO_NEXT) {
                    songposition = (songposition == 0 || (songposition >= currentPlaylist.getMusicList().size())) ? (currentPlaylist.getMusicList().size() - 1) : (songposition - 1);
                }
                break;
            case PLAY_MODE_RANDOM:
                songposition = random.nextInt(currentPlaylist.getMusicList().size());

                break;
            default:
                throw new RuntimeException("见鬼了，当前播放模式为：" + currentPlayMode);
        }
        LogUtil.e(TAG, "currentPlaylist.getMusicList().size()=" + currentPlaylist.getMusicList().size());
        openAudio();
    }

    /**
     * Position in milliseconds; ignored while no player exists.
     */
    @Override
    public void seekTo(int process) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(process);
        }
    }

    /**
     * Records one user action and then performs it. The action code goes to actionFlag, and the
     * song and sheet of the current slot plus the sport type, speed, frequency and power status go
     * into the shared Constants fields. Each case sets actType and logs before calling the player
     * method, because next and pre reach openAudio, which releases the player and would leave
     * getCurrentPosition at 0. Played time is in whole seconds: 95400 ms gives 95.
     */
    @Override
    public void setCurrentSongPrevOrNext(int category, int sportType, double speed, double freq, int powerStatus) {
        actionFlag = category;
        // songposition must index the list, even for PAUSE and STOP.
        MusicInfo music = currentPlaylist.getMusicList().get(songposition);
        Constants.duration = 0;
        Constants.songId = music.getMusicId();
        Constants.sportType = sportType;
        Constants.speed = speed;
        Constants.freq = freq;
        Constants.powerStatus = powerStatus;
        Constants.sheetId = music.getSheetId();

        switch (category) {
            case START:
                // START checks the song's own listen URL, unlike the other cases, and only takes
                // the played time when the index has moved since the last START or grid click;
                // resuming the same song logs 0 seconds.
                if (!TextUtils.isEmpty(music.getMusicId()) && !TextUtils.isEmpty(music.getListenUrl())) {
                    if (songposition != lastLoggedPosition) {
                        Constants.duration = getCurrentPosition() / 1000;
                    }
                }
                lastLoggedPosition = songposition;
                Constants.actType = 0;
                ActData actData = Utils.getCurrentActData();
                userActionLogService.initUserAct(this, actData);
                start();
                break;
            case PAUSE:
                // Pause logs with the duration of 0 set above.
                Constants.actType = 1;
                userActionLogService.initUserAct(this, Utils.getCurrentActData());
                pause();
                break;
            case STOP:
                if (!TextUtils.isEmpty(music.getMusicId()) && !TextUtils.isEmpty(URL)) {
                    Constants.duration = getCurrentPosition() / 1000;
                }
                Constants.actType = 2;
                userActionLogService.initUserAct(this, Utils.getCurrentActData());
                // stop() also resets songposition to 0 and sends audioRelease.
                stop();
                break;
            case PRE:
                if (!TextUtils.isEmpty(music.getMusicId()) && !TextUtils.isEmpty(URL)) {
                    Constants.duration = getCurrentPosition() / 1000;
                }
                Constants.actType = 3;
                userActionLogService.initUserAct(this, Utils.getCurrentActData());
                pre();
                break;
            case NEXT:
                if (!TextUtils.isEmpty(music.getMusicId()) && !TextUtils.isEmpty(URL)) {
                    Constants.duration = getCurrentPosition() / 1000;
                }
                Constants.actType = 3;
                userActionLogService.initUserAct(this, Utils.getCurrentActData());
                next();
                break;
            //歌曲播放完，自动下一首
            case AUTO_NEXT:
                // Same log entry as NEXT; next() then tells the two apart through actionFlag.
                if (!TextUtils.isEmpty(music.getMusicId()) && !TextUtils.isEmpty(URL)) {
                    Constants.duration = getCurrentPosition() / 1000;
                }
                Constants.actType = 3;
                userActionLogService.initUserAct(this, Utils.getCurrentActData());
                next();
                break;
            default:
                break;
        }
    }

    /**
     * Like play, but it stops without starting, so the new list waits for start; a null or empty
     * list changes nothing.
     */
    @Override
    public void setPlaylist(Playlist playlist) {
        if (playlist != null && playlist.getMusicList() != null && playlist.getMusicList().size() > 0) {
            try {
                isSpecifiedPlaylist = true;
                currentPlaylist = playlist;
                stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动
     */
    @Override
    public void start() {
        // 如果是随机模式，每次打开新歌前获取一个随机数（已有播放器时是继续当前歌曲）
        if (PLAY_MODE_RANDOM == currentPlayMode && mMediaPlayer == null) {
            songposition = random.nextInt(currentPlaylist.getMusicList().size());
        }
        // With a player, resumes it and broadcasts updateUI. Without one, openAudio starts the
        // lookup, and playback begins in the prepared callback, which calls this method again with
        // the player set.
        if (mMediaPlayer != null) {
            mMusicStatus.setIsStart("1");
            mMusicStatus.setIsEnd("0");
            // 给一个播放状态供数据库使用
            Constants.isPause = false;
            mMediaPlayer.start();//开始播放
            notifyUpdateUI();
            LogUtil.e(TAG, "start:notifyUpdateUI ");
        } else {
            openAudio();
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        // Acts only when a player exists: stops and frees it, sets actType 1, the idle flags and
        // index 0, and sends audioRelease.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            Constants.actType = 1;
            if (mMusicStatus != null) {
                mMusicStatus.setIsStart("0");
                mMusicStatus.setIsEnd("1");
            }
            songposition = 0;
            notifyUiReset();
        }
        LogUtil.e(TAG, "stop" + mMediaPlayer);
    }

    /**
     * Accepts only the three mode constants; anything else throws, and the message shows the mode
     * still in force. The choice is written synchronously with commit under "currentPlayMode", the
     * key onStartCommand reads.
     */
    @Override
    public int switchPlayMode(int playMode) {
        switch (playMode) {
            case PLAY_MODE_ORDER:
            case PLAY_MODE_RANDOM:
            case PLAY_MODE_SINGLE:
                currentPlayMode = playMode;
                break;
            default:
                throw new RuntimeException("见鬼了，当前播放模式为：" + currentPlayMode);
        }
        sp.edit().putInt("currentPlayMode", currentPlayMode).commit();
        return currentPlayMode;
    }

    /**
     * 准备播放器，准备以后会执行当前的方法
     */
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.e("AudioService", "mPreparedListener" + songposition);
            try {
                // start() sees a non-null player and starts it. The song at songposition then goes
                // onto the recent list, which allows duplicates, so a replayed song appears again.
                // A failure in either step is printed, and the listener is still told.
                start();

                /**
                 * 加入最近播放列表
                 */
                try {
                    recentPlaylist.appendMusic(currentPlaylist.getMusicList().get(songposition));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (playerListener != null) {
                playerListener.onPrepared();
            }
        }
    };

    /**
     * At the end of a song: logs an end entry (actType 2) with the played seconds. Then, only when
     * the network is available, it issues AUTO_NEXT with that entry's sport values, which logs a
     * skip and advances by the play mode. Without network the player stays on the finished song.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.e("AudioService", "mCompletionListener" + songposition);
            MusicInfo music = currentPlaylist.getMusicList().get(songposition);
            Constants.duration = getCurrentPosition() / 1000;
            Constants.actType = 2;
            Constants.sheetId = music.getSheetId();
            ActData actData = Utils.getCurrentActData();
            userActionLogService.initUserAct(AudioPlayService.this, actData);
            if (Utils.isNetworkAvailable(AudioPlayService.this)) {
                LogUtil.e(TAG, "歌曲结束后自动播放下一首");
                setCurrentSongPrevOrNext(AUTO_NEXT, actData.getSportType(), actData.getSpeed(), actData.getFreq(), actData.getPowerStatus());
            }
            if (playerListener != null) {
                playerListener.onCompletion();
            }
        }
    };

    /**
     * Forwards info codes; returning false leaves them unhandled.
     */
    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.e("AudioService", "OnInfoListener what: " + what);
            if (playerListener != null) {
                playerListener.onInfo(what);
            }
            return false;
        }
    };
    /**
     * Tells the listener when a seekTo call has finished.
     */
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (playerListener != null) {
                playerListener.onSeekComplete();
            }
        }
    };

    /**
     * Broadcasts audioRelease so screens can reset; sent from release, stop and the error
     * callback.
     */
    private void notifyUiReset() {
        sendBroadcast(new Intent("audioRelease"));
    }

    /**
     * Sends audioRelease, forwards the what code and logs both codes; the code check below only
     * adds a log line. Returning false makes MediaPlayer call the completion listener next, which
     * logs the end of the song and may advance.
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            notifyUiReset();
            if (playerListener != null) {
                playerListener.onError(what);
            }
            LogUtil.e("MedaPlayerService", "what: " + what + "|| extra: " + extra);
            if (1 == what || 100 == what || -1004 == extra || -1007 == extra || 200 == extra || -110 == extra || -1010 == extra) {
                LogUtil.e("MedaPlayerService", "111");
            }
            LogUtil.e("MedaPlayerService", "222");
            return false;
        }
    };

    /**
     * Forwards buffering progress in percent.
     */
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (playerListener != null) {
                playerListener.onBufferingUpdate(percent);
            }
        }
    };

    /**
     * Frees the current player, if any, and announces it with audioRelease; unlike stop() it keeps
     * songposition and the status flags.
     */
    private void release() {
        if (mMediaPlayer != null) {
            notifyUiReset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Set only when a call paused playback, so the end of the call resumes that pause and not a
     * pause made by the user.
     */
    boolean isPhoneCallMakeItPause = false;

    /**
     * Pauses on ringing or an answered call if a song is playing. On idle it resumes only if that
     * pause came from a call and Constants.isPause is still set. IllegalStateException from the
     * player is printed and ignored.
     */
    public class PhoneListener extends PhoneStateListener {
        private Context context;

        public PhoneListener(Context context) {
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            Constants.isPause = true;
                            mMediaPlayer.pause();
                            isPhoneCallMakeItPause = true;
                        }
                        Log.e("来电话了", incomingNumber);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    try {
                        if (mMediaPlayer != null && Constants.isPause) {
                            // 只恢复因来电而暂停的播放
                            if (isPhoneCallMakeItPause) {
                                Constants.isPause = false;
                                mMediaPlayer.start();
                                isPhoneCallMakeItPause = false;
                            }
                        }
                        Log.e("挂掉电话", incomingNumber);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        Log.e("接通电话", incomingNumber);
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            Constants.isPause = true;
                            mMediaPlayer.pause();
                            isPhoneCallMakeItPause = true;
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    break;

            }
        }
    }

    /**
     * Callbacks for a bound client: each player event is forwarded here when a listener is set,
     * and onError also gets -1 when a song reply has no listen URL.
     */
    public interface PlayerListener {
        void onInfo(int info);

        void onError(int error);

        void onPrepared();

        void onCompletion();

        void onSeekComplete();

        void onBufferingUpdate(int percent);
    }

    /**
     * Ordered song list with an id and a name. Songs enter only through appendMusic, which rejects
     * a null id, or changeMusic, which ignores one, so the equals calls below never meet a null
     * id. getMusicList hands out a read-only view, so callers cannot change the list directly.
     */
    public static class Playlist {
        /**
         * 每首歌曲含有的具体内容
         */
        private List<MusicInfo> musicList;
        /**
         * 播放列表ID
         */
        private String playlistId;
        /**
         * 播放列表名称
         */
        private String playlistName;

        public Playlist() {
            musicList = new ArrayList<MusicInfo>();
        }

        public Playlist(String playlistId, String playlistName) {
            super();
            musicList = new ArrayList<MusicInfo>();
            this.playlistId = playlistId;
            this.playlistName = playlistName;
        }


        /**
         * Removes every song with the id, not only the first, so duplicates all go.
         */
        private void iteratorRemove(List<MusicInfo> list, String musicId) {
            Iterator<MusicInfo> it = list.iterator();
            while (it.hasNext()) {
                MusicInfo musicInfo = it.next();
                if (musicInfo.getMusicId().equals(musicId)) {
                    it.remove();
                }
            }
        }

        private void remove(MusicInfo musicInfo) {
            iteratorRemove(musicList, musicInfo.getMusicId());
        }

        /**
         * Wraps the id in a MusicInfo only to reuse the id-based removal.
         */
        private void remove(String musicId) {
            remove(new MusicInfo(musicId));
        }

        /**
         * Allows duplicates; a null id throws before anything is added.
         */
        public void appendMusic(MusicInfo music) throws Exception {
            if (music.getMusicId() == null) throw new Exception("ERROR: FIELD[musicId] NULL VALUE IS NOT ALLOWED.");
            musicList.add(music);
        }

        public void appendMusic(String musicId) throws Exception {
            appendMusic(new MusicInfo(musicId));
        }

        /**
         * The first element decides the type: Strings become songs by id, MusicInfo items are
         * added as they are, and other types add nothing. A null or empty list is ignored.
         * Elements added before a rejected one stay in the list.
         */
        public <T> void appendMusic(List<T> musics) throws Exception {

            if (musics == null || musics.size() <= 0) return;

            if (musics.get(0) instanceof String) {
                List<T> musicList = new ArrayList<T>();
                for (T music : musics) {
                    appendMusic(new MusicInfo((String) music));
                }
            } else if (musics.get(0) instanceof MusicInfo) {
                for (MusicInfo music : (List<MusicInfo>) musics) {
                    appendMusic(music);
                }
            }

        }

        /**
         * Replaces the slot only when the index is below the size and the new song has an id;
         * otherwise the list is unchanged. With 3 songs, position 3 is ignored.
         */
        public void changeMusic(int position, MusicInfo newMusic) {
            if (position < musicList.size() && newMusic != null && newMusic.getMusicId() != null)
                musicList.set(position, newMusic);
        }

        public void clearAllMusic() {
            musicList.clear();
        }

        /**
         * Returns the first song with the id, or null when none matches.
         */
        public MusicInfo getMusic(String musicId) {
            for (MusicInfo musicInfo : musicList) {
                if (musicInfo.getMusicId().equals(musicId)) {
                    return musicInfo;
                }
            }
            return null;
        }

        /**
         * Read-only view of the live list: later appends show through it, and changing it throws.
         */
        public List<MusicInfo> getMusicList() {
            return Collections.unmodifiableList(musicList);
        }

        public String getPlaylistId() {
            return playlistId;
        }

        public String getPlaylistName() {
            return playlistName;
        }

        public void setPlaylistId(String playlistId) {
            this.playlistId = playlistId;
        }

        public void setPlaylistName(String playlistName) {
            this.playlistName = playlistName;
        }

    }

}
