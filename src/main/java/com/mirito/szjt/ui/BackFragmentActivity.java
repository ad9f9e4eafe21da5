/*
 * Gives a support-library FragmentActivity the same banner wrapping: a title bar whose back button
 * closes the screen, with the content view placed full size in the banner's frame container. It
 * has no refresh button. It extends FragmentActivity directly rather than BaseActivity, so it does
 * not run the network check on resume. The int and single-view setContentView overloads both route
 * into the two-argument one. That method builds the layout, wires the back button, applies
 * isBackButtonVisible, and binds the fields that the title and visibility setters use; those
 * setters ignore calls made before it.
 */
package com.mirito.szjt.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mirito.szjt.R;

/**
 * 包含返回按钮的Activity
 *
 */
public class BackFragmentActivity extends FragmentActivity {

	private View titleBar;
    /**
     * Declared as View although the value is cast to ImageButton; only click and visibility calls
     * are made on it.
     */
    private View btn_back;
    private TextView title;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}
	
	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
		View mainView = getLayoutInflater().inflate(R.layout.banner_container, null);
		
		titleBar = mainView.findViewById(R.id.banner);
		FrameLayout container = (FrameLayout) mainView.findViewById(R.id.container);
        btn_back =  (ImageButton) mainView.findViewById(R.id.head_back);
        title = (TextView) mainView.findViewById(R.id.head_title);
        
        container.addView(view, new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
        // The hook is read once per setContentView, so a subclass returning false hides the
        // button, while setBackBtnVisibility can still show it later.
        if (!isBackButtonVisible()) {
            btn_back.setVisibility(View.GONE);
        }
        super.setContentView(mainView, params);
    }
    
    protected int getMergedLayoutResId() {
    	return 0;
    }


	@Override
	public void setTitle(CharSequence chars) {
		// The title field stays null until setContentView runs, so earlier calls are ignored.
		if (title != null)
			title.setText(chars);
	}
	
	@Override
	public void setTitle(int titleId) {
		setTitle(getText(titleId));
	}
	
	@Override
	public void setTitleColor(int textColor) {
		if (title != null)
			title.setTextColor(textColor);
	}
	
	public void setTitleStyle(Typeface tf) {
		if (title != null)
			title.setTypeface(tf);
	}
	
	public void setBackBtnVisibility(int visibility) {
        if (btn_back != null)
            btn_back.setVisibility(visibility);
    }

    public void setBannerVisibility(int visibility) {
        if (titleBar != null)
            titleBar.setVisibility(visibility);
    }
    
    /**
     * Returns true here, so the back button is shown unless a subclass overrides this before
     * setContentView is called.
     */
    public boolean isBackButtonVisible() {
        return true;
    }
    
}
