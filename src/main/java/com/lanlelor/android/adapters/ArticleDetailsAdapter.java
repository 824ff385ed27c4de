/*
 * Feeds a PullDownPullUpView pager with article pages. getCount is fixed at 2, while
 * getArrayListCount gives the number of articles, so the base adapter reuses page views and
 * getView refills one page for a given position. Each getView sets the title, builds the body HTML
 * from WebViewUtils pieces and gives the page a new CarouselAdapter for the article's files. Every
 * page made is kept in pages, so when a pushed article's details arrive from ServiceManager, each
 * page is redrawn with position 0. handleVideoClick is static and takes its own activity, so it
 * needs no adapter instance.
 */
package com.lanlelor.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.mpnewstemplate.ArticleDetailsActivity;
import com.lanlelor.android.mpnewstemplate.ImageDetailsActivity;
import com.lanlelor.android.mpnewstemplate.VideoLocalActivity;
import com.lanlelor.android.mpnewstemplate.YoutubeFromCarouselActivity;
import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.raw.ArticlesDetailsHolder;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.WebViewUtils;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.MyUtility;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.synonix.pulldownpullup.PullDownPullUpView;
import com.synonix.pulldownpullup.PullDownPullUpViewBaseAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The pages of the article pager: the article's media in a carousel (its first item is the rect
 * ad's place while ads are not bought) above its title and its body in a web view. A pushed article comes
 * with its title and id only, so its body is loaded from the server by id.
 */
public class ArticleDetailsAdapter extends PullDownPullUpViewBaseAdapter {

    /**
     * Also listens to the carousels and supplies noInternetDialog and categoryType.
     */
    private ArticleDetailsActivity activity;
    private ArrayList<MpArticle> articles;
    /**
     * When true, the body's language comes from push.languageId instead of
     * MyUtility.getLanguageId.
     */
    private boolean fromPush;
    private MpPush push;
    /**
     * Every page created by getView, kept so that loadPushedArticle can redraw them.
     */
    private ArrayList<PullDownPullUpView> pages = new ArrayList<PullDownPullUpView>();

    public ArticleDetailsAdapter(ArticleDetailsActivity activity, ArrayList<MpArticle> articles, boolean fromPush, MpPush push) {
        this.activity = activity;
        this.articles = articles;
        this.fromPush = fromPush;
        this.push = push;
        // The pushed article is the first entry of articles, so articles must not be empty.
        // loadPushedArticle fills that entry in place.
        if (fromPush && push != null)
            loadPushedArticle();
    }

    private void loadPushedArticle() {
        new ServiceManager(activity, true).getArticleDetailesCustomPush(new CallBack() {
            @Override
            public void run(Object... args) {
                ResponseData response = (ResponseData) args[0];
                // Any code other than 200 or NO_INTERNET is ignored, and the pages stay as they
                // were.
                if (response.responseCode == 200) {
                    try {
                        JSONObject json = new JSONObject(response.output);
                        MpArticle article = articles.get(0);
                        // The body comes from the custom push parser. The "Article" member is read
                        // with MyUtility.fromJson, and only its MPURL and FileCollection are
                        // copied onto the article, so Title is kept.
                        article.Body = MyJsonParser.parseArticleDetailsCustomPush(json).Value;
                        MpArticle details = (MpArticle) MyUtility.fromJson(json.getString("Article"), article);
                        article.MPURL = details.MPURL;
                        article.FileCollection = details.FileCollection;
                        // getView with an existing page reuses that page's holder and redraws it
                        // from articles.get(0).
                        for (PullDownPullUpView page : pages)
                            getView(page, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.responseCode == ServiceManager.NO_INTERNET) {
                    MyUtility.showNoInternetPopup(activity.noInternetDialog, activity);
                }
            }
        }, push.value, push.languageId);
    }

    /**
     * Opens the player of the video's path (the alternate one when isAlternate): YouTube links in
     * the YouTube player, any other path in the video view.
     */
    public static void handleVideoClick(String title, Activity activity, FileDetails details, boolean isAlternate) {
        // For example, when isAlternate is true and AltFilePath is a YouTube link,
        // YoutubeFromCarouselActivity opens. The whole FileDetails is sent together with the flag
        // that tells which of its two paths was used.
        String path = isAlternate ? details.AltFilePath : details.FilePath;
        Intent intent = new Intent(activity, MyUtility.isYoutube(path) ? YoutubeFromCarouselActivity.class : VideoLocalActivity.class);
        intent.putExtra(Constants.ARTICLE_FILE_COLLECTION_OBJECT_ID, details);
        intent.putExtra(Constants.ARTICLE_FILE_COLLECTION_IS_ALTERNATE, isAlternate);
        intent.putExtra(Constants.ARTICLE_ACTIVITY_TITLE, title);
        activity.startActivity(intent);
    }

    /** The shown page and its spare. */
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getArrayListCount() {
        return articles.size();
    }

    @Override
    public View getView(View convertView, int position) {
        // A null convertView means a new page is built. Otherwise it is a page this method built
        // earlier, and its holder sits in its tag.
        PullDownPullUpView page = (PullDownPullUpView) convertView;
        ArticlesDetailsHolder holder;
        if (page == null) {
            page = new PullDownPullUpView(activity);
            page.setCenterLayoutView(R.layout.item_article_details);
            holder = new ArticlesDetailsHolder();
            holder.multiItemCarousel = page.findViewById(R.id.multi_item_carousel);
            holder.multiItemCarousel.setMultiItemCarouselListener(activity);
            holder.title = page.findViewById(R.id.article_details_title);
            holder.body = page.findViewById(R.id.article_details_body);
            // JavaScript has to be on for the jQuery and line spacing scripts that are put into
            // the HTML.
            holder.body.getSettings().setJavaScriptEnabled(true);
            page.setTag(holder);
            pages.add(page);
        } else {
            holder = (ArticlesDetailsHolder) page.getTag();
        }
        MpArticle article = articles.get(position);
        holder.title.setText(article.Title);
        // push.languageId is text and must hold a whole number, or parseInt throws
        // NumberFormatException.
        int languageId = fromPush ? Integer.parseInt(push.languageId) : MyUtility.getLanguageId();
        String html = WebViewUtils.getJQueryScript() + WebViewUtils.getBodyTag() + WebViewUtils.getFontCssText()
                + WebViewUtils.getStyledHtml(article.Body, languageId, activity)
                + WebViewUtils.getLineSpacingScript() + WebViewUtils.getBodyCloseTag();
        // Relative paths in the HTML resolve against the app's assets folder.
        holder.body.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);

        // A new carousel adapter is made on each bind, because its ad place and file list belong
        // to this article.
        CarouselAdapter carouselAdapter = new CarouselAdapter(article, holder);
        // Cleared so that an ad view from the article shown before does not stay in the holder.
        // The carousel's bind of the ad place sets it again.
        holder.adLayout = null;
        holder.multiItemCarousel.setAdapter(carouselAdapter);
        // With ads bought and no files the count is 0 and the carousel is hidden. While ads are
        // not bought, the ad place alone keeps it visible.
        holder.multiItemCarousel.setVisibility(carouselAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        return page;
    }

    /**
     * The carousel of one article: the ad's place first while ads are not bought, then the
     * article's files. A video opens its player and an image the gallery of the article's images.
     */
    private class CarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private MpArticle article;
        private ArticlesDetailsHolder holder;
        /**
         * Read once when the adapter is built, so a purchase made later only takes effect when the
         * page is bound again.
         */
        private int adSlots = ArticleDetailsActivity.isRectPurchased ? 0 : 1;
        private ArrayList<FileDetails> files;
        /**
         * Articles holding only an image path as Thumbnail, in file order, passed to the image
         * gallery.
         */
        private ArrayList<MpArticle> images = new ArrayList<MpArticle>();

        CarouselAdapter(MpArticle article, ArticlesDetailsHolder holder) {
            this.article = article;
            this.holder = holder;
            files = article.FileCollection != null ? article.FileCollection : new ArrayList<FileDetails>();
            for (FileDetails file : files) {
                if (!isVideo(file)) {
                    MpArticle image = new MpArticle();
                    image.Thumbnail = file.FilePath;
                    images.add(image);
                }
            }
        }

        /**
         * A file is a video when its FilePath is a YouTube link or a local video. Any other file
         * is treated as an image.
         */
        private boolean isVideo(FileDetails file) {
            return MyUtility.isYoutube(file.FilePath) || MyUtility.isLocalVideo(file.FilePath);
        }

        @Override
        public int getItemCount() {
            // For example, with ads not bought and 3 files there are 4 items: position 0 is the ad
            // place, and positions 1 to 3 are files 0 to 2.
            return adSlots + files.size();
        }

        /** The ad's place has a type of its own, as the ad replaces its views. */
        @Override
        public int getItemViewType(int position) {
            return position < adSlots ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(activity).inflate(R.layout.item_carousel, parent, false);
            // The ad place uses the same layout but hides its image view.
            if (viewType == 1)
                item.findViewById(R.id.carousel_image_view).setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (position < adSlots) {
                // The ad place's view is handed to the page holder. No image or click is bound to
                // it.
                holder.adLayout = viewHolder.itemView;
                return;
            }
            MYImageView image = viewHolder.itemView.findViewById(R.id.carousel_image_view);
            final FileDetails file = files.get(position - adSlots);
            // A null or empty IconURL falls back to the file's own path.
            String imageUrl = file.IconURL != null && file.IconURL.length() > 0 ? file.IconURL : file.FilePath;
            MyImageViewConfiguration configuration = new MyImageViewConfiguration();
            configuration.folderName = "mpnewsarticles";
            configuration.identifier = imageUrl;
            configuration.isMemoryCacheEnabled = true;
            // The in-memory image cache is shared with ArticleListingAdapter.
            configuration.memoryCache = ArticleListingAdapter.articleImageCache;
            configuration.needsScaling = true;
            configuration.scaleType = ImageView.ScaleType.CENTER_CROP;
            image.setImageConfiguration(configuration);
            image.setImageUrl(imageUrl);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isVideo(file)) {
                        handleVideoClick(article.Title, activity, file, false);
                        return;
                    }
                    Intent intent = new Intent(activity, ImageDetailsActivity.class);
                    intent.putParcelableArrayListExtra(Constants.ACTIVITY_PARCELABLE_OBJECT, images);
                    // The file's index among the images only, so it matches the gallery list.
                    intent.putExtra(Constants.IMAGE_PAGER_POSITION, imagePosition(file));
                    intent.putExtra(Constants.IMAGE_IS_FROM_CAROUSEL, true);
                    intent.putExtra(Constants.ARTICLE_DETAILS_CATEGORY_TYPE, activity.categoryType);
                    intent.putExtra(Constants.ARTICLE_ACTIVITY_TITLE, article.Title);
                    activity.startActivity(intent);
                }
            });
        }

        /**
         * Counts the images before file and skips videos, because images holds no videos. For
         * example, with files video, image A, video, image B, image B gives 1, its index in
         * images. The comparison is by reference, so file must be an element of files itself.
         */
        private int imagePosition(FileDetails file) {
            int position = 0;
            for (FileDetails other : files) {
                if (other == file) break;
                if (!isVideo(other)) position++;
            }
            return position;
        }
    }
}
