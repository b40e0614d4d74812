package net.synero.fjoceaninfo.weatherpicture;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.b.i_2;
import b.c.b.o;
import b.c.b.q;

import c.a.n.c_2;

import com.bumptech.glide.load.o.j;

import d.d0;

import java.util.concurrent.TimeUnit;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.glide.GlideWith;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.photoview.PhotoView;

/**
 * Shows one picture in the photo view with a grid of all pictures below. Previous and next wrap
 * around, and play steps forward on a timer.
 */
public class WeatherPictureActivity extends BaseActivity implements View.OnClickListener {
    private ImageView prevButton = null;
    private ImageView playButton = null;
    private ImageView nextButton = null;
    private GridView gridView = null;
    private PhotoView photoView = null;

    private i_2 pictures = null;
    /**
     * -1 means nothing is shown yet. The first changePicture(1) after loading moves it to 0.
     */
    private int currentIndex = -1;

    private boolean playing = false;
    private c.a.l.b_2 timerDisposable;
    private WaittingDialog waitingDialog = null;


    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking a cell always ends auto-play and puts the play button back to its idle icon.
            stopAutoPlay();

            markUnselected(parent.getChildAt(currentIndex));
            playing = false;

            // The tapped position becomes the current one, so later previous/next steps start from
            // it.
            currentIndex = position;
            playButton.setImageResource(2131493104);
            GlideWith.with(WeatherPictureActivity.this).C(pictures.j(position).b().k("URL").d()).N0()
                    .a0(photoView.getDrawable())
                    .f(j.a)
                    .A0(photoView);

            markSelected(view);
        }
    };

    @Override
    public void initParams(Bundle savedInstanceState) {

    }

    @Override
    public void initLayout() {
        setContentView(2131427589);

        initViews();
    }

    @Override
    public void initData() {
        setTitle(getString(2131624009));

        requestPictures();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weather_picture_activity_previous_button:
                changePicture(-1);
                break;
            case R.id.weather_picture_activity_play_button:
                // Turning play off stops the timer and breaks. Turning it on falls through to the
                // next case.
                if (playing) {
                    playButton.setImageResource(2131493104);
                    playing = false;
                    stopAutoPlay();
                    break;
                } else {
                    playButton.setImageResource(2131493106);
                    playing = true;
                    startAutoPlay();
                }
                // starting playback also advances to the next picture right away
            case R.id.weather_picture_activity_next_button:
                changePicture(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (timerDisposable != null) {
            timerDisposable.f();
        }
        playing = false;

        if (waitingDialog != null) {
            waitingDialog.n();
        }

        super.onDestroy();
    }

    private void initViews() {
        photoView = (PhotoView) findViewById(R.id.weather_picture_activity_photo_view);
        gridView = (GridView) findViewById(R.id.weather_picture_activity_grid_view);
        gridView.setOnItemClickListener(itemClickListener);
        prevButton = (ImageView) findViewById(R.id.weather_picture_activity_previous_button);
        prevButton.setOnClickListener(this);
        playButton = (ImageView) findViewById(R.id.weather_picture_activity_play_button);
        playButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.weather_picture_activity_next_button);
        nextButton.setOnClickListener(this);

        waitingDialog = new WaittingDialog(this);
    }

    /**
     * The wait dialog is cancelled in both callbacks, so it does not stay up after the request
     * ends, whether it succeeds or fails.
     */
    private void requestPictures() {
        waitingDialog.show();

        ApiClient.getInstance().getApiService().getWeatherPictures().s(c.a.q.a_2.b()).h(c.a.k.b.a_2.a()).o(new c_2<d0>() {
            @Override
            public void a(d0 response) throws Exception {
                waitingDialog.cancel();

                String bodyString = response.y();
                handleResponse(bodyString);
            }
        }, new c_2<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                waitingDialog.cancel();
                showToast(getString(2131623993));
            }
        });
    }

    /**
     * Only a "STATU" of "success" fills the grid. Any other status leaves the screen unchanged
     * with no message. Any exception while reading shows the same toast as a failed request.
     */
    private void handleResponse(String content) {
        try {
            o root = new q().c(content).b();
            if (root.k("STATU").d().equals("success")) {
                o result = root.k("RESULT").b();
                // Only the first "IMGTYPE" entry decides which list under "RESULT" is shown.
                pictures = result.k(result.k("IMGTYPE").a().j(0).b().k("VALUE").d()).a();
                gridView.setAdapter(new WeatherPictureAdapter(this, pictures));
                // Offset 1 from the starting -1 selects the first picture, matching the cell the
                // adapter styles as selected.
                changePicture(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(2131623993));
        }
    }

    /**
     * Wraps a step past either end. With 5 pictures, -1 becomes 4 and 5 becomes 0. Any negative
     * index goes to the last picture, and any index past the end goes to 0.
     */
    private void normalizeIndex(int index) {
        if (index < 0) {
            index = pictures.size() - 1;
        } else if (index > pictures.size() - 1) {
            index = 0;
        }

        currentIndex = index;
    }

    /**
     * getChildAt returns null for positions without a child view, so null is ignored here and in
     * markUnselected.
     */
    private void markSelected(View view) {
        if (view == null) {
            return;
        }

        view.findViewById(R.id.weather_picture_layout_grid_cell_mask).setVisibility(View.GONE);
        TextView title = view.findViewById(R.id.weather_picture_layout_grid_cell_title);
        title.setBackgroundResource(2131034169);
        title.setTextColor(Color.WHITE);
    }

    private void markUnselected(View view) {
        if (view == null) {
            return;
        }

        view.findViewById(R.id.weather_picture_layout_grid_cell_mask).setVisibility(View.VISIBLE);
        TextView title = view.findViewById(R.id.weather_picture_layout_grid_cell_title);
        title.setBackgroundResource(2131034176);
        title.setTextColor(Color.BLACK);
    }

    private void changePicture(int offset) {
        // Nothing happens before the list has loaded or when it is empty, so timer ticks and
        // button presses are harmless then.
        if (pictures == null || pictures.size() == 0) {
            return;
        }

        // The old cell is unmarked before the index moves and the new one is marked after, so only
        // one cell looks selected.
        markUnselected(gridView.getChildAt(currentIndex));

        normalizeIndex(currentIndex + offset);
        o picture = pictures.j(currentIndex).b();

        markSelected(gridView.getChildAt(currentIndex));

        GlideWith.with(this).C(picture.k("URL").d())
                .a0(photoView.getDrawable())
                .f(j.a)
                .N0()
                .A0(photoView);
    }

    private void startAutoPlay() {
        // A new timer is created only when there is none or the old one reports j(). Otherwise the
        // existing one is kept.
        if (timerDisposable == null || timerDisposable.j()) {
            timerDisposable = c.a.c_2.e(1000L, TimeUnit.MILLISECONDS).l().h(c.a.k.b.a_2.a()).n(new c_2<Long>() {
                @Override
                public void a(Long index) throws Exception {
                    // Each tick steps one picture forward and wraps to the first after the last.
                    changePicture(1);
                }
            });
        }
    }

    private void stopAutoPlay() {
        if (timerDisposable != null && !timerDisposable.j()) {
            timerDisposable.f();
        }
    }

}
