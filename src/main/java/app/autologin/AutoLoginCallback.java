/*
 * Declares one no-argument, no-result completion hook for implementers.
 */
package app.autologin;

public interface AutoLoginCallback {
     void onComplete();
}
