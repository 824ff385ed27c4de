/*
 * Builds a pull container by inflating pull_control_structure into itself, finding a top, center
 * and bottom layout plus a scroll view, collapsing top and bottom to zero height and sizing the
 * center to at least this view's own height once laid out. A touch listener on the scroll view
 * reports when the top or bottom layout is released. Each release notifies the registered
 * listener, then starts a TranslateAnimation of this whole view by the parent's height, positive
 * for the top and negative for the bottom. The animation callback collapses the released layout
 * again and resets the scroll position. Content is placed by inflating layout resources into the
 * three layouts.
 */
package com.synonix.pulldownpullup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Custom view that has a top layout, a center layout, and
 * a bottom layout, all held inside a scroll view.
 * 
 * The top and the bottom layouts are both initially
 * set to have height of 0.  
 * 
 * The content of each layout is inflated through
 * setTopLayoutView, setCenterLayoutView and setBottomLayoutView.
 *
 */
public class PullDownPullUpView extends RelativeLayout {
	
	/**
	 * Kept for every later inflate call.
	 */
	private Context mContext;
	
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;
	private LinearLayout centerLayout;
	private MYScrollView scrollView;
	
	/**
	 * Optional; every call site checks it for null first.
	 */
	private PullDownPullUpListener listener;


	public PullDownPullUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		
		// Both constructors run this so the child fields are set before any setter or getter is
		// used.
		initFromXml();
	}

	public PullDownPullUpView(Context context) {
		super(context);
		mContext=context;
		
		initFromXml();
	}

	public void initFromXml(){
	
		//Inflate the XML view and initialize the views.
		View.inflate(mContext, R.layout.pull_control_structure, PullDownPullUpView.this);
		
		// These casts need the inflated layout to hold these ids with these types, or later calls
		// fail.
		topLayout = (LinearLayout) findViewById(R.id.pull_control_top_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.pull_control_bottom_layout);
		centerLayout = (LinearLayout) findViewById(R.id.pull_control_center_layout);
		scrollView = (MYScrollView)findViewById(R.id.pull_control_scroll);
		
		// OVER_SCROLL_NEVER turns off the platform over-scroll effect on the scroll view.
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		scrollView.setScrollViewIsScrolledListener(new ScrollViewIsScrolled() {
			@Override
			public void scrollIsScrolled(int x, int y, int oldx, int oldy) {
				
			}
		});
		
		// Must follow the findViewById calls, since it reads the children's layout params.
		resetHeightOfLayouts();
		
		// Also depends on scrollView already being found.
		setScrollListener();
	}
	
	

	/**
	 * Each call appends the inflated content to topLayout, so calling it twice leaves two copies.
	 */
	public void setTopLayoutView(final int topView) {
		View.inflate(mContext, topView, topLayout);

	}

	public void setBottomLayoutView(final int bottomView) {
		View.inflate(mContext, bottomView, bottomLayout);
	}

	public void setCenterLayoutView(final int contentView) {
		
		View.inflate(mContext, contentView, centerLayout);
		
	}

	public void setPullDownPullUpListener(PullDownPullUpListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces any touch listener already set on the scroll view.
	 */
	public void setScrollListener() {
		scrollView.setOnTouchListener(new PullDownPullUpOnTouchListenerWithTranslation(mContext, this) {
			
			@Override
			public void topLayoutIsReleased(final View view) {
				if(listener!=null)
					listener.viewIsPulledDown();
				
				// The distance is the height of the released layout's parent, e.g. a parent 800 px
				// tall gives 800.
				TranslateAnimation translate = new TranslateAnimation(PullDownPullUpView.this, Utility.timeForAnimation,((ViewGroup)view.getParent()).getHeight(), new AnimationCallback(){

					@Override
					public void run() {
						
						// The cast needs the released layout to be a direct child of a
						// RelativeLayout.
						RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)view.getLayoutParams();
						layoutParam.height = 0;
						view.setLayoutParams(layoutParam);

						if(listener!=null)
							listener.viewAnimationDownIsFinished(PullDownPullUpView.this);

						// Returns the scroll view to its top once the pulled layout has collapsed.
						scrollView.scrollTo(0, 0);
						
					}
					
				});
				
				translate.animate();

				
			}

			@Override
			public void bottomLayoutIsReleased(final View view) {
				
				if(listener!=null)
					listener.viewIsPulledUp();
				
				// The negated height, e.g. -800, gives the opposite direction from the top
				// release.
				TranslateAnimation translate = new TranslateAnimation(PullDownPullUpView.this, Utility.timeForAnimation,-((ViewGroup)view.getParent()).getHeight(), new AnimationCallback(){

					@Override
					public void run() {
						
						RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)view.getLayoutParams();
						layoutParam.height = 0;
						view.setLayoutParams(layoutParam);

						if(listener!=null)
							listener.viewAnimationDownIsFinished(PullDownPullUpView.this);
						
						// Scrolls to y equal to the scroll view's own top offset within its
						// parent.
						scrollView.scrollTo(0, scrollView.getTop());

					}
					
				});
				
				translate.animate();

			}
		});
	}
	
	
	
	/**
	 * Zero-height top and bottom leave only the center content visible at first.
	 */
	public void resetHeightOfLayouts(){
		
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)topLayout.getLayoutParams();
		layoutParams.height=0;
		topLayout.setLayoutParams(layoutParams);
		
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
		layoutParams1.height=0;
		bottomLayout.setLayoutParams(layoutParams1);
		
		
		// Posting defers the read until after layout, when getHeight returns the measured height
		// instead of 0.
		post(new Runnable() {
			
			@Override
			public void run() {
				
				centerLayout.setMinimumHeight(getHeight());
				
			}
		});
		
	}

	public MYScrollView getScrollView() {
		return scrollView;
	}

	public LinearLayout getTopLayout() {
		return topLayout;
	}

	public LinearLayout getBottomLayout() {
		return bottomLayout;
	}

	public LinearLayout getCenterLayout() {
		return centerLayout;
	}

}
