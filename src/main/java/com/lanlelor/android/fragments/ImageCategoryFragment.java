package com.lanlelor.android.fragments;

import androidx.fragment.app.Fragment;

// SKELETON
public class ImageCategoryFragment extends Fragment {
}
