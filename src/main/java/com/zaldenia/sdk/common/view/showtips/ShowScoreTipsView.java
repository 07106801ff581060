/*
 * Subclass that only hands the context to ShowLPBtmTipsView and adds no behaviour of its own.
 */
package com.zaldenia.sdk.common.view.showtips;

import android.content.Context;

/**
 * Tips overlay built by app.showtips.ShowScoreTipsBuilder; drawn and dismissed as ShowLPBtmTipsView.
 */
public class ShowScoreTipsView extends ShowLPBtmTipsView {

    public ShowScoreTipsView(Context context) {
        super(context);
    }
}
