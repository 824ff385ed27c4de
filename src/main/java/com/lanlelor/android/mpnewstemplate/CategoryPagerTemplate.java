/*
 * Base for screens that page through news categories. getCategories prefers the cached category
 * JSON and otherwise fetches from the server. Either path fills cats and calls categoriesReceived,
 * which sorts the list and drops the Settings entry. Subclasses then call initPager, which builds
 * one fragment page per category from cats, so it must run after cats is filled. Page selections
 * update currentTabPosition and reach subclasses through pagerScrolled.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lanlelor.android.adapters.CategoryFragmentAdapter;
import com.lanlelor.android.fragments.GeneralFragment;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpCategoryId;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CategoryPagerTemplate extends GeneralActivity
{
	protected ViewPager categoryPager;
	private CategoryFragmentAdapter categoryAdapter;
	protected List<MpCategory> cats;
	protected Handler refreshArticleCategoryHandler;
	protected Runnable refreshArticleCategoryRunnable;
	public int currentTabPosition = 0;
	private boolean categoriesRetried = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public void getCategories()
	{
		// An empty stored string means nothing is cached, so the server is asked. A cached string
		// that fails to parse is only logged, and neither a server fetch nor categoriesReceived
		// follows.
		if (MyUtility.GetInfo(Constants.CACHED_CATEGORIES).equals(""))
		{
			getCategoriesFromServer();
		}
		else
		{
			try
			{
				cats = MyJsonParser.parseCategories(new JSONObject(MyUtility.GetInfo(Constants.CACHED_CATEGORIES)));
				categoriesReceived();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void getCategoriesFromServer()
	{
		ServiceManager manager = new ServiceManager(this, false);
		manager.getCategories(new CallBack()
		{
			@Override
			public void run(Object... args)
			{
				try
				{
					// A null or empty body triggers one more request if the network reports
					// available.
					if (((ResponseData) args[0]).output != null && ((ResponseData) args[0]).output.length() > 0)
					{

						cats = MyJsonParser.parseCategories(new JSONObject(((ResponseData) args[0]).output));

						if (cats != null)
						{
							if (cats.size() > 0)
							{
								// Only a response that parses to at least one category is cached
								// and delivered. An empty list is dropped silently.
								MyUtility.AddInfo(Constants.CACHED_CATEGORIES, ((ResponseData) args[0]).output);
								categoriesReceived();
							}
						}
					}
					else
					{
						// Retry once, only while a connection is available
						if (!categoriesRetried && MyUtility.isNetworkAvailable(CategoryPagerTemplate.this))
						{
							categoriesRetried = true;
							getCategoriesFromServer();
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});

	}

	public GeneralFragment getCurrentFragment()
	{
		// Yields null when no adapter exists, because initPager found no categories, or when the
		// current page's fragment is unregistered or not a GeneralFragment.
		if (categoryAdapter != null && categoryAdapter.getRegisteredFragment(categoryPager.getCurrentItem()) instanceof GeneralFragment)
		{
			return ((GeneralFragment) categoryAdapter.getRegisteredFragment(categoryPager.getCurrentItem()));
		}
		else
		{
			return null;
		}
	}

	public SparseArray<Fragment> getAllRegisteredFragments()
	{
		// Requires initPager to have created the adapter. With no categories the adapter field is
		// still null here.
		return categoryAdapter.registeredFragments;
	}

	public void initPager()
	{
		categoryPager = (ViewPager) findViewById(R.id.category_pager);

		// The adapter is built only from a non-empty cats list. The page listener below is
		// attached either way.
		if (cats != null)
		{
			if (cats.size() > 0)
			{
				categoryAdapter = new CategoryFragmentAdapter(this, getSupportFragmentManager(), cats);
				categoryPager.setAdapter(categoryAdapter);
			}
		}

		categoryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				com.lanlelor.android.utils.Log.i("", "the page is selected: " + position);
				// Records the selected index before the subclass hook runs, so pagerScrolled can
				// read currentTabPosition.
				currentTabPosition = position;
				pagerScrolled(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				com.lanlelor.android.utils.Log.i("", "the page is scrolled: " + position);
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	/**
	 * No-op hook that subclasses override to react to a newly selected page.
	 */
	protected void pagerScrolled(int position)
	{

	}

	protected void categoriesReceived()
	{
		Collections.sort(cats, new Comparator<MpCategory>()
		{
			@Override
			public int compare(MpCategory lhs, MpCategory rhs)
			{
				// Sorts ascending by order number. For example, orders 5 and 3 give 2, so the
				// category with 3 comes first.
				return lhs.getOrderNum() - rhs.getOrderNum();
			}
		});
		// Removal goes through the iterator. Calling cats.remove inside the loop would throw
		// ConcurrentModificationException on the next step.
		Iterator<MpCategory> it = cats.iterator();
		while (it.hasNext()) {
			MpCategory category = it.next();
			if (category.getFormId() == MpCategoryId.Settings.getValue()) {
				it.remove();
			}
		}
		boolean showModule = isAdsPurchased;
	}

	@Override
	public int getAdLayoutId()
	{
		return R.id.ad_layout;
	}

}
