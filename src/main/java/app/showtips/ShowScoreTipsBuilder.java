/*
 * Sets up a ShowScoreTipsView through a fluent chain. The constructor builds the view immediately;
 * each setter forwards its argument to the corresponding view method and returns the builder;
 * build returns the configured view itself. Since only the view is held, setters may be called in
 * any order and repeated calls overwrite earlier values as the view setters do.
 */
package app.showtips;

import android.app.Activity;
import android.view.View;

import com.zaldenia.sdk.common.view.showtips.ShowScoreTipsView;

public class ShowScoreTipsBuilder {
    public ShowScoreTipsView tipsView;

    /**
     * The Activity is used only to create the wrapped view.
     */
    public ShowScoreTipsBuilder(Activity activity) {
        tipsView = new ShowScoreTipsView(activity);
    }

    public ShowScoreTipsBuilder target(View view) {
        tipsView.setTarget(view);
        return this;
    }

    public ShowScoreTipsBuilder title(String title) {
        tipsView.setTitle(title);
        return this;
    }

    public ShowScoreTipsBuilder bitmapRes(int bitmapRes){
        tipsView.setBitmapRes(bitmapRes);
        return this;
    }

    public ShowScoreTipsBuilder circleColor(int color) {
        tipsView.setCircleColor(color);
        return this;
    }

    public ShowScoreTipsBuilder delay(int delay) {
        tipsView.setDelay(delay);
        return this;
    }

    public ShowScoreTipsBuilder descriptionBitmapRes(int bitmapRes){
        tipsView.setDescriptionBitmapRes(bitmapRes);
        return this;
    }


    public ShowScoreTipsBuilder descriptionColor(int color){
        tipsView.setDescription_color(color);
        return this;
    }

    public ShowScoreTipsBuilder titleColor(int color){
        tipsView.setTitle_color(color);
        return this;
    }

    public ShowScoreTipsBuilder highlight(View v, int x, int y, int margin){
        tipsView.setTargetOffset(v,x,y,margin);
        return this;
    }

    public ShowScoreTipsBuilder backgroundColor(int color){
        tipsView.setBackground_color(color);
        return this;
    }

    /**
     * Hands out the same view each time; setters applied afterwards still affect it.
     */
    public ShowScoreTipsView build(){
        return tipsView;
    }

    public ShowScoreTipsBuilder description(String description){
        tipsView.setDescription(description);
        return this;
    }

    /**
     * Sets the one-time flag and the tip id together, so neither is set without the other.
     */
    public ShowScoreTipsBuilder displayOneTime(int showtipId){
        tipsView.setDisplayOneTime(true);
        tipsView.setDisplayOneTimeID(showtipId);
        return this;
    }

    public ShowScoreTipsBuilder callback(TipsCallback callback){
        tipsView.setCallback(callback);
        return this;
    }



}
