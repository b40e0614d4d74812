/*
 * Adds only a progress-bar color to BaseWebFragment, applied after the base view setup has run.
 */
package net.synero.fjoceaninfo.typhoon2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telrolia.dwebview.fragment.BaseWebFragment;

import net.synero.fjoceaninfo.R;

/**
 * A web fragment whose horizontal progress bar uses color_wave4. Activity results go straight to
 * BaseWebFragment.
 */
public class TyphoonWebFragment extends BaseWebFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The color is applied after this call, once the base class has finished its own view
        // setup.
        super.onViewCreated(view, savedInstanceState);
        // 设置进度条颜色
        webLayout.getWebHorizenProgressBar().setColor(ContextCompat.getColor(view.getContext(), R.color.color_wave4));
    }
}
