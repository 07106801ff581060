/*
 * Defers first-time work from creation to the first onResume, guarded by one flag per instance.
 */
package com.zaldenia.sdk.common.mvp.fragment;

import androidx.fragment.app.Fragment;

/**
 * Fragment that runs onFragmentFirstVisible once, when it is first resumed.
 */
public abstract class LazyLoadFragment extends Fragment {
    /**
     * Not saved in state, so a recreated instance runs the work again.
     */
    private boolean visibleOnce;

    public abstract void onFragmentFirstVisible();

    @Override
    public void onResume() {
        super.onResume();
        if (!visibleOnce) {
            visibleOnce = true;
            onFragmentFirstVisible();
        }
    }
}
