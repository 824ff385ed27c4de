/*
 * Plays one video from a FileDetails passed in the intent, using its main or alternate path
 * depending on an extra flag. While preparing, the VideoView stays transparent and a thumbnail and
 * spinner are shown. Once prepared, those are hidden, the video appears and a full-screen control
 * shows; the control flips the requested orientation. If playback fails on the main path and an
 * alternate exists, this screen opens a new one for the alternate and closes. Landscape hides the
 * header and ad area, and portrait shows them again.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.lanlelor.android.adapters.ArticleDetailsAdapter;
import com.lanlelor.android.adapters.ArticleListingAdapter;
import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.DamascusTextView;

public class VideoLocalActivity extends TitleAndBackButtonActivity {

    private MYImageView image;
    private DamascusTextView fullScreen;
    private FileDetails videoDetails;
    private ProgressBar loader;
    private boolean isAlternate = false;
    private RelativeLayout parentLayout;
    private VideoView videoView;
    private MediaController mediaController;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate because the header setup there calls
        // getTitleName, which returns title.
        Bundle extras = getIntent ().getExtras ();
        if (extras != null) {
            videoDetails = extras.getParcelable (Constants.ARTICLE_FILE_COLLECTION_OBJECT_ID);
            isAlternate = extras.getBoolean (Constants.ARTICLE_FILE_COLLECTION_IS_ALTERNATE);
            title = extras.getString (Constants.ARTICLE_ACTIVITY_TITLE);
        }
        super.onCreate(savedInstanceState);
        videoView = (VideoView) findViewById(R.id.local_video_view);
        parentLayout = (RelativeLayout) findViewById(R.id.local_video_view_parent);
        // The video stays transparent until onPrepared sets alpha back to 1.
        videoView.setAlpha(0f);
        initializeViews();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_video_local;
    }

    /**
     * Initialize Views
     */
    private void initializeViews () {
        image = (MYImageView)findViewById(R.id.local_carousel_image_view);
        loader = (ProgressBar)findViewById(R.id.local_carousel_progress_bar);
        fullScreen = (DamascusTextView)findViewById(R.id.full_screen_image_view);
        // The full-screen control stays hidden until onPrepared shows it.
        fullScreen.setVisibility(View.GONE);
        fullScreen.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked(View v) {
                super.viewIsClicked(v);
                toggleVideo();
            }
        });
        bindViews();
    }

    /**
     * Bind  Views
     */
    private void bindViews () {
        // Without a network only the spinner is hidden; the thumbnail request and the playback
        // attempt still go ahead.
        if (!MyUtility.isNetworkAvailable(this)) {
            loader.setVisibility(View.GONE);
        }
        // A thumbnail is requested only for a non-empty IconURL. Otherwise the image view is left
        // as it is.
        if(videoDetails.IconURL!=null && videoDetails.IconURL.length() > 0) {
            MyImageViewConfiguration articleImageConfiguration = getArticleImageConfiguration();
            articleImageConfiguration.identifier = videoDetails.IconURL;
            image.setImageConfiguration(articleImageConfiguration);
            image.setImageUrl(videoDetails.IconURL);
        }
        initializeVideo();
    }

    public MyImageViewConfiguration getArticleImageConfiguration () {
        // Images are kept only in memory, in the cache shared with ArticleListingAdapter, and
        // never written to disk. They are scaled and center-cropped to fill the view.
        MyImageViewConfiguration configuration = new MyImageViewConfiguration();
        configuration.folderName = "mpnewsarticles";
        configuration.isDiskCacheEnabled = false;
        configuration.isMemoryCacheEnabled = true;
        configuration.memoryCache = ArticleListingAdapter.articleImageCache;
        configuration.sampleSize = 1;
        configuration.needsScaling = true;
        configuration.scaleType = ImageView.ScaleType.CENTER_CROP;
        return configuration;
    }

    public void initializeVideo () {
        // Taps on the surrounding layout show or hide the playback controls.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaController != null) {
                    if (mediaController.isShown()) {
                        mediaController.hide();
                    } else {
                        mediaController.show();
                    }
                }
            }
        });
        // With isAlternate set, a missing or empty AltFilePath gives a null URI. Without the flag,
        // FilePath is parsed as it is.
        Uri uri = isAlternate ? (videoDetails.AltFilePath!=null && videoDetails.AltFilePath.length() > 0 ? Uri.parse(videoDetails.AltFilePath) : null) : Uri.parse(videoDetails.FilePath);

        mediaController = new MediaController (this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(uri);
        videoView.start();
        // Only the down event is passed to the VideoView, so each tap reaches it once. Returning
        // true consumes every event, so the VideoView does not also handle them itself.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    videoView.onTouchEvent(event);
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                image.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                videoView.setAlpha(1f);
                fullScreen.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                image.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                // Only a failure on the main path with a usable alternate is handled here: the
                // alternate screen opens with the flag set, this one finishes, and true marks the
                // error as handled. A failing alternate, or no alternate, returns false and leaves
                // the error to VideoView's default handling.
                if(!isAlternate) {
                    if(videoDetails.AltFilePath !=null && videoDetails.AltFilePath.length() > 0) {
                        ArticleDetailsAdapter.handleVideoClick(title,VideoLocalActivity.this,videoDetails,true);
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public String getTitleName() {
        return title;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the ad area and the header, and portrait shows both again. Other
        // orientation values change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.ad_layout).setVisibility(View.GONE);
            headerParent.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.ad_layout).setVisibility(View.VISIBLE);
            headerParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggle Video Full Screen
     */
    private void toggleVideo () {
        // The toggle requests the opposite of the current orientation. An undefined orientation
        // leaves it unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }
}
