/*
 * Forwards each tap that DebouncedClickListener lets through to the owning WaveFragment's
 * openVoice; the debounce timing belongs to the base class.
 */
package net.synero.fjoceaninfo.main.fragment.mainpage.waveforecast;

import android.view.View;

import net.synero.fjoceaninfo.main.banner.DebouncedClickListener;

/**
 * WaveFragment's click listener: a tap, at most one a second, opens the voice screen.
 */
class WaveClickListener extends DebouncedClickListener {
    private final WaveFragment fragment;

    WaveClickListener(WaveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onDebouncedClick(View v) {
        fragment.openVoice();
    }
}
