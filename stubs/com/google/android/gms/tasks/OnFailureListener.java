// Stand-in for Google Play services Tasks: listener called with a Task's exception.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
