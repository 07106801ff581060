/*
 * Base for loaders that fetch text for a URL into an optional TextView. execute clears the view,
 * stamps it with a fresh tag and runs the subclass task. ResultRunnable writes text only while the
 * view still carries that tag.
 */
package app.text;

import android.widget.TextView;

/**
 * text loader
 *
 */

public abstract class AsyncTextLoader {

    public String url;
    public String currentTag;
    public TextView resultView;

    public AsyncTextLoader(String url, TextView resultView) {
        this.url = url;
        this.resultView = resultView;
    }

    public abstract void onResult(String result);

    public void execute(){
        // The tag is the current time in milliseconds, so results from an older execute on the
        // same view are dropped once a newer one has run.
        currentTag = System.currentTimeMillis()+"";
        // the view is optional (a caller may only want the listener)
        if (resultView != null) {
            resultView.setText("");
            resultView.setTag(currentTag);
        }

        // the synchronous loader runs its task on the calling thread
        if(this instanceof SyncTextLoader) {
            createTask().run();
        }else {
            new Thread(createTask()).start();
        }
    }

    public abstract Runnable createTask();

    public class ResultRunnable implements Runnable {

        public String resultText;

        public ResultRunnable(String result) {
            this.resultText = result;
        }

        @Override
        public void run() {
            // Appends instead of replacing, so several results add up after execute has cleared
            // the text.
            if(resultView!=null && resultView.getTag().equals(currentTag)) {
                resultView.append(resultText);
                resultView.requestFocus();
            }
        }
    }

}
