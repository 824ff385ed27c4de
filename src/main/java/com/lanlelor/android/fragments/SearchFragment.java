package com.lanlelor.android.fragments;

import androidx.fragment.app.Fragment;

// SKELETON
public class SearchFragment extends Fragment {

    public void setCurrenRectAd(android.view.ViewGroup rectAd) {
    }
}
