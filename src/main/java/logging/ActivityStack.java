/*
 * A process-wide singleton list. Callers add and remove activities, and finishAll closes every
 * listed one at once.
 */
package logging;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open activities, in the order they were created.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity == null) return;
        activities.remove(activity);
        activity.finish();
    }

    /** Finishes every stacked activity and the given one. */
    public void finishAll(Activity activity) {
        // Iterates over a copy so that a removeActivity call made while finishing cannot disturb
        // the loop.
        for (Activity a : new ArrayList<>(activities)) {
            a.finish();
        }
        activities.clear();
        // The given activity is finished even if it was never added; a null one is ignored there.
        finishActivity(activity);
    }
}
