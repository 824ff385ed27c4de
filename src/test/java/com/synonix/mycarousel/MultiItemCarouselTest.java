/*
 * Checks under Robolectric that a fling on MultiItemCarousel moves it by exactly one item in
 * either direction and reports the new position to its listener. A carousel of ten fixed-size
 * empty views is placed in a 300 × 100 px window, every position the listener reports is recorded,
 * and the main looper is idled for a second after each step so layout and scrolling finish before
 * the checks.
 */
package com.synonix.mycarousel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiItemCarouselTest {

    @Test
    public void aFlingMovesOneItemAndTellsTheListener() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiItemCarousel carousel = new MultiItemCarousel(activity, null);
        carousel.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(activity);
                // Fixed 100 px items in a 300 px wide carousel, so three fit side by side.
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        final List<Integer> positions = new ArrayList<>();
        carousel.setMultiItemCarouselListener(new MyltiItemCarouselListener() {
            @Override
            public void multiItemCarouselScrolled(int position) {
                positions.add(position);
            }
        });
        // Fixing the direction keeps the mapping from a positive x velocity to a higher position
        // independent of the device locale.
        carousel.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        activity.setContentView(carousel, new FrameLayout.LayoutParams(300, 100));
        // Lets the first layout pass run before any fling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A strong fling still settles only one item further, at position 1.
        carousel.fling(2000, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, carousel.getCurrentPosition());
        // The listener may fire more than once while scrolling, so only the last reported position
        // is checked.
        assertEquals(1, (int) positions.get(positions.size() - 1));

        // The opposite velocity brings the carousel back to position 0.
        carousel.fling(-2000, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, carousel.getCurrentPosition());
    }
}
