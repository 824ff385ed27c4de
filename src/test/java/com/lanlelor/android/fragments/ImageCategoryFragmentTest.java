package com.lanlelor.android.fragments;

import static com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest.await;
import static com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.lanlelor.android.adapters.ImageCategoryFragmentGridViewAdapter;
import com.lanlelor.android.adapters.ImageDetailsPagerAdapter;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest;
import com.lanlelor.android.mpnewstemplate.DrawerLayoutActivity;
import com.lanlelor.android.mpnewstemplate.ImageDetailsActivity;
import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.start.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageCategoryFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"), ArticleDetailsActivityTest.STORE);
        ArticleDetailsActivityTest.appHasRun();
        AppStartTest.resetStatics();
        stored("views.jsonl").delete();
        ImageCategoryFragmentGridViewAdapter.images = null;
        ImageCategoryFragmentGridViewAdapter.imageCache = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTappedImageOpensTheGalleryThereWhichCountsViewsAndSharesTheImage() throws Exception {
        ActivityController<DrawerLayoutActivity> controller = Robolectric.buildActivity(DrawerLayoutActivity.class).setup();
        DrawerLayoutActivity home = controller.get();
        ListView drawer = home.findViewById(R.id.drawer_list);
        await(() -> drawer.getAdapter() != null);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((MpCategory) drawer.getItemAtPosition(i)).getFormName().equals("Photos")) drawer.performItemClick(null, i, i);
        }
        await(() -> home.getCurrentFragment() instanceof ImageCategoryFragment && home.getCurrentFragment().getView() != null
                && ((GridView) home.getCurrentFragment().getView().findViewById(R.id.image_category_grid_view)).getAdapter() != null);
        GridView grid = home.getCurrentFragment().getView().findViewById(R.id.image_category_grid_view);
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra(Constants.IMAGE_PAGER_POSITION, -1));
        controller.pause();
        ActivityController<ImageDetailsActivity> screen = Robolectric.buildActivity(ImageDetailsActivity.class, gallery).setup();
        controller.stop();
        // the screen's analytics, which count the views, start with a session on it: the app
        // leaves and comes back
        ImageDetailsActivity images = screen.pause().stop().start().resume().get();
        ViewPager pager = images.findViewById(R.id.image_view_pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        await(() -> stored("views.jsonl", "AR_501"));

        String shown = ImageCategoryFragmentGridViewAdapter.images.get(2).Thumbnail;
        await(() -> ImageDetailsPagerAdapter.imageCache.getBitmapFromMemCache(shown) != null);
        ArticleDetailsActivityTest.tap(images.findViewById(R.id.article_social_share_button));
        Intent share = shadowOf(images).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("share_image.png"));
    }
}
