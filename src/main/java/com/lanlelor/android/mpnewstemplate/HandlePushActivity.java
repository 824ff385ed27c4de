package com.lanlelor.android.mpnewstemplate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The target of an article push's notification: opens the pushed article in the article pager,
 * which loads it by id, and closes.
 */
public class HandlePushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ArticleDetailsActivity.class).putExtras(getIntent()));
        finish();
    }
}
