/*
 * Turns an HTML string into styled text with tappable links and gives every image a holder
 * drawable that draws nothing until Glide delivers the image. When an image arrives, an
 * ImageFixConfig carries its intrinsic size and a maximum width (the view's width, or the screen's
 * before layout) to the ImageFixListener, which may change the limit and the padding. The image is
 * then scaled to fit and the text is set again. Images fetched for text that has since been
 * replaced are dropped.
 */
package net.synero.fjoceaninfo.widget.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Text view that shows HTML: its text, its links, and its images, which are fetched and then
 * sized by the ImageFixListener (by default to the view's width).
 */
public class RichText extends AppCompatTextView {

    public interface ImageFixListener {
        void onFix(ImageFixConfig imageFixConfig);
    }

    /** Size of one image: its own width and height, and the limits the listener sets. */
    public static class ImageFixConfig {
        public final String source;
        public final int width;
        public final int height;
        private int maxWidth = Integer.MAX_VALUE;
        /**
         * Space kept on each side of the image; the width left for it is maxWidth minus twice
         * this.
         */
        private int padding;

        ImageFixConfig(String source, int width, int height) {
            this.source = source;
            this.width = width;
            this.height = height;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public void setPadding(int padding) {
            this.padding = padding;
        }
    }

    private ImageFixListener imageFixListener;
    private CharSequence html;

    public RichText(Context context) {
        this(context, null);
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageFixListener(ImageFixListener imageFixListener) {
        this.imageFixListener = imageFixListener;
    }

    public void setRichText(String text) {
        html = text;
        // Without this movement method the links in the text do not react to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadImage(source);
            }
        }, null));
    }

    /** An empty holder now; the image goes into it once fetched. */
    private Drawable loadImage(final String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        // The text this image was requested for, compared by identity on arrival, so an image for
        // earlier text is ignored after setRichText runs again.
        final CharSequence forText = html;
        Glide.with(getContext()).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable image, Transition<? super Drawable> transition) {
                if (forText != html) {
                    return;
                }
                ImageFixConfig config = new ImageFixConfig(source, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                config.setMaxWidth(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
                if (imageFixListener != null) {
                    imageFixListener.onFix(config);
                }
                // The image is never wider than the room left and never enlarged, with its aspect
                // kept. For example, 1200×800 with a 1080 max and padding 20 gives width 1040 and
                // height 800*1040/1200 = 693 after integer division. An image with no width keeps
                // its height.
                int width = Math.min(config.width, config.maxWidth - 2 * config.padding);
                int height = config.width == 0 ? config.height : config.height * width / config.width;
                holder.addLevel(1, 1, image);
                // The holder is shifted right by the padding, and the image inside it is drawn at
                // its scaled size.
                holder.setBounds(config.padding, 0, config.padding + width, height);
                image.setBounds(0, 0, width, height);
                // Level 1 makes the holder draw the image added for that level; before this it
                // draws nothing.
                holder.setLevel(1);
                // Lays the text out again around the image's new size.
                setText(getText());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return holder;
    }
}
