/*
 * Plays a YouTube video from a carousel file entry, showing its icon image and a progress bar
 * until playback starts. onCreate reads the file details, an alternate flag and a title, then
 * initHeader builds the header and initializeViews creates a YouTubePlayerView that is not yet
 * attached and initializes it with the app's key. On success the player loads the id taken from
 * FilePath or from AltFilePath, as the flag selects. When the video starts, the image and progress
 * bar are hidden and the player view is added to the frame. On a player error with the main path,
 * a non-empty alternate path is handed back to ArticleDetailsAdapter.handleVideoClick with the
 * alternate flag set, and this activity finishes.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.lanlelor.android.adapters.ArticleDetailsAdapter;
import com.lanlelor.android.adapters.ArticleListingAdapter;
import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.TheMixArabTextView;

public class YoutubeFromCarouselActivity extends GeneralActivity {

    /**
     * True when this instance plays AltFilePath; onError falls back only while it is false, so at
     * most one fallback happens.
     */
    private boolean isAlternate = false;
    private FileDetails videoDetails;
    /**
     * Created in code rather than found in the layout, and attached to videoLayout only once
     * playback starts.
     */
    private YouTubePlayerView youtubePlayerView;
    private FrameLayout videoLayout;
    private MYImageView image;
    private ProgressBar loader;
    private LinearLayout headerParent;
    private ImageView backButton;
    private TheMixArabTextView headerTitle;
    private String title = "";
    private YouTubePlayer.OnInitializedListener youtubeListener = new YouTubePlayer.OnInitializedListener() {
        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player,
                                            boolean wasRestored) {
            // Example: launched with the alternate flag true, the id is extracted from AltFilePath
            // and FilePath is ignored.
            if (isAlternate) {
                player.loadVideo(MyUtility.extractYTId(videoDetails.AltFilePath));
            } else {
                player.loadVideo(MyUtility.extractYTId(videoDetails.FilePath));
            }
            player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onLoaded(String s) {
                }

                @Override
                public void onAdStarted() {
                }

                @Override
                public void onVideoStarted() {
                    // getParent() is null only until the view has been added, so a later start
                    // does not add it a second time, which would throw IllegalStateException.
                    if (youtubePlayerView.getParent() == null) {
                        loader.setVisibility(View.GONE);
                        image.setVisibility(View.GONE);
                        videoLayout.addView(youtubePlayerView);
                    }
                }

                @Override
                public void onVideoEnded() {
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {
                    // The spinner is hidden on any error, while the icon image stays in place.
                    loader.setVisibility(View.GONE);
                    // Retry once with the alternate file
                    if (!isAlternate && videoDetails.AltFilePath != null && videoDetails.AltFilePath.length() > 0) {
                        // The same title and file details are passed on, with true as the last
                        // argument, and finish then closes this instance.
                        ArticleDetailsAdapter.handleVideoClick(title, YoutubeFromCarouselActivity.this, videoDetails, true);
                        finish();
                    }
                }
            });
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoDetails = extras.getParcelable(Constants.ARTICLE_FILE_COLLECTION_OBJECT_ID);
            isAlternate = extras.getBoolean(Constants.ARTICLE_FILE_COLLECTION_IS_ALTERNATE);
            title = extras.getString(Constants.ARTICLE_ACTIVITY_TITLE);
        }
        // initHeader also sets up the player views, so all view setup happens from this single
        // call.
        initHeader();
    }

    public void initHeader() {
        ViewStub headerStub = (ViewStub) findViewById(R.id.article_view_stub);
        headerStub.setVisibility(View.VISIBLE);
        headerParent = (LinearLayout) findViewById(R.id.article_header_layout);
        headerParent.setBackgroundColor(MyUtility.getPrimaryColor());
        headerTitle = (TheMixArabTextView) findViewById(R.id.article_header_title);
        backButton = (ImageView) findViewById(R.id.article_header_back_button);
        setBackButtonOnClickListener();
        setTitleText();
        // Runs after the header is in place, and it also starts player initialization through
        // bindViews.
        initializeViews();
    }

    private void initializeViews() {
        youtubePlayerView = new YouTubePlayerView(this);
        image = (MYImageView) findViewById(R.id.youtube_carousel_image_view);
        loader = (ProgressBar) findViewById(R.id.youtube_carousel_progress_bar);
        videoLayout = (FrameLayout) findViewById(R.id.youtube_carousel_frame_layout);
        bindViews();
    }

    private void bindViews() {
        // Without a network the spinner is hidden at once, but the player is still initialized
        // below.
        if (!MyUtility.isNetworkAvailable(this)) {
            loader.setVisibility(View.GONE);
        }
        // The icon is requested only for a non-empty URL, which is also set as the configuration's
        // identifier.
        if (videoDetails.IconURL != null && videoDetails.IconURL.length() > 0) {
            MyImageViewConfiguration articleImageConfiguration = getArticleImageConfiguration();
            articleImageConfiguration.identifier = videoDetails.IconURL;
            image.setImageConfiguration(articleImageConfiguration);
            image.setImageUrl(videoDetails.IconURL);
        }
        // Full-size layout params make the player fill the frame once onVideoStarted adds it.
        youtubePlayerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        youtubePlayerView.initialize(getString(R.string.youtube_key), youtubeListener);
    }

    public void setTitleText() {
        headerTitle.setText(getTitleName());
    }

    public String getTitleName() {
        return title;
    }

    public void setBackButtonOnClickListener() {
        backButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                YoutubeFromCarouselActivity.this.finish();
            }
        });
    }

    /**
     * Builds a fresh configuration on each call: images use the static articleImageCache shared
     * with ArticleListingAdapter, with disk caching off, a sample size of 1 and center-crop
     * scaling.
     */
    public MyImageViewConfiguration getArticleImageConfiguration() {
        MyImageViewConfiguration articleImageConfiguration = new MyImageViewConfiguration();
        articleImageConfiguration.folderName = "mpnewsarticles";
        articleImageConfiguration.isDiskCacheEnabled = false;
        articleImageConfiguration.isMemoryCacheEnabled = true;
        articleImageConfiguration.memoryCache = ArticleListingAdapter.articleImageCache;
        articleImageConfiguration.sampleSize = 1;
        articleImageConfiguration.needsScaling = true;
        articleImageConfiguration.scaleType = ImageView.ScaleType.CENTER_CROP;
        return articleImageConfiguration;
    }


    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_youtube_from_carousel;
    }

    @Override
    public boolean showAds() {
        // No ads are shown here, even though an ad layout id is supplied.
        return false;
    }
}
