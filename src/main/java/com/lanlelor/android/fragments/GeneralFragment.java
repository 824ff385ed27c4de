package com.lanlelor.android.fragments;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.lanlelor.android.mp.requests.ArticleTitleRequest;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.MyUtility;

/**
 * Base of the category pages: asks the server for a page of the category's articles and hands
 * the reply to articlesReceived, with the position it was asked for.
 */
public abstract class GeneralFragment extends Fragment {

    // the index of this page in the category pager
    public int position;

    // the banner of the hosting activity
    protected LinearLayout bannerAdLayout;

    public void initializeViews(ViewGroup root) {
        bannerAdLayout = (LinearLayout) getActivity().findViewById(((GeneralActivity) getActivity()).getAdLayoutId());
    }

    /**
     * The first load shows the activity's loader until the reply arrives. A reply that comes
     * after the page was removed is dropped.
     */
    public void getArticlesNewService(ArticleTitleRequest request, final NewArticlesPosition arrangement, final boolean firstTime) {
        if (firstTime) {
            ((GeneralActivity) getActivity()).showLoader();
        }
        new ServiceManager(getActivity(), true).getArticles(MyUtility.toJson(request), new CallBack() {
            @Override
            public void run(Object... args) {
                if (!isAdded()) {
                    return;
                }
                if (firstTime) {
                    ((GeneralActivity) getActivity()).removeLoader();
                }
                articlesReceived(arrangement, args);
            }
        });
    }

    public abstract void articlesReceived(NewArticlesPosition arrangement, Object... args);

    public void getLatestArticles(boolean firstTime) {
    }
}
