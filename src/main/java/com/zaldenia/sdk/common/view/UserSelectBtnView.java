/*
 * Tab button that reads its position and first selection from layout attributes and paints itself
 * by its select flag.
 */
package com.zaldenia.sdk.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaldenia.sdk.R;

/**
 * Tab button of the Japan account centre. Its tab index (viewPosition) and whether it starts
 * selected (isSelect) come from the layout.
 */
public class UserSelectBtnView extends TextView {
    private final int viewPosition;
    private boolean select;

    public UserSelectBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UserSelectBtnView);
        // Defaults are position 0 and not selected when the layout leaves the attributes out.
        viewPosition = array.getInt(R.styleable.UserSelectBtnView_viewPosition, 0);
        select = array.getBoolean(R.styleable.UserSelectBtnView_isSelect, false);
        // The TypedArray must be recycled once it has been read.
        array.recycle();
        updateStyle(context, viewPosition);
    }

    public int getViewPosition() {
        return viewPosition;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        // Only stores the flag; call updateStyle afterwards to repaint.
        this.select = select;
    }

    /** Shows the tab at position as selected or not. */
    public void updateStyle(Context context, int position) {
        // Colours follow select: primary background with light text when selected, secondary
        // background with normal text otherwise.
        setBackgroundColor(ContextCompat.getColor(context, select ? R.color.sp_primary : R.color.sp_secondary));
        setTextColor(ContextCompat.getColor(context, select ? R.color.sp_text_light : R.color.sp_text));
    }
}
