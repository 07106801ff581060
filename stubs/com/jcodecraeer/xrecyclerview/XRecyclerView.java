// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a RecyclerView with pull-to-refresh and
// load-more. The only caller turns both off, so this is a plain RecyclerView.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No load-more footer in the stand-in.
    public void setLoadingMoreEnabled(boolean enabled) {
    }

    // No pull-to-refresh header in the stand-in.
    public void setPullRefreshEnabled(boolean enabled) {
    }
}
