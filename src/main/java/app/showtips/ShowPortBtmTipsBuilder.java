/*
 * Fills a ShowPortBtmTipsView by chained calls. The view exists from construction on; every setter
 * passes its value straight to the view and returns this builder, and build returns that same
 * object, so the builder adds no defaults, checks or state of its own.
 */
package app.showtips;

import android.app.Activity;
import android.view.View;

import com.zaldenia.sdk.common.view.showtips.ShowPortBtmTipsView;

public class ShowPortBtmTipsBuilder {
    public ShowPortBtmTipsView tipsView;

    /**
     * One builder wraps one view made from the given Activity.
     */
    public ShowPortBtmTipsBuilder(Activity activity) {
        tipsView = new ShowPortBtmTipsView(activity);
    }

    public ShowPortBtmTipsBuilder target(View view) {
        tipsView.setTarget(view);
        return this;
    }

    public ShowPortBtmTipsBuilder title(String title) {
        tipsView.setTitle(title);
        return this;
    }

    public ShowPortBtmTipsBuilder bitmapRes(int bitmapRes){
        tipsView.setBitmapRes(bitmapRes);
        return this;
    }

    public ShowPortBtmTipsBuilder circleColor(int color) {
        tipsView.setCircleColor(color);
        return this;
    }

    public ShowPortBtmTipsBuilder delay(int delay) {
        tipsView.setDelay(delay);
        return this;
    }

    public ShowPortBtmTipsBuilder descriptionBitmapRes(int bitmapRes){
        tipsView.setDescriptionBitmapRes(bitmapRes);
        return this;
    }


    public ShowPortBtmTipsBuilder descriptionColor(int color){
        tipsView.setDescription_color(color);
        return this;
    }

    public ShowPortBtmTipsBuilder titleColor(int color){
        tipsView.setTitle_color(color);
        return this;
    }

    /**
     * Passes the view with x, y and margin to setTargetOffset unchanged; the builder does no
     * conversion.
     */
    public ShowPortBtmTipsBuilder highlight(View v, int x, int y, int margin){
        tipsView.setTargetOffset(v,x,y,margin);
        return this;
    }

    public ShowPortBtmTipsBuilder backgroundColor(int color){
        tipsView.setBackground_color(color);
        return this;
    }

    /**
     * No copy is made: repeated build calls return the same view, which later setter calls can
     * still alter.
     */
    public ShowPortBtmTipsView build(){
        return tipsView;
    }

    public ShowPortBtmTipsBuilder description(String description){
        tipsView.setDescription(description);
        return this;
    }

    /**
     * Enables one-time display together with the id that identifies this tip.
     */
    public ShowPortBtmTipsBuilder displayOneTime(int showtipId){
        tipsView.setDisplayOneTime(true);
        tipsView.setDisplayOneTimeID(showtipId);
        return this;
    }

    public ShowPortBtmTipsBuilder callback(TipsCallback callback){
        tipsView.setCallback(callback);
        return this;
    }



}
