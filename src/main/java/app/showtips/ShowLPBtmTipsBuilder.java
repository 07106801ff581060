/*
 * Configures a ShowLPBtmTipsView through chained calls: the constructor creates the view at once,
 * each setter forwards its argument to the matching view setter and returns the builder, and build
 * hands back that same view. The builder stores nothing but the view, so the order of setter calls
 * does not matter to it.
 */
package app.showtips;

import android.app.Activity;
import android.view.View;

import com.zaldenia.sdk.common.view.showtips.ShowLPBtmTipsView;

public class ShowLPBtmTipsBuilder {
    public ShowLPBtmTipsView tipsView;

    /**
     * The view is created here, so an Activity is needed before any setter runs; each builder owns
     * exactly one view.
     */
    public ShowLPBtmTipsBuilder(Activity activity) {
        tipsView = new ShowLPBtmTipsView(activity);
    }

    public ShowLPBtmTipsBuilder target(View view) {
        tipsView.setTarget(view);
        return this;
    }

    public ShowLPBtmTipsBuilder title(String title) {
        tipsView.setTitle(title);
        return this;
    }

    public ShowLPBtmTipsBuilder bitmapRes(int bitmapRes){
        tipsView.setBitmapRes(bitmapRes);
        return this;
    }

    public ShowLPBtmTipsBuilder circleColor(int color) {
        tipsView.setCircleColor(color);
        return this;
    }

    public ShowLPBtmTipsBuilder delay(int delay) {
        tipsView.setDelay(delay);
        return this;
    }

    public ShowLPBtmTipsBuilder descriptionBitmapRes(int bitmapRes){
        tipsView.setDescriptionBitmapRes(bitmapRes);
        return this;
    }


    public ShowLPBtmTipsBuilder descriptionColor(int color){
        tipsView.setDescription_color(color);
        return this;
    }

    public ShowLPBtmTipsBuilder titleColor(int color){
        tipsView.setTitle_color(color);
        return this;
    }

    public ShowLPBtmTipsBuilder highlight(View v, int x, int y, int margin){
        tipsView.setTargetOffset(v,x,y,margin);
        return this;
    }

    public ShowLPBtmTipsBuilder backgroundColor(int color){
        tipsView.setBackground_color(color);
        return this;
    }

    /**
     * Returns the instance filled so far without copying; calling build again gives the same view,
     * and later setter calls still change it.
     */
    public ShowLPBtmTipsView build(){
        return tipsView;
    }

    public ShowLPBtmTipsBuilder description(String description){
        tipsView.setDescription(description);
        return this;
    }

    /**
     * Turns on one-time display and sets its id in one step, so the flag is never enabled without
     * an id.
     */
    public ShowLPBtmTipsBuilder displayOneTime(int showtipId){
        tipsView.setDisplayOneTime(true);
        tipsView.setDisplayOneTimeID(showtipId);
        return this;
    }

    public ShowLPBtmTipsBuilder callback(TipsCallback callback){
        tipsView.setCallback(callback);
        return this;
    }



}
