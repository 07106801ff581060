/*
 * One no-argument callback, openPermissioin, invoked on its implementer when a dialog asks for it.
 */
package com.zaldenia.sdk.model.listener;

public interface IDialogPermission {
    void openPermissioin();
}
