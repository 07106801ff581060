/*
 * setBtnText sets both the label and the enabled state from one flag; once bound, the button is
 * disabled, so taps do nothing.
 */
package com.zaldenia.sdk.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaldenia.sdk.R;

/** Bind button of the Japan account centre: "Bind" while the account is unbound, else "Bound". */
public class UserBindButton extends TextView {

    public UserBindButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnText(boolean unbound) {
        setText(unbound ? R.string.sp_btn_bind : R.string.sp_btn_bound);
        setEnabled(unbound);
    }
}
