package com.lanlelor.android.fragments;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.lanlelor.android.mp.requests.ArticleTitleRequest;
import com.lanlelor.android.raw.NewArticlesPosition;

// SKELETON
public abstract class GeneralFragment extends Fragment {

    public int position;
    protected LinearLayout bannerAdLayout;

    public void initializeViews(ViewGroup root) {
    }

    public void getArticlesNewService(ArticleTitleRequest request, NewArticlesPosition position, boolean firstTime) {
    }

    public abstract void articlesReceived(NewArticlesPosition arrangement, Object... args);

    public void getLatestArticles(boolean firstTime) {
    }
}
