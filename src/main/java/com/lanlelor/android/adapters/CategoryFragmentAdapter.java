/*
 * Builds one pager page for each category in the given list. The fragment class is chosen by
 * comparing the category's FormTypeId string with the numeric VIDEO, IMAGE and LINK values, and
 * the whole category is passed in as a parcelable argument. instantiateItem runs for every page
 * attached, whether new or already held by the superclass, so it writes the page's position into
 * the fragment and records it. destroyItem deletes that record, so registeredFragments holds only
 * pages that are currently instantiated.
 */
package com.lanlelor.android.adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanlelor.android.fragments.GeneralFragment;
import com.lanlelor.android.fragments.ImageCategoryFragment;
import com.lanlelor.android.fragments.LinkCategoryFragment;
import com.lanlelor.android.fragments.SearchFragment;
import com.lanlelor.android.fragments.VideoFragment;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mpnewstemplate.CategoryPagerTemplate;
import com.lanlelor.android.raw.Constants;

import java.util.List;

/**
 * One page a category, with the fragment its FormTypeId names: videos, images, links, and the
 * article list for the rest. The pages alive are kept in registeredFragments by position.
 */
public class CategoryFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by pager position; public, and also read through getRegisteredFragment.
     */
    public SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    /**
     * Kept by reference: the page count and each page's category come from this list, so changes
     * need notifyDataSetChanged.
     */
    private final List<MpCategory> categories;

    public CategoryFragmentAdapter(CategoryPagerTemplate activity, FragmentManager fm, List<MpCategory> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        MpCategory category = categories.get(position);
        Fragment fragment;
        String type = category.getFormTypeId();
        // Compared as text, so a null FormTypeId, or one not written exactly as the number, falls
        // through to the article list.
        if (String.valueOf(MpCategoryType.VIDEO.getValue()).equals(type)) {
            fragment = new VideoFragment();
        } else if (String.valueOf(MpCategoryType.IMAGE.getValue()).equals(type)) {
            fragment = new ImageCategoryFragment();
        } else if (String.valueOf(MpCategoryType.LINK.getValue()).equals(type)) {
            fragment = new LinkCategoryFragment();
        } else {
            // the category's articles, with no search text
            fragment = new SearchFragment();
        }
        Bundle bundle = new Bundle();
        // The image and link pages read their category back from this key in onCreate.
        bundle.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT, category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the fragment it already holds for this position or otherwise
        // calls getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Only GeneralFragment subclasses carry a position field; it is set again on each attach.
        if (fragment instanceof GeneralFragment) {
            ((GeneralFragment) fragment).position = position;
        }
        // A put at an existing position replaces the old entry.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass detaches the fragment, so getRegisteredFragment returns
        // null for a destroyed page.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    /**
     * Null for a page that is not currently instantiated, such as one outside the pager's
     * offscreen range.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
