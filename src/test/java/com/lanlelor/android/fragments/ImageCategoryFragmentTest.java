package com.lanlelor.android.fragments;

import static com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest.await;
import static com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanlelor.android.adapters.ImageCategoryFragmentGridViewAdapter;
import com.lanlelor.android.adapters.ImageDetailsPagerAdapter;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest;
import com.lanlelor.android.mpnewstemplate.ImageDetailsActivity;
import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageCategoryFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"), ArticleDetailsActivityTest.STORE);
        ArticleDetailsActivityTest.appHasRun();
        ImageCategoryFragmentGridViewAdapter.images = null;
        ImageCategoryFragmentGridViewAdapter.imageCache = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTappedImageOpensTheGalleryThereWhichCountsViewsAndSharesTheImage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MpCategory photos = new MpCategory();
        photos.setFormId(5);
        photos.setFormTypeId("3");
        photos.setFormName("Photos");
        Bundle arguments = new Bundle();
        arguments.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT, photos);
        ImageCategoryFragment fragment = new ImageCategoryFragment();
        fragment.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // the category's articles, handed over as GeneralFragment.getArticlesNewService does
        AtomicReference<ResponseData> answer = new AtomicReference<>();
        new ServiceManager(host, true).getArticles("{\"FormId\":5,\"SearchText\":\"\",\"IsLoadMore\":0,\"StartingItemId\":0}", args -> answer.set((ResponseData) args[0]));
        await(() -> answer.get() != null);
        fragment.articlesReceived(NewArticlesPosition.Normal, answer.get());
        GridView grid = fragment.getView().findViewById(R.id.image_category_grid_view);
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        Intent gallery = shadowOf(host).getNextStartedActivity();
        assertEquals(1, gallery.getIntExtra(Constants.IMAGE_PAGER_POSITION, -1));
        ImageDetailsActivity images = Robolectric.buildActivity(ImageDetailsActivity.class, gallery).setup().get();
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
