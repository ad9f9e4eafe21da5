package com.velbelia.zjsz.basemodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velbelia.zjsz.R;

/**
 * Drawer made of a handle and a content view (attributes handle / content, ids of two children).
 * Tapping the handle opens or closes the content; direction says on which side of the handle the
 * content opens: topToBottom, bottomToTop (default), leftToRight, rightToLeft.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

    private static final int ORIENTATION_RTL = 0;
    private static final int ORIENTATION_BTT = 1;
    private static final int ORIENTATION_LTR = 2;
    private static final int ORIENTATION_TTB = 3;

    private int mHandleId;
    private int mContentId;
    private int mDirection;
    private View mHandle;
    private View mContent;
    private boolean mExpanded;
    private OnDrawerOpenListener mOnDrawerOpenListener;
    private OnDrawerCloseListener mOnDrawerCloseListener;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer);
        mHandleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
        mContentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
        mDirection = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, ORIENTATION_BTT);
        a.recycle();
        if (mHandleId == 0 || mContentId == 0) {
            throw new IllegalArgumentException("The handle and content attributes are required");
        }
        boolean vertical = mDirection == ORIENTATION_BTT || mDirection == ORIENTATION_TTB;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandle = findViewById(mHandleId);
        mContent = findViewById(mContentId);
        if (mHandle == null || mContent == null) {
            throw new IllegalArgumentException("The handle and content attributes must name children of the drawer");
        }
        // content opens away from the handle: bottomToTop/rightToLeft put it before the handle
        removeView(mHandle);
        removeView(mContent);
        if (mDirection == ORIENTATION_BTT || mDirection == ORIENTATION_RTL) {
            addView(mContent);
            addView(mHandle);
        } else {
            addView(mHandle);
            addView(mContent);
        }
        mContent.setVisibility(GONE);
        mHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    private void toggle() {
        if (mExpanded) {
            close();
        } else {
            open();
        }
    }

    private void open() {
        mExpanded = true;
        mContent.setVisibility(VISIBLE);
        if (mOnDrawerOpenListener != null) {
            mOnDrawerOpenListener.onDrawerOpened();
        }
    }

    private void close() {
        mExpanded = false;
        mContent.setVisibility(GONE);
        if (mOnDrawerCloseListener != null) {
            mOnDrawerCloseListener.onDrawerClosed();
        }
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
        mOnDrawerOpenListener = onDrawerOpenListener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
        mOnDrawerCloseListener = onDrawerCloseListener;
    }

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }
}
