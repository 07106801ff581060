/*
 * A DialogFragment whose view is the SDK's loading layout over a transparent window background, so
 * only the layout's own content shows over the screen.
 */
package app.dialog2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaldenia.sdk.R;

/**
 * Spinner shown while a request runs. Not cancelable unless the caller says so before show.
 */
public class LoadingDialog extends DialogFragment {

    public LoadingDialog() {
        // This is set in the constructor, before any show, so every new instance starts with it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // There is no dialog when the fragment is not shown as a dialog, so the background is set
        // only when both the dialog and its window exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.loading_dialog_base, container, false);
    }
}
