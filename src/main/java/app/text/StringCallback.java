/*
 * Callback that receives a single string result.
 */
package app.text;

/**
 * result callback
 *
 */

public interface StringCallback {
    void onResult(String result);
}
