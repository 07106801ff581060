/*
 * Keeps one app-wide floating view in a static field: create builds it once, hidden; show and hide
 * do nothing until it exists; destroy tears it down and clears the field so a later create builds
 * anew.
 */
package app.floatview;

import android.content.Context;

import com.zaldenia.sdk.common.view.floatView.GameFloatView;

public class FloatViewManager {
    public static GameFloatView floatView;
    public static void create(Context context){
        if (floatView==null){
            floatView=new GameFloatView(context);
            floatView.hide();
        }
    }

    public static void show(){
        if (floatView!=null){
            floatView.show();
        }

    }

    public static void hide(){
        if (floatView!=null){
            floatView.hide();
        }
    }

    public static void destroy(){
        if (floatView!=null){
            floatView.destroy();
        }
        floatView=null;
    }
}
