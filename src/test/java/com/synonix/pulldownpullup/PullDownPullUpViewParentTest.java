/*
 * Drives PullDownPullUpViewParent with touch events under Robolectric to check that a pull up
 * shows the next item, a pull down the previous one, a cancelled pull collapses and leaves no
 * direction behind, and a release at the last item stays there. PagesAdapter supplies three items
 * through two pages, writing the item text into a TextView in each page's center layout. drag
 * sends a down, 40 px move steps and an up to the scroll view of the parent's last child, and
 * shownText reads that same child's text. Each move and release is followed by a second of
 * main-looper idling so posted animations finish.
 */
package com.synonix.pulldownpullup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PullDownPullUpViewParentTest {

    private Activity activity;

    /** Pages of "item 0" .. "item 2", two pages recycled. */
    private class PagesAdapter extends PullDownPullUpViewBaseAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getArrayListCount() {
            return 3;
        }

        @Override
        public View getView(View convertView, int position) {
            PullDownPullUpView page = (PullDownPullUpView) convertView;
            // A fresh page gets a TextView as the first child of its center layout; the setText
            // below and shownText both depend on it being there.
            if (page == null) {
                page = new PullDownPullUpView(activity);
                page.getCenterLayout().addView(new TextView(activity));
            }
            ((TextView) page.getCenterLayout().getChildAt(0)).setText("item " + position);
            return page;
        }
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags the shown page's scroll view from y0 to y1 in 40 px steps and lets go. */
    private void drag(PullDownPullUpViewParent parent, int y0, int y1) {
        // The parent's last child is taken as the page being shown.
        View scroll = ((PullDownPullUpView) parent.getChildAt(parent.getChildCount() - 1)).getScrollView();
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        // y1 - y0 must be a multiple of 40 or the loop never reaches its end. For 400 to 200 the
        // moves go to 360, 320, 280, 240 and 200, and the loop stops when y would reach 160.
        int step = y1 > y0 ? 40 : -40;
        for (int y = y0 + step; y != y1 + step; y += step) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            settle();
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y1, 0));
        settle();
    }

    private String shownText(PullDownPullUpViewParent parent) {
        PullDownPullUpView page = (PullDownPullUpView) parent.getChildAt(parent.getChildCount() - 1);
        return ((TextView) page.getCenterLayout().getChildAt(0)).getText().toString();
    }

    @Test
    public void pullingUpShowsTheNextPageAndPullingDownThePreviousOne() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullDownPullUpViewParent parent = new PullDownPullUpViewParent(activity);
        activity.setContentView(parent);
        parent.setAdapter(new PagesAdapter());
        settle();
        assertEquals("item 0", shownText(parent));

        // Moving the finger up from 400 to 200 is a pull up, which goes to the next item.
        drag(parent, 400, 200);
        assertEquals(1, parent.currentIndex);
        // Once it has settled, only the new page is left as a child.
        assertEquals(1, parent.getChildCount());
        assertEquals("item 1", shownText(parent));

        drag(parent, 200, 400);
        assertEquals(0, parent.currentIndex);
        assertEquals("item 0", shownText(parent));

        // A pull cut off by a cancel collapses the layout and leaves no direction to the next one.
        PullDownPullUpView page = (PullDownPullUpView) parent.getChildAt(parent.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        page.getScrollView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // Moves from 240 to 400 pull down by 200 px.
        for (int y = 240; y <= 400; y += 40) {
            page.getScrollView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            settle();
        }
        // The gesture ends in a cancel instead of an up, so no release happens.
        page.getScrollView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 100, 400, 0));
        settle();
        // A height of 0 means the top layout has collapsed.
        assertEquals(0, page.getTopLayout().getLayoutParams().height);
        // The next pull up still goes forward to item 1, so no pull-down direction was left over
        // from the cancelled gesture.
        drag(parent, 400, 200);
        assertEquals("item 1", shownText(parent));

        // A pull up released at the last item stays on it.
        drag(parent, 400, 200);
        page = (PullDownPullUpView) parent.getChildAt(parent.getChildCount() - 1);
        // Calls the bottom release hook directly, as if a further pull up at the last item were
        // let go; the index stays at 2.
        page.getScrollView().pullListener.bottomLayoutIsReleased(page.getBottomLayout());
        settle();
        assertEquals(2, parent.currentIndex);
        assertEquals("item 2", shownText(parent));
    }
}
