/*
 * Runs third-party sign-in for the SDK login screen through Facebook, Google (classic and One
 * Tap), LINE and Naver. Each success becomes a parameter map with a provider token, a provider
 * user id and a login_type taken from AutoLoginStore.loginTypes. That map goes to the shared
 * presenter's login along with a provider-specific result tag. The Google, One Tap and LINE flows
 * start activities for result, so the hosting activity must forward its onActivityResult here,
 * where request codes pick the decoder and every result also goes to the Facebook CallbackManager.
 * It also builds the saved-login list rows and a list adapter for stored accounts.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.oauth.NidOAuthLogin;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.navercorp.nid.profile.NidProfileCallback;
import com.navercorp.nid.profile.data.NidProfileResponse;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.common.mvp.adapter.CommonListStringBaseAdapter;
import com.zaldenia.sdk.model.CommonPresenter;
import com.zaldenia.sdk.model.login.LoginActivity;

import app.autologin.AutoLoginStore;
import app.ui.login.LoginFragment;
import logging.Logger;
import logging.ToastUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SocialLoginHelper {

    /**
     * Created anew by each Facebook login; it stays null until then, so onActivityResult forwards
     * nothing to Facebook before the first Facebook login.
     */
    public CallbackManager callbackManager;
    public LoginManager facebookLoginManager;
    public AccessTokenTracker accessTokenTracker;
    public GoogleSignInOptions googleSignInOptions;
    /**
     * Context for toasts in the Google, One Tap, LINE and Naver callbacks; only loginWithGoogle
     * and loginWithGoogleOneTap assign it.
     */
    public Activity activity;
    /**
     * Receives every successful login map; the Facebook, LINE and Google callbacks read this field
     * when they fire, so a later setPresenter changes where pending results go.
     */
    public CommonPresenter presenter;
    /**
     * onActivityResult routes results only by these three codes, so they must stay distinct from
     * each other and from other request codes the host activity uses.
     */
    public static int REQUEST_GOOGLE_SIGN_IN = 6666;
    public static int REQUEST_LINE_LOGIN = 8888;
    public static int REQUEST_GOOGLE_ONE_TAP = 9999;
    public LoginAccountAdapter accountAdapter;
    /**
     * Created by loginWithGoogleOneTap and read again in onActivityResult, so a One Tap result can
     * be decoded only after that method has run.
     */
    public SignInClient oneTapClient;
    public BeginSignInRequest beginSignInRequest;

    //登入後拿token
    public void loginWithFacebook(final Activity activity, CommonPresenter loginPresenter, final LoginFragment loginFragment) {
        presenter = loginPresenter;
        // Stops the previous tracker before replacing it, so repeated Facebook logins do not leave
        // earlier trackers running.
        if (accessTokenTracker != null) accessTokenTracker.stopTracking();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            public void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

            }
        };
        facebookLoginManager = LoginManager.getInstance();
        // A fresh CallbackManager is bound to the LoginManager singleton; the callback below fires
        // only once onActivityResult passes the Facebook result to it.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (presenter != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("facebook_token", loginResult.getAccessToken().getToken());
                    map.put("facebook_id", loginResult.getAccessToken().getUserId());
                    // The index into loginTypes identifies the provider: 1 for Facebook here, 3
                    // for Google, 4 for LINE and 8 for Naver further down.
                    map.put("login_type", AutoLoginStore.loginTypes[1]);

                    // Token and user id are both sent to the presenter and also stored under the
                    // SessionStore keys through the token logic.
                    FenlaDexSdk.GAME_SDK.getTokenLogic().saveFacebookLoginData(activity, SessionStore.facebookTokenKey, loginResult.getAccessToken().getToken());
                    FenlaDexSdk.GAME_SDK.getTokenLogic().saveFacebookLoginData(activity, SessionStore.facebookUserIdKey, loginResult.getAccessToken().getUserId());
                    presenter.login(map, "facebookResult");
                }
            }

            @Override
            public void onCancel() {
                // A cancel only hides the loading dialog and shows no message, while an error
                // below also shows the SDK's message.
                if (loginFragment != null) {
                    loginFragment.dismissDialog();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (loginFragment != null) {
                    loginFragment.dismissDialog();
                }
                ToastUtil.show(activity, error.getMessage());
            }
        });
        accessTokenTracker.startTracking();
        //執行登入
        facebookLoginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    //登出Google,只需要打這個function就好,不用init什麼sign in
    public void signOutGoogle(Activity activity) {
        // Builds its own options and so works even if loginWithGoogle never ran in this instance.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
        GoogleSignIn.getClient(activity, googleSignInOptions).signOut();
    }

    /*
     * google登入初始化
     * 取得IDTOKEN(JWT)需要參數requestIdToken(s);
     * 如果不需ID TOKEN(JWT),在做GETCLIENT時拿掉requestIdToken*/
    public void loginWithGoogle(Activity activity) {
        this.activity = activity;
        // The server client id is what requestIdToken needs; if it is empty no ID token can be
        // requested, so the flow stops here.
        String serverClientId = FenlaDexSdk.GAME_SDK.getTokenLogic().getGoogleLoginKey(activity);
        if (TextUtils.isEmpty(serverClientId)) {
            //讓loading消失
            LoginFragment loginFragment = (LoginFragment) ((LoginActivity) activity).findFragment("Login");
            if (loginFragment != null) {
                loginFragment.dismissDialog();
            }
            ToastUtil.show(activity, "missing login parameter");
            return;
        }

        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId) //取得ID TOKEN (JWT),在定義動作時必需要加上requestIdToken
                .requestEmail()//取得email,在定義動作是必須要加上requestEmail
                .build();

        Intent signInIntent = GoogleSignIn.getClient(activity, googleSignInOptions).getSignInIntent();
        // The chosen account returns through onActivityResult with REQUEST_GOOGLE_SIGN_IN, which
        // hands it to handleGoogleSignInResult.
        activity.startActivityForResult(signInIntent, REQUEST_GOOGLE_SIGN_IN);
    }


    public void loginWithNaver(Context context) {
        // Naver works in two steps: authenticate first, then call the profile API to learn the
        // user id, and only then log in through the presenter.
        NaverIdLoginSDK.INSTANCE.authenticate(context, new OAuthLoginCallback() {
            @Override
            public void onError(int errorCode, String message) {
                // An SDK error is only logged and shows no toast, unlike onFailure below.
                Logger.debug("naver error");
            }

            @Override
            public void onFailure(int httpStatus, String message) {
                ToastUtil.show(activity, "Naver Login Fail");
                Logger.debug("naver fail");
            }

            @Override
            public void onSuccess() {
                // Read right after authentication and made final so the profile callback can put
                // it in the login map.
                final String accessToken = NaverIdLoginSDK.INSTANCE.getAccessToken();
                NidOAuthLogin nidOAuthLogin = new NidOAuthLogin();
                nidOAuthLogin.callProfileApi(new NidProfileCallback<NidProfileResponse>() {
                    @Override
                    public void onSuccess(NidProfileResponse nidProfileResponse) {
                        // Any profile message other than "success" counts as a failure and only
                        // shows a toast.
                        if (("success").equals(nidProfileResponse.getMessage())) {
                            String naverId = nidProfileResponse.getProfile().getId();
                            Map<String, Object> map = new HashMap<>();
                            map.put("naver_token", accessToken);
                            map.put("naver_id", naverId);
                            map.put("login_type", AutoLoginStore.loginTypes[8]);
                            presenter.login(map, "naverResult");
                        } else {
                            ToastUtil.show(activity, "Naver Login Fail");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        ToastUtil.show(activity, "Naver Login Fail");
                    }

                    @Override
                    public void onFailure(int httpStatus, String message) {
                        ToastUtil.show(activity, "Naver Login Fail");
                    }
                });
            }
        });
    }

    /*各類登入功能的callback*/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Map<String, Object> map;
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) { //如果是GOOGLE
            // Returns early for a Google result with no data; this also skips the Facebook
            // forwarding below, which does not matter for this request code.
            if (data == null) {
                return;
            }
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        } else if (requestCode == REQUEST_LINE_LOGIN) {
            // Decodes the LINE result; SUCCESS gives both the credential and the profile, since
            // loginWithLine asks for the PROFILE scope.
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS:
                    // With no presenter the result is dropped quietly, with no toast.
                    if (presenter == null) {
                        return;
                    }
                    LineProfile profile = result.getLineProfile();
                    String auth_token = result.getLineCredential().getAccessToken().getTokenString();
                    String line_id = profile.getUserId();
                    map = new HashMap<>();
                    map.put("line_token", auth_token);
                    map.put("line_id", line_id);
                    map.put("login_type", AutoLoginStore.loginTypes[4]);
                    presenter.login(map, "lineResult");

                    break;
                case CANCEL:
                    Logger.error("LINE RESULT ERROR : " + "LINE Login Canceled by user.");
                    ToastUtil.show(activity, "LINE Login Canceled by user.");
                    break;
                default:
                    Logger.error("LINE RESULT ERROR : " + "Login FAILED!");
                    Logger.error("LINE RESULT ERROR : " + result.getErrorData().toString());
                    ToastUtil.show(activity, "LINE Login FAILED!");
                    break;
            }
        } else if (requestCode == REQUEST_GOOGLE_ONE_TAP) {
            try {
                // Throws ApiException when the overlay was closed or sign-in failed, which the
                // catch below sorts by status code.
                SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
                String idToken = credential.getGoogleIdToken();
                String email = credential.getId();

                map = new HashMap<>();
                map.put("auth_token", idToken);
                // One Tap sends the credential's id (kept as email) under google_id, while the
                // classic path sends account.getId(); both use the same keys and the
                // "googleResult" tag.
                map.put("google_id", email);
                map.put("login_type", AutoLoginStore.loginTypes[3]);
                presenter.login(map, "googleResult");
            } catch (ApiException e) {
                switch (e.getStatusCode()) {
                    // CANCELED means the user closed the overlay and gets its own message; every
                    // other status code gets the generic failure toast.
                    case CommonStatusCodes.CANCELED:
                        // The user closed the overlay.
                        Logger.error("Login Canceled by user.");
                        ToastUtil.show(activity, "Google Login Canceled by user.");
                        break;
                    default:
                        Logger.error("signInResult:failed code=" + e.getStatusCode() + " ---- " + e.getLocalizedMessage());
                        ToastUtil.show(activity, "Google Login Fail");
                        break;
                }
            }
        }

        // Runs for every request code, Google and LINE included; the CallbackManager acts only on
        // the codes that the Facebook login registered.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws the ApiException when sign-in failed, so the presenter is reached
            // only with a signed-in account.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (presenter != null) {
                Map<String, Object> map = new HashMap<>();
                // The ID token is present only because loginWithGoogle asked for it with
                // requestIdToken.
                map.put("auth_token", account.getIdToken());
                map.put("google_id", account.getId());
                map.put("login_type", AutoLoginStore.loginTypes[3]);
                presenter.login(map, "googleResult");
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Logger.error("signInResult:failed code=" + e.getStatusCode());
            ToastUtil.show(activity, "Google Login Fail");
        }
    }

    public void loginWithGoogleOneTap(Activity activity, final LoginFragment loginFragment) {
        this.activity = activity;
        String serverClientId = FenlaDexSdk.GAME_SDK.getTokenLogic().getGoogleLoginKey(activity);
        oneTapClient = Identity.getSignInClient(activity);
        // Filtering by authorized accounts is off, so every Google account on the device is
        // offered, and auto-select lets a single eligible account sign in without a tap.
        beginSignInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(serverClientId)
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                .setAutoSelectEnabled(true)
                .build();

        oneTapClient.beginSignIn(beginSignInRequest)
                .addOnSuccessListener(activity, new OnSuccessListener<BeginSignInResult>() {
                    @Override
                    public void onSuccess(BeginSignInResult result) {
                        try {
                            // The One Tap UI result comes back to onActivityResult under
                            // REQUEST_GOOGLE_ONE_TAP; if the intent cannot start, the error is
                            // only logged.
                            activity.startIntentSenderForResult(result.getPendingIntent().getIntentSender(), REQUEST_GOOGLE_ONE_TAP, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            Logger.error("Couldn't start One Tap UI: " + e.getLocalizedMessage());
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Failure to begin sign-in shows the exception's own message as a toast.
                        Logger.error(e.getLocalizedMessage());
                        ToastUtil.show(activity, e.getLocalizedMessage());
                    }
                });
    }

    public void loginWithLine(Activity activity) {
        try{
            // Any exception while building or starting the LINE intent is logged only; no toast is
            // shown and no dialog is dismissed.
            String lineKey = FenlaDexSdk.GAME_SDK.getTokenLogic().getLineClientId(activity);
            Intent loginIntent = LineLoginApi.getLoginIntent(activity, lineKey, new LineAuthenticationParams.Builder()
                    .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT))
                    .build());
            activity.startActivityForResult(loginIntent, REQUEST_LINE_LOGIN);
        }catch(Exception e){
            Logger.error("Line Login Error : "+e);
        }
    }

    public void logoutLine(Context context) {
        // Logs out through an API client built with the same channel id that loginWithLine used.
        String lineKey = FenlaDexSdk.GAME_SDK.getTokenLogic().getLineClientId(context);
        LineApiClientBuilder apiClientBuilder = new LineApiClientBuilder(context, lineKey);
        LineApiClient lineApiClient = apiClientBuilder.build();
        lineApiClient.logout();
    }


    public void setPresenter(CommonPresenter loginPresenter) {
        this.presenter = loginPresenter;
    }

    /**
     * Lists saved accounts by email, each with a delete button tagged with its JSON entry so the
     * inherited click listener can tell which account to remove.
     */
    public class LoginAccountAdapter extends CommonListStringBaseAdapter {
        public ViewHolder holder;

        public LoginAccountAdapter(Context context, JsonArray dataList) {
            super(context, dataList);
        }

        public void removeAccount(JsonObject jo) {
            // The size guard makes removal on an empty list a no-op; Gson's JsonObject equality
            // compares members, so an equal entry is removed even if it is a different instance.
            if (list.size() > 0) {
                list.remove(jo);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row builds a ViewHolder that tags itself onto the view, and a recycled row
            // gets it back from that tag; the holder field only keeps the latest row.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.sp_view_login_item, null);
                holder = new ViewHolder(view);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Each entry must hold an "email" string member, or this line throws.
            holder.emailText.setText(list.get(position).getAsJsonObject().get("email").getAsString());
            holder.deleteButton.setTag(list.get(position).getAsJsonObject());
            holder.deleteButton.setOnClickListener(clickListener);
            return view;
        }

        public class ViewHolder {
            public TextView emailText;
            public ImageView deleteButton;

            public ViewHolder(View view) {
                emailText = view.findViewById(R.id.sp_txt_login_item);
                deleteButton = view.findViewById(R.id.sp_img_login_info_delete);
                view.setTag(this);
            }
        }
    }

    /**
     * 顯示上次登入的帳號
     * */
    public void showSavedLogins(final Context context, final EditText emailEdit, final EditText passwordEdit,
                                LinearLayout ll_email, JsonObject loginData, View.OnClickListener listener,
                                final LinearLayout savedLoginsLayout) {
        // Cleared first so calling this again rebuilds the rows instead of adding more.
        savedLoginsLayout.removeAllViews();
        //使用addView(child);//加入到容器布局中
        JsonArray savedLogin = loginData.getAsJsonArray("loginData");
        View view;
        // With no "loginData" array the container is left empty and its visibility is not changed.
        if (savedLogin != null) {
            RelativeLayout loginItem;
            TextView loginText;
            ImageView deleteButton;
            View line;

            for (int i = 0; i < savedLogin.size(); i++) {
                //因為互動 是每筆row的項目
                view = LayoutInflater.from(context).inflate(R.layout.sp_view_login_item, null);
                loginItem = view.findViewById(R.id.login_item);
                loginText = view.findViewById(R.id.sp_txt_login_item);
                deleteButton = view.findViewById(R.id.sp_img_login_info_delete);
                line = view.findViewById(R.id.login_lilne);
                // The divider is shown from the third row on and hidden on the last row, while the
                // first two rows keep the layout's default. With four entries, row 2 shows it and
                // row 3 hides it.
                if (i > 1) {
                    line.setVisibility(View.VISIBLE);
                }
                if (i + 1 == savedLogin.size()) {
                    line.setVisibility(View.GONE);
                }
                loginText.setText(savedLogin.get(i).getAsJsonObject().get("email").getAsString());
                // Tagging the delete button with its entry lets the caller's listener know which
                // saved account to remove.
                deleteButton.setTag(savedLogin.get(i).getAsJsonObject());
                deleteButton.setOnClickListener(listener);
                loginItem.setTag(savedLogin.get(i).getAsJsonObject());
                loginItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row copies its email into the email field, clears the password
                        // and hides the list.
                        JsonObject jsonObj = (JsonObject) v.getTag();
                        emailEdit.setText(jsonObj.get("email").getAsString());//跟新到輸入帳號欄位
                        passwordEdit.setText(null);
                        savedLoginsLayout.setVisibility(View.GONE);
                    }
                });
                savedLoginsLayout.addView(view);
            }
            // Shows the list only when at least one entry exists; an empty array hides it.
            if (savedLogin.size() >= 1) {
                savedLoginsLayout.setVisibility(View.VISIBLE);
            } else {
                savedLoginsLayout.setVisibility(View.GONE);
            }
        }

    }
}
