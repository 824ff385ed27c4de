package com.lanlelor.android.mpnewstemplate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.raw.Constants;

/**
 * The target of an article push's notification: opens the pushed article in the article pager,
 * which loads it by id, and closes.
 */
public class HandlePushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MpPush push = getIntent().getParcelableExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT);
        Intent intent = new Intent(this, ArticleDetailsActivity.class);
        intent.putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, push);
        intent.putExtra(Constants.ARTICLE_DETAILS_FROM_PUSH, getIntent().getBooleanExtra(Constants.ARTICLE_DETAILS_FROM_PUSH, false));
        startActivity(intent);
        finish();
    }
}
