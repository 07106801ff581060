/*
 * Wraps a ShowTipsView in a fluent builder: the view is made in the constructor, setters forward
 * to it and return this builder, and build returns the view itself. No values are stored or
 * validated here, so whatever the view setters accept passes through unchanged.
 */
package app.showtips;

import android.app.Activity;
import android.view.View;

import com.zaldenia.sdk.common.view.showtips.ShowTipsView;

public class ShowTipsBuilder {
    public ShowTipsView tipsView;

    /**
     * Creates the single view this builder configures.
     */
    public ShowTipsBuilder(Activity activity) {
        tipsView = new ShowTipsView(activity);
    }

    public ShowTipsBuilder target(View view) {
        tipsView.setTarget(view);
        return this;
    }

    public ShowTipsBuilder title(String title) {
        tipsView.setTitle(title);
        return this;
    }

    public ShowTipsBuilder bitmapRes(int bitmapRes){
        tipsView.setBitmapRes(bitmapRes);
        return this;
    }

    public ShowTipsBuilder circleColor(int color) {
        tipsView.setCircleColor(color);
        return this;
    }

    public ShowTipsBuilder delay(int delay) {
        tipsView.setDelay(delay);
        return this;
    }

    public ShowTipsBuilder descriptionBitmapRes(int bitmapRes){
        tipsView.setDescriptionBitmapRes(bitmapRes);
        return this;
    }


    public ShowTipsBuilder descriptionColor(int color){
        tipsView.setDescription_color(color);
        return this;
    }

    public ShowTipsBuilder titleColor(int color){
        tipsView.setTitle_color(color);
        return this;
    }

    public ShowTipsBuilder highlight(View v, int x, int y, int margin){
        tipsView.setTargetOffset(v,x,y,margin);
        return this;
    }

    public ShowTipsBuilder backgroundColor(int color){
        tipsView.setBackground_color(color);
        return this;
    }

    /**
     * Returns the live view, not a copy; calling build twice yields the same object.
     */
    public ShowTipsView build(){
        return tipsView;
    }

    public ShowTipsBuilder description(String description){
        tipsView.setDescription(description);
        return this;
    }

    /**
     * Enables one-time display and assigns the tip id in one call.
     */
    public ShowTipsBuilder displayOneTime(int showtipId){
        tipsView.setDisplayOneTime(true);
        tipsView.setDisplayOneTimeID(showtipId);
        return this;
    }

    public ShowTipsBuilder callback(TipsCallback callback){
        tipsView.setCallback(callback);
        return this;
    }



}
