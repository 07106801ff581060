/*
 * Single-method listener handed to tips views through the builders' callback method.
 */
package app.showtips;

/**
 * Callback passed to a tips view.
 */
public interface TipsCallback {
    void onDismiss();
}
