/*
 * Callback that reports a string value on success or an error message on failure.
 */
package app.text;

public interface ResultCallback {

    void onSuccess(String value);

    void onFailure(String errorMsg);
}
