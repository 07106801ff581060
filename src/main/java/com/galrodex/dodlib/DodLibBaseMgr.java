/*
 * Subclasses must implement Create and report success; Destroy does nothing unless overridden.
 */
package com.galrodex.dodlib;

import android.app.Activity;

/**
 * A DodLib manager: created when DodLib starts, destroyed when it ends.
 */
public abstract class DodLibBaseMgr {
    public abstract boolean Create(Activity activity);

    public void Destroy() {
    }
}
