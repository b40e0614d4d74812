/*
 * Drives the shared VoiceAssistant through one screen's life. setupPager initialises it, creates
 * its agent and starts wake-up listening. onCreateExtra binds the assistant's heard text and the
 * TTS speaker's spoken text to two text views. onDestroy releases the assistant. The observers are
 * tied to this activity's lifecycle, so they stop when it is destroyed.
 */
package net.synero.fjoceaninfo.voice;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.NoSwipeBackBaseActivity;

import voice.assistant.TtsSpeaker;
import voice.assistant.VoiceAssistant;

/**
 * 语音助手页面：启动唤醒与对话，显示听到的问题和回答，离开页面时停止
 */
public class VoiceActivity extends NoSwipeBackBaseActivity {

    /**
     * The assistant is a singleton, so release in onDestroy acts on the one instance everything
     * shares. init is given the application context rather than this activity.
     */
    private final VoiceAssistant assistant = VoiceAssistant.getInstance();
    private TextView heardText = null;
    private TextView answerText = null;

    @Override
    public void initView() {
        setContentView(R.layout.activity_voice);
        heardText = (TextView) findViewById(R.id.tv_voice_heard);
        answerText = (TextView) findViewById(R.id.tv_voice_answer);
    }

    @Override
    public void setupPager() {
        // The agent must exist before wake-up listening starts: the wake-up sends it a message.
        assistant.init(getApplicationContext());
        assistant.getAgent();
        assistant.initWakeup();
    }

    @Override
    public void onCreateExtra(Bundle savedInstanceState) {
        assistant.heardText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String text) {
                // This heardText is the TextView field, not the assistant's observable of the same
                // name.
                heardText.setText(text);
            }
        });
        TtsSpeaker.getInstance().spokenText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String text) {
                answerText.setText(text);
            }
        });
    }

    @Override
    protected void onDestroy() {
        assistant.release();
        super.onDestroy();
    }
}
