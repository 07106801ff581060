/*
 * An abstract subclass that only passes the url and the target TextView through to
 * AsyncTextLoader's constructor.
 */
package app.text;

import android.widget.TextView;

/**
 * A loader that runs its task on the calling thread (see AsyncTextLoader.execute).
 */
public abstract class SyncTextLoader extends AsyncTextLoader {

    public SyncTextLoader(String url, TextView resultView) {
        super(url, resultView);
    }
}
