/*
 * Shows a video preview image on a pager page; tapping the image opens VideoActivity. The view is
 * inflated and its listener attached in the constructor, so getRootView returns a page that is
 * ready to use.
 */
package net.synero.fjoceaninfo.main.video;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.UiHelper;
import net.synero.fjoceaninfo.util.BitmapLoader;
import net.synero.fjoceaninfo.video.VideoActivity;

public class VideoPreviewPage extends UiHelper implements View.OnClickListener {

    private View rootView = null;
    private LayoutInflater inflater = null;
    private Activity activity = null;

    public VideoPreviewPage(Activity activity) {
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.viewpager_video_preview, null, false);
        this.activity = activity;
        initViews();
    }

    public View getRootView() {
        return rootView;
    }


    public void initViews() {
        ImageView vpreview = (ImageView) rootView.findViewById(R.id.vediopreview);
        // The preview bitmap is loaded from the mipmap resource through BitmapLoader, and the
        // image itself is the click target.
        vpreview.setImageBitmap(BitmapLoader.loadBitmap(activity, R.mipmap.video_preview));
        vpreview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vediopreview:
                // Opens the video screen through the base helper, passing empty extras.
                startActivityWithExtras(activity, "", VideoActivity.class, "");
                break;
        }
    }

}
