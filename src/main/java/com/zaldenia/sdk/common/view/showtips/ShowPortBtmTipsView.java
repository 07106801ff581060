/*
 * Subclass that only passes the context to ShowLPBtmTipsView; all of its behaviour comes from the
 * parent.
 */
package com.zaldenia.sdk.common.view.showtips;

import android.content.Context;

/**
 * Tips overlay built by app.showtips.ShowPortBtmTipsBuilder; drawn and dismissed as ShowLPBtmTipsView.
 */
public class ShowPortBtmTipsView extends ShowLPBtmTipsView {

    public ShowPortBtmTipsView(Context context) {
        super(context);
    }
}
