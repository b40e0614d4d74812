/*
 * Shows weather pictures from the server as a grid of thumbnails plus one large zoomable view,
 * with previous and next buttons and a play toggle that steps forward once per second. setupPager
 * calls requestPictures, which fetches the data off the main thread. handleResponse then parses
 * the JSON, installs a WeatherPictureAdapter and shows the first picture. Navigation goes through
 * changePicture or the grid click listener, which share currentIndex and keep three things in
 * step: the adapter's selected position, the styling of the visible cell, and the image in
 * photoView. The timer and the request are Disposables released in onDestroy.
 */
package net.synero.fjoceaninfo.weatherpicture;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.concurrent.TimeUnit;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.glide.GlideWith;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.photoview.PhotoView;

public class WeatherPictureActivity extends BaseActivity implements View.OnClickListener {
    private ImageView prevButton = null;
    private ImageView playButton = null;
    private ImageView nextButton = null;
    private GridView gridView = null;
    private PhotoView photoView = null;

    /**
     * Null until a successful response is parsed; changePicture returns early while it is null or
     * empty, so the buttons and the timer do nothing before data arrives.
     */
    private JsonArray pictures = null;
    /**
     * -1 means nothing is shown yet, so the first changePicture(1) lands on index 0.
     */
    private int currentIndex = -1;

    /**
     * Mirrors the play button icon; cleared by a grid tap, a second play press and onDestroy.
     */
    private boolean playing = false;
    private Disposable timerDisposable;
    private Disposable requestDisposable;
    private WaittingDialog waitingDialog = null;


    /**
     * A grid tap stops auto-play and shows the tapped picture directly, bypassing changePicture
     * and its wrap-around.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            stopAutoPlay();

            // getChildAt takes an index among visible children, so the adapter position is shifted
            // by the first visible position; an off-screen cell or index -1 gives null, which
            // markUnselected ignores.
            markUnselected(parent.getChildAt(currentIndex - parent.getFirstVisiblePosition()));
            playing = false;

            currentIndex = position;
            ((WeatherPictureAdapter) parent.getAdapter()).setSelectedPosition(position);
            playButton.setImageResource(R.mipmap.btn_play);
            // The current drawable is used as placeholder so the old picture stays on screen until
            // the new one loads instead of flashing blank.
            GlideWith.with(WeatherPictureActivity.this).loadUrl(pictures.get(position).getAsJsonObject().get("URL").getAsString()).dontAnimate()
                    .placeholder(photoView.getDrawable())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photoView);

            markSelected(view);
        }
    };

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_weather_picture);

        initViews();
    }

    @Override
    public void setupPager() {
        setTitle(getString(R.string.title_weather_picture));

        requestPictures();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weather_picture_activity_previous_button:
                // Going back from index 0 wraps to the last picture through normalizeIndex.
                changePicture(-1);
                break;
            case R.id.weather_picture_activity_play_button:
                if (playing) {
                    playButton.setImageResource(R.mipmap.btn_play);
                    playing = false;
                    stopAutoPlay();
                    break;
                } else {
                    playButton.setImageResource(R.mipmap.btn_pause);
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
        // Disposing both keeps timer ticks and a late response from touching views after
        // destruction.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        playing = false;

        if (waitingDialog != null) {
            waitingDialog.superDismiss();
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
     * The call runs on the io scheduler and both callbacks on the main thread, so handleResponse
     * may touch views; success and failure both cancel the wait dialog.
     */
    private void requestPictures() {
        waitingDialog.show();

        requestDisposable = loadPictures().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody response) throws Exception {
                waitingDialog.cancel();

                String bodyString = response.string();
                handleResponse(bodyString);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                waitingDialog.cancel();
                showToast(getString(R.string.request_data_failed));
            }
        });
    }

    /**
     * The server request for the pictures; CloudPictureActivity asks for its own.
     */
    protected Flowable<ResponseBody> loadPictures() {
        return ApiClient.getInstance().getService().getWeatherPictures();
    }

    /**
     * Expects STATU equal to success and a RESULT object whose IMGTYPE[0].VALUE string names
     * another key of RESULT holding the picture array; for example a VALUE of a makes pictures
     * RESULT["a"]. A missing key or wrong type throws and gets the same toast as a network
     * failure, while a non-success status is ignored without any message.
     */
    private void handleResponse(String content) {
        try {
            JsonObject root = new JsonParser().parse(content).getAsJsonObject();
            if (root.get("STATU").getAsString().equals("success")) {
                JsonObject result = root.get("RESULT").getAsJsonObject();
                pictures = result.get(result.get("IMGTYPE").getAsJsonArray().get(0).getAsJsonObject().get("VALUE").getAsString()).getAsJsonArray();
                gridView.setAdapter(new WeatherPictureAdapter(this, pictures));
                // Offset 1 from the starting currentIndex of -1 selects the first picture.
                changePicture(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.request_data_failed));
        }
    }

    /**
     * Wraps by one step only: below zero becomes the last index and past the end becomes 0, so
     * with 5 pictures 5 gives 0 and -1 gives 4. Larger jumps would not fold into range; every
     * caller here passes an offset of 1 or -1.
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
     * Null-tolerant because the cell may be scrolled off screen; the styling matches the adapter's
     * selected branch.
     */
    private void markSelected(View view) {
        if (view == null) {
            return;
        }

        view.findViewById(R.id.weather_picture_layout_grid_cell_mask).setVisibility(View.GONE);
        TextView title = view.findViewById(R.id.weather_picture_layout_grid_cell_title);
        title.setBackgroundResource(R.color.app_main_color);
        title.setTextColor(Color.WHITE);
    }

    private void markUnselected(View view) {
        if (view == null) {
            return;
        }

        view.findViewById(R.id.weather_picture_layout_grid_cell_mask).setVisibility(View.VISIBLE);
        TextView title = view.findViewById(R.id.weather_picture_layout_grid_cell_title);
        title.setBackgroundResource(R.color.picture_cell_title_normal);
        title.setTextColor(Color.BLACK);
    }

    private void changePicture(int offset) {
        if (pictures == null || pictures.size() == 0) {
            return;
        }

        // The old cell is unstyled before currentIndex changes, since afterwards its position
        // would be lost.
        markUnselected(gridView.getChildAt(currentIndex - gridView.getFirstVisiblePosition()));

        normalizeIndex(currentIndex + offset);
        ((WeatherPictureAdapter) gridView.getAdapter()).setSelectedPosition(currentIndex);
        JsonObject picture = pictures.get(currentIndex).getAsJsonObject();

        markSelected(gridView.getChildAt(currentIndex - gridView.getFirstVisiblePosition()));

        GlideWith.with(this).loadUrl(picture.get("URL").getAsString())
                .placeholder(photoView.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(photoView);
    }

    private void startAutoPlay() {
        // A new timer is created only when there is none or the old one is disposed. Otherwise the
        // existing one is kept.
        if (timerDisposable == null || timerDisposable.isDisposed()) {
            // Ticks every 1000 ms; onBackpressureDrop discards ticks the main thread has not taken
            // yet instead of queueing them, and each delivered tick advances one picture.
            timerDisposable = Flowable.interval(1000L, TimeUnit.MILLISECONDS).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long index) throws Exception {
                    changePicture(1);
                }
            });
        }
    }

    /**
     * Disposed rather than set to null, so startAutoPlay sees isDisposed and builds a fresh timer.
     */
    private void stopAutoPlay() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

}
