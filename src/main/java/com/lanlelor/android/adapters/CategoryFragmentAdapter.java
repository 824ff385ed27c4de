package com.lanlelor.android.adapters;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mpnewstemplate.CategoryPagerTemplate;

import java.util.List;

// SKELETON
public class CategoryFragmentAdapter extends FragmentStatePagerAdapter {

    public SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    private final List<MpCategory> categories;

    public CategoryFragmentAdapter(CategoryPagerTemplate activity, FragmentManager fm, List<MpCategory> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
