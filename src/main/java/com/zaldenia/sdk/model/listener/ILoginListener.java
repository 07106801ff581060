/*
 * The game's login callbacks. LoginActivity calls loginSuccess and loginUserDetail after a saved
 * login, and loginFail or loginClose otherwise.
 */
package com.zaldenia.sdk.model.listener;

public interface ILoginListener {
    void loginSuccess(String uuid, String token);

    void loginFail();

    void loginClose();

    void logOut();

    void resultBindEmailSuccess();

    void resultBindEmailFail();

    void loginUserDetail(String uuid, String token, String ip, String timezone, String bindList);
}
