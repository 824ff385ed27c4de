/*
 * Plays one YouTube video for an article passed in the intent, under a social-style header.
 * onCreate reads the article and category extras, builds the header, and initializes the layout's
 * YouTubePlayerFragment with the app's API key. When the player is ready, the listener takes the
 * video id from the article's RSSGuid and loads it. The header always hides like and comment, and
 * it also hides share unless the video came from a video category. Share sends the article's title
 * and URL as text, and each open is reported to analytics as a view count.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.ShareType;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.TheMixArabTextView;

public class YoutubeActivity extends GeneralActivity {

    private MpArticle videoDetails;
    private YouTubePlayerFragment youTubePlayerFragment;
    /**
     * Decides whether the share button stays visible in the header.
     */
    private boolean isFromVideoCategory;
    private String categoryName = "";
    /**
     * Sent to analytics as the category of the viewed item.
     */
    public String categoryType;
    private LinearLayout headerParent;
    private ImageView backButton;
    private TheMixArabTextView headerSocialTitle;
    private ImageView share;
    private ImageView like;
    private ImageView comment;

    /**
     * Built with the activity so it exists when onCreate calls initialize; it reads videoDetails
     * only in the success callback, after onCreate has set it.
     */
    private YouTubePlayer.OnInitializedListener youtubeListener = new YouTubePlayer.OnInitializedListener() {
        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                            boolean wasRestored) {
            // loadVideo starts playback as soon as the id is loaded.
            player.loadVideo(MyUtility.extractYTId(videoDetails.RSSGuid));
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
            videoDetails = extras.getParcelable(Constants.ARTICLE_DETAILS_OBJECT_ID);
            isFromVideoCategory = extras.getBoolean(Constants.IS_FROM_VIDEO_CATEGORY);
            categoryName = extras.getString(Constants.ARTICLE_DETAILS_CATEGORY_NAME);
            categoryType = extras.getString(Constants.ARTICLE_DETAILS_CATEGORY_TYPE);
        }
        initHeader();
        youTubePlayerFragment = (YouTubePlayerFragment)getFragmentManager()
                .findFragmentById(R.id.youtube_player_fragment);
        // Initialization is asynchronous; the result arrives through youtubeListener.
        youTubePlayerFragment.initialize(getString(R.string.youtube_key), youtubeListener);
        // An empty category name keeps the layout's own header text.
        if (!categoryName.equals("")) {
            headerSocialTitle.setText(categoryName);
        }
        registerArticleCount(videoDetails.ContentItemId);
    }

    public void registerArticleCount(String contentItemId) {
        if (analyticsManager != null) {
            // Example: content item id 123 is reported as AR_123, along with the current language
            // id, the category type and an empty final argument.
            analyticsManager.sendSocializeViewItemCount(MyUtility.getLanguageId(), categoryType, "AR_" + contentItemId, "");
        }
    }

    public void initHeader() {
        // Making the stub visible inflates the header layout in its place, so the lookups by id
        // below only work after this line.
        ViewStub headerStub = (ViewStub) findViewById(R.id.article_social_view_stub);
        headerStub.setVisibility(View.VISIBLE);
        headerParent = (LinearLayout) findViewById(R.id.article_social_header_layout);
        headerParent.setBackgroundColor(MyUtility.getPrimaryColor());
        backButton = (ImageView) findViewById(R.id.article_social_header_back_button);
        like = (ImageView) findViewById(R.id.article_social_like_button);
        share = (ImageView) findViewById(R.id.article_social_share_button);
        comment = (ImageView) findViewById(R.id.article_social_comment_button);
        headerSocialTitle = (TheMixArabTextView) findViewById(R.id.article_social_header_title);
        setBackButtonOnClickListener();
        // Like and comment are hidden in both branches; only the video-category branch keeps share
        // visible.
        if (isFromVideoCategory) {
            hideSomeSocialViews();
        } else {
            hideAllSocialViews();
        }
        share.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked(View view) {
                super.viewIsClicked(view);
                String url = videoDetails.URL;
                // With no URL, tapping share does nothing.
                if (url != null) {
                    url = url.replace("t.newsportal.example", "short.newsportal.example");
                    MyUtility.startShareIntent(YoutubeActivity.this, videoDetails.Title, url, ShareType.Text, null);
                }
            }
        });
    }

    private void hideAllSocialViews() {
        like.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
    }

    private void hideSomeSocialViews() {
        like.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
    }

    public void setBackButtonOnClickListener() {
        backButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                YoutubeActivity.this.finish();
            }
        });
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_youtube;
    }

    /**
     * Returns empty because the header text comes from categoryName instead.
     */
    public String getTitleName() {
        return "";
    }

    @Override
    public boolean showAds() {
        // No ads are shown here, even though an ad layout id is supplied.
        return false;
    }
}
