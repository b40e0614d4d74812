/*
 * Robolectric test of the weather forecast screen, run under the StubServer and SyncRx rules,
 * whose data gives the six cards and the texts asserted here. One test taps the first card and
 * checks the state of its summary and detail views: the first tap shows the three-day detail at
 * once, and the second tap starts a collapse animation that the test steps to its end by hand
 * before it checks the views again.
 */
package net.synero.fjoceaninfo.weatherforecast;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StubServer;
import net.synero.fjoceaninfo.SyncRx;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherForecastActivityTest {

    @Rule
    public StubServer server = new StubServer();

    @Rule
    public SyncRx rx = new SyncRx();

    /**
     * Casts to TextView, so an id that is missing from the card or is not a text view fails the
     * test with a NullPointerException or a ClassCastException rather than an assertion message.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void cardTapExpandsTheCitysThreeDaysAndASecondTapCollapses() {
        WeatherForecastActivity activity = Robolectric.setupActivity(WeatherForecastActivity.class);
        LinearLayout cards = activity.findViewById(R.id.layout_cards);
        assertEquals(6, cards.getChildCount());
        View card = cards.getChildAt(0);
        assertEquals("福州", text(card, R.id.city));
        View summary = card.findViewById(R.id.layout_summary);
        View detail = card.findViewById(R.id.detail);

        card.performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(View.INVISIBLE, summary.getVisibility());
        assertEquals("22~29℃", text(card, R.id.temp_high1));
        assertEquals("晴", text(card, R.id.weather2));
        // The expected icon depends on the wall clock when the test runs: HOUR_OF_DAY 19 to 23
        // gives "_night", and 18:59 still gives "_day" because 18 is not greater than 18.
        String part = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 18 ? "_night" : "_day";
        // getIdentifier returns 0 when no mipmap has that name, and the assertion would then
        // compare against 0.
        int icon = activity.getResources().getIdentifier("weather_3" + part, "mipmap", activity.getPackageName());
        assertEquals(icon, shadowOf(((ImageView) card.findViewById(R.id.img3)).getDrawable()).getCreatedFromResId());

        // This second tap collapses the card, but it does so through an animation on the detail
        // view, and Robolectric does not run that animation by itself.
        card.performClick();
        long now = AnimationUtils.currentAnimationTimeMillis();
        // The first getTransformation call fixes the animation's start time at now. The call 1000
        // ms later ends the animation, as long as it lasts no longer than that, so any
        // end-of-animation work runs before the visibility checks.
        detail.getAnimation().getTransformation(now, new Transformation());
        detail.getAnimation().getTransformation(now + 1000, new Transformation());
        assertEquals(View.VISIBLE, summary.getVisibility());
        assertEquals(View.INVISIBLE, detail.getVisibility());
    }
}
