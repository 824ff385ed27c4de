package com.lanlelor.android.mpnewstemplate;

import android.app.Activity;

// SKELETON
public class HandlePushActivity extends Activity {
}
