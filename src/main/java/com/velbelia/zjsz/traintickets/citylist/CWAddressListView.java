/*
 * A ListView that draws one extra section-header view pinned over its top while scrolling.
 * setPinnedHeaderView inflates the header and records the id of the section label inside each row.
 * onMeasure and onLayout then size and place the header, and dispatchDraw paints it over the rows.
 * The list is its own scroll listener, so each onScroll runs refreshView. refreshView reads the
 * first two visible rows' labels to choose the header text, a vertical offset and one of four
 * states, and configureHeaderView applies that state by laying the header out again.
 */
package com.velbelia.zjsz.traintickets.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class CWAddressListView extends ListView implements AbsListView.OnScrollListener {


    /**
     * The four states held in mHeaderViewstate; configureHeaderView switches on them.
     */
    public final static int PINNED_HEADER_GONE = 0;
    public final static int PINNED_HEADER_VISIBLE = 1;
    public final static int PINNED_HEADER_PUSHED_UP = 2;//上推
    public final static int PINNED_HEADER_PUSHED_DOWN = 3;//下推

    private int mHeaderViewHeight;//HeaderView高度
    private int mHeaderViewWidth;//HeaderView宽度
    /**
     * 用于在listview滚动的时候一直显示的view
     */
    private View mHeaderView;

    private int mHeaderViewId;

    /**
     * 是否可见
     */
    private boolean mHeaderViewVisible = false;

    /**
     * Starts as PINNED_HEADER_VISIBLE.
     */
    private int mHeaderViewstate = 1;

    /**
     * Zero, or negative while the next section pushes the header up: a first row bottom of 30 with
     * header height 50 gives -20.
     */
    private int mHeaderViewY = 0;//位移
    private int mHeaderViewAlpha = 255;//透明度

    /**
     * The previous mHeaderViewY, compared with the new one to tell an upward push from a downward
     * one.
     */
    private int lastBottom = 0;

    private String mHeaderViewText = "A";


    public CWAddressListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    public CWAddressListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public CWAddressListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    /**
     * The header is inflated against this list but not attached, so it is never a real child and
     * must be measured, laid out and drawn by hand below. textViewId is looked up in every row by
     * refreshView. The fading edge is turned off so it does not overlap the pinned header.
     */
    public void setPinnedHeaderView(Context context, int layoutResId, int textViewId) {
        mHeaderView = LayoutInflater.from(context).inflate(layoutResId,
                this, false);
        mHeaderViewId = textViewId;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a child, so it is measured here with the list's own specs.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible && mHeaderView != null) {
            // Drawn after the rows so it paints over them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    public void configureHeaderView() {
        if (mHeaderView == null) {
            return;
        }
        switch (mHeaderViewstate) {
            case PINNED_HEADER_GONE: {
                mHeaderViewVisible = false;
                break;
            }
            case PINNED_HEADER_VISIBLE: {
                configurePinnedHeader(mHeaderView, 255);
                // The header is laid out again only if it has moved away from the top.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            }
            case PINNED_HEADER_PUSHED_UP: {
                // Both push states place the header at mHeaderViewY; here they differ in nothing.
                mHeaderView.layout(0, mHeaderViewY, mHeaderViewWidth, mHeaderViewHeight + mHeaderViewY);
                mHeaderViewVisible = true;
                break;
            }
            case PINNED_HEADER_PUSHED_DOWN: {
                mHeaderView.layout(0, mHeaderViewY, mHeaderViewWidth, mHeaderViewHeight + mHeaderViewY);
                mHeaderViewVisible = true;
                break;
            }
        }
    }

    /**
     * Sets the text and state, then recomputes them at once from the rows currently shown.
     */
    public void setHeaderViewTextAndState(String text, int state) {
        mHeaderViewText = text;
        mHeaderViewstate = state;
        refreshView(getChildCount());
    }

    public void setmHeaderViewVisible(boolean mHeaderViewVisible) {
        this.mHeaderViewVisible = mHeaderViewVisible;
    }

    public void configurePinnedHeader(View header, int alpha) {

        // The header layout's root must be a TextView, or this cast fails.
        TextView lSectionHeader = (TextView) header;
        String lText = mHeaderViewText;
        lSectionHeader.setText(lText);
        lSectionHeader.setBackgroundColor(Color.rgb(254, 238, 238));
        lSectionHeader.setTextColor(Color.BLACK);
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshView(visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private void refreshView(int visibleItemCount) {

        View firstView = getChildAt(0);
        View secondView = null;
        // A second row is read only when more than two rows are visible. Otherwise the current
        // state is just applied again.
        if (visibleItemCount > 2) {
            secondView = getChildAt(1);
        }
        if (secondView == null) {
            configureHeaderView();
            return;
        }
        View firstTvCatalog = firstView.findViewById(mHeaderViewId);
        View secondTvCatalog = secondView.findViewById(mHeaderViewId);

        if (firstTvCatalog == null || secondTvCatalog == null) {
            configureHeaderView();
            return;
        }

        // When neither row shows a section label, no boundary is near, so the header stays fixed.
        if (secondTvCatalog.getVisibility() == View.GONE && firstTvCatalog.getVisibility() == View.GONE) {
            mHeaderViewstate = PINNED_HEADER_VISIBLE;
        }

        if (firstView != null) {
            // The section text comes from the label's tag, so each row must tag its label with a
            // String.
            mHeaderViewText = (String) firstTvCatalog.getTag();
            int firstBottom = firstView.getBottom();
            int headerHeight = mHeaderView.getHeight();

            //悬浮框位置
            if (firstBottom < headerHeight) {
                mHeaderViewY = firstBottom - headerHeight;
                mHeaderViewAlpha = 255 * (mHeaderViewY + headerHeight) / headerHeight;
            } else {
                mHeaderViewY = 0;
                mHeaderViewAlpha = 255;
            }


            // The second row starts a new section. If the header is not yet at Y, lastBottom above
            // Y means it is moving up and below Y means it is moving down.
            if (secondTvCatalog.getVisibility() == View.VISIBLE) {
                if (mHeaderView.getTop() != mHeaderViewY) {
                    if (lastBottom > mHeaderViewY) {
                        mHeaderViewstate = PINNED_HEADER_PUSHED_UP;
                    } else if (lastBottom < mHeaderViewY) {
                        mHeaderViewstate = PINNED_HEADER_PUSHED_DOWN;
                    }
                    lastBottom = mHeaderViewY;
                } else {
                    // The header is unchanged only when the row bottom equals the header height
                    // exactly.
                    if (headerHeight == firstBottom) {
                        mHeaderViewstate = PINNED_HEADER_VISIBLE;
                    }
                }
            }

            // A section starting in the first row overrides the push states when that row is at
            // the top or the second row has no label.
            if (firstTvCatalog.getVisibility() == View.VISIBLE) {
                if (firstView.getTop() == 0){
                    mHeaderViewstate = PINNED_HEADER_VISIBLE;
                }
                if (secondTvCatalog.getVisibility() == View.GONE){
                    mHeaderViewstate = PINNED_HEADER_VISIBLE;
                }
            }
            // The text is updated first, then the chosen state is laid out.
            configurePinnedHeader(mHeaderView, mHeaderViewAlpha);
            configureHeaderView();
        }
    }


}
