package com.lanlelor.android.adapters;

import android.app.Activity;
import android.view.View;

import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.mpnewstemplate.ArticleDetailsActivity;
import com.synonix.pulldownpullup.PullDownPullUpViewBaseAdapter;

import java.util.ArrayList;

// SKELETON
public class ArticleDetailsAdapter extends PullDownPullUpViewBaseAdapter {

    public ArticleDetailsAdapter(ArticleDetailsActivity activity, ArrayList<MpArticle> articles, boolean fromPush, MpPush push) {
    }

    public static void handleVideoClick(String title, Activity activity, FileDetails details, boolean isAlternate) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getArrayListCount() {
        return 0;
    }

    @Override
    public View getView(View convertView, int position) {
        return null;
    }
}
