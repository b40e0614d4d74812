package net.synero.fjoceaninfo.video;

import net.synero.fjoceaninfo.base.view.MvpView;

/**
 * Callbacks the presenter uses to set the screen title and start playback of a URL.
 */
public interface VideoView extends MvpView {

    void showTitle(String title);

    void playVideo(String url);

}
