/*
 * Stacks PullDownPullUpView pages from an adapter and moves through them by index as the user
 * pulls. setAdapter adds the first pages at child index 0, registers itself as each page's
 * listener, and keeps the last added page as the spare extraView. Pull callbacks step currentIndex
 * by one within 0 to getArrayListCount()-1, rebind the spare to that index through the adapter,
 * add it back beneath the others and slide it in. When an animation finishes, the finished view is
 * detached and reset to become the next spare. Each event is also forwarded to pullListener when
 * one is set.
 */
package com.synonix.pulldownpullup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class PullDownPullUpViewParent extends RelativeLayout implements PullDownPullUpListener{
	
	private Context mContext;
	
	private PullDownPullUpViewBaseAdapter adapter;
	/**
	 * Adapter position of the page last bound; setting it before setAdapter starts the stack
	 * elsewhere.
	 */
	public int currentIndex = 0;
	
	public PullDownPullUpListener pullListener;
	
	public PullDownPullUpViewParent(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		
		init();
	}

	public PullDownPullUpViewParent(Context context) {
		super(context);
		mContext=context;
		
		init();
	}
	
	
	public void init(){
		
	}
	
	public void setPullListener(PullDownPullUpListener listener){
		this.pullListener = listener;
	}
	
	public void setAdapter(PullDownPullUpViewBaseAdapter _adapter){
		
		adapter = _adapter;
		
		
		for(int i=0; i < _adapter.getCount();i++){
			
			PullDownPullUpView pullDownUpView;
			// One past the end falls back to the previous position, e.g. currentIndex 4, count 5,
			// i 1 gives 5, so position 4 is bound.
			if((currentIndex+i) == _adapter.getArrayListCount()){
				pullDownUpView = (PullDownPullUpView) _adapter.getView(null, currentIndex+i-1);
			}else{
				pullDownUpView = (PullDownPullUpView) _adapter.getView(null,currentIndex+i);
			}
			
			pullDownUpView.setPullDownPullUpListener(this);
			
			// Index 0 puts each new page behind those added earlier, so the first one stays on
			// top.
			addView(pullDownUpView,0);
			currentView = pullDownUpView;
			
			if(pullListener!=null && i == 0)
				pullListener.firstViewIsAdded(pullDownUpView);
				
			
			// The last page added becomes the spare that addView(int, boolean) rebinds.
			if((getAdapter().getCount() - 1) == i){
				extraView = pullDownUpView;
				extraView.setPullDownPullUpListener(this);
			}
		}
		
	}
	
	public PullDownPullUpViewBaseAdapter getAdapter(){
		return adapter;
	}
	
	
	@Override
	public void viewIsPulledUp() {
		
		// Never goes past the last item, so a pull there rebinds the last item again.
		if(currentIndex+1 < adapter.getArrayListCount()){
			currentIndex++;
			
		}
		
		// Passing false makes the rebound page start one height below and slide up.
		addView(currentIndex,false);
		
		Log.i("", "the current index is up: "+currentIndex);
		
		if(pullListener!=null)
			pullListener.viewIsPulledUp();
		
	}

	@Override
	public void viewIsPulledDown() {
		
		// At index 0 the value stays put, so a pull there rebinds item 0 again.
		if(currentIndex-1 >= 0){
			currentIndex--;
			
		}
		
		Log.i("", "the current index is down: "+currentIndex);

		addView(currentIndex,true);
		
		if(pullListener!=null)
			pullListener.viewIsPulledDown();
		
	}
	
	@Override
	public void viewAnimationDownIsFinished(View view) {
		// Detaching the finished view makes it the spare for the next pull.
		reArrangeViews(view);
		
		if(pullListener!=null)
			pullListener.viewAnimationDownIsFinished(view);
	}
	
	@Override
	public void viewAnimationUpIsFinished(View view) {
		reArrangeViews(view);
		
		if(pullListener!=null)
			pullListener.viewAnimationUpIsFinished(view);
	}
	
	
	public PullDownPullUpView currentView;
	private PullDownPullUpView extraView;
	
	public void setCurrentIndex(int currentIndex){
		this.currentIndex = currentIndex;
	}
	
	public void addView(int index,boolean addFromBottom){
		
		// Android throws IllegalStateException when adding a view that already has a parent, so an
		// attached spare is detached first.
		if(extraView.getParent()==null){
			addView(getAdapter().getView(extraView, index),0);
		}else{
			reArrangeViews(extraView);
			addView(getAdapter().getView(extraView, index),0);
		}
		

		currentView = extraView;
		animateView(currentView, addFromBottom);

	}
	
	public void animateView(View currentView,boolean addFromBottom){
		
		// Starts one view height away: above when true (height 800 gives y -800), below otherwise;
		// the animation target is 0.
		if(addFromBottom)
			currentView.setY(-currentView.getHeight());
		else
			currentView.setY(currentView.getHeight());
		
		
		TranslateAnimation translation = new TranslateAnimation(currentView, Utility.timeForAnimation, 0, new AnimationCallback(){

			@Override
			public void run() {
				
			}
			
		});
		
		translation.animate();
	}
	

	public void reArrangeViews(View previousView){
		
		// Also reassigns extraView, so whichever view is passed here is the next one reused.
		removeView(previousView);
		extraView = (PullDownPullUpView) previousView;
		
		
		// Clears offsets left by animation and scrolling so the reused page starts at its origin.
		extraView.setY(0);
		extraView.getScrollView().setY(0);
		extraView.getScrollView().scrollTo(0, 0);
		
		
	}
	
	@Override
	public void firstViewIsAdded(View view) {
		
	}

}
