/*
 * Wraps whatever content view a subclass sets inside a shared banner layout, giving the screen a
 * title bar with a back button and a refresh button. Every setContentView overload here ends in
 * the three-argument one. That method inflates the banner layout, puts the given view into its
 * frame container at full size, and passes the combined tree to the superclass. The title, colour,
 * typeface and visibility setters act on views found in that layout, so they do nothing until
 * setContentView has run.
 */
package com.mirito.szjt.ui;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mirito.szjt.R;

public class BackActivity extends BaseActivity {
	
	private View titleBar;
    private ImageButton btn_back;
    private ImageButton btn_refresh;
    private TextView title;

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the layout root's own layout params; the view gets
		// MATCH_PARENT params in the next overload instead.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	
	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Each call inflates a fresh banner and rebinds the fields, so a second setContentView
		// makes the setters act on the new views.
		View mainView = getLayoutInflater().inflate(R.layout.banner_container, null);
		titleBar = mainView.findViewById(R.id.banner);
		FrameLayout container = (FrameLayout) mainView.findViewById(R.id.container);
        btn_back =  (ImageButton) mainView.findViewById(R.id.head_back);
        btn_refresh =  (ImageButton) mainView.findViewById(R.id.refresh_btn);
        title = (TextView) mainView.findViewById(R.id.head_title);
        
        // The child always fills the container; the caller's params go to the outer banner layout
        // in the super call below.
        container.addView(view, new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
        super.setContentView(mainView, params);
	}
	
	@Override
	public void setTitle(CharSequence chars) {
		// Before setContentView, title is null and the text is dropped silently, for example when
		// setTitle is called earlier in onCreate.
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
     * Returns null before setContentView; no click listener is set here, so the caller must attach
     * one.
     */
    public ImageButton getRefreshBtn(){
    	return btn_refresh;
    }

}
