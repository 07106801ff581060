/*
 * Adds nothing beyond passing the context to ShowLPBtmTipsView, which does all the work.
 */
package com.zaldenia.sdk.common.view.showtips;

import android.content.Context;

/**
 * Tips overlay built by app.showtips.ShowTipsBuilder; drawn and dismissed as ShowLPBtmTipsView.
 */
public class ShowTipsView extends ShowLPBtmTipsView {

    public ShowTipsView(Context context) {
        super(context);
    }
}
