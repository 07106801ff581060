/*
 * Runs each supported social platform's sign-in flow and turns a successful result into a bind
 * request on the presenter. Google and Line sign-in use startActivityForResult, and their results
 * return through onActivityResult, routed by the two request codes. Every other request code goes
 * to the Facebook CallbackManager that signInWithFacebook creates. Each success builds a map of
 * the platform token, the platform user id and a numeric type, then passes it to bindThirdAccount
 * with a per-platform tag. Failures and cancels are reported through the BindCallback given to the
 * constructor.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.User;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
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
import com.zaldenia.sdk.model.CommonPresenter;

import logging.Logger;
import logging.ToastUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class SocialBinder {
    /**
     * The host's other startActivityForResult calls must avoid these values, or their results
     * would be handled as sign-in results.
     */
    public static int REQUEST_GOOGLE_SIGN_IN = 6666;
    public static int REQUEST_LINE_LOGIN = 8888;
    public Context context;
    public AccessTokenTracker accessTokenTracker;
    public CommonPresenter presenter;
    public GoogleSignInOptions googleSignInOptions;
    public LoginManager loginManager;
    public CallbackManager callbackManager;
    public BindCallback listener;

    /**
     * Only the two unsuccessful outcomes are reported back; a success continues as a presenter
     * request instead.
     */
    public interface BindCallback {
        void onFail();
        void onCancel();
    }

    public SocialBinder(Context context, CommonPresenter presenter,BindCallback listener) {
        this.presenter = presenter;
        this.context = context;
        this.listener = listener;
    }

    /**
     * getResult with ApiException.class throws that exception when the Google task failed, so each
     * sign-in failure reaches the catch block with its status code. A null presenter also reports
     * a failure before any request is built.
     */
    public final void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (presenter == null) {
                listener.onFail();
                return;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", account.getIdToken());
            map.put("login_id", account.getId());
            // The id token and Google account id are sent with type 5 and the tag
            // bindGoogleResult.
            map.put("type", 5);
            presenter.bindThirdAccount(map, "bindGoogleResult");
        } catch (ApiException e) {
            listener.onFail();
            Logger.error("signInResult:failed code=" + e.getStatusCode());
            ToastUtil.show(context, context.getString(R.string.user_bind_account_fail));
        }
    }

    public void signInWithGoogle(Activity activity) {
        // The id token requested with this server client id is the token later sent in the bind
        // request.
        String serverClientId = FenlaDexSdk.GAME_SDK.getTokenLogic().getGoogleLoginKey(activity);
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build();

        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, googleSignInOptions);

        googleSignInClient.signOut();
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The result comes back to the host Activity, which must pass it to onActivityResult so it
        // matches REQUEST_GOOGLE_SIGN_IN.
        activity.startActivityForResult(signInIntent, REQUEST_GOOGLE_SIGN_IN);
    }

    /**
     * Logs in through KakaoTalk and then loads the user profile; an error reports a failure with a
     * toast and a log entry. If both the token and the error are null, neither branch runs and no
     * callback is made.
     */
    public void signInWithKakao(Activity activity) {
        Function2<OAuthToken, Throwable, Unit> callback = new Function2<OAuthToken, Throwable, Unit>() {
            @Override
            public Unit invoke(OAuthToken oAuthToken, Throwable error) {
                if (error != null) {
                    // 로그인 실패
                    listener.onFail();
                    ToastUtil.show(activity, activity.getString(R.string.kakao_login_fail_tips));
                    Logger.warn("로그인 실패", error.getMessage());
                } else if (oAuthToken != null) {
                    // A token alone does not finish the flow; the profile request must also return
                    // a user, and a null user reports a failure.
                    UserApiClient.getInstance().me(new Function2<User, Throwable, Unit>() {
                        @Override
                        public Unit invoke(User user, Throwable error) {

                            if (user != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });

                            } else {
                                // 로그인 실패
                                listener.onFail();
                            }
                            return null;
                        }
                    });
                }
                return null;
            }
        };
        UserApiClient.getInstance().loginWithKakaoTalk(activity, callback);
    }

    public void signInWithLine(Activity activity) {
        try {
            // Any exception while building the Line login intent or starting it reports a failure
            // instead of propagating.
            String clientId = FenlaDexSdk.GAME_SDK.getTokenLogic().getLineClientId(activity);
            // The PROFILE and OPENID_CONNECT scopes are requested; the profile supplies the user
            // id used in the bind request.
            Intent intent = LineLoginApi.getLoginIntent(
                    activity,
                    clientId,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT))
                            .build());
            activity.startActivityForResult(intent, REQUEST_LINE_LOGIN);
        } catch (Exception e) {
            listener.onFail();
            Logger.error("Line Bind Error : " + e);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent cannot be parsed into a Google result, so it counts as a failure.
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            if (data == null) {
                listener.onFail();
                return;
            }
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else if (requestCode == REQUEST_LINE_LOGIN) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS:
                    // With no presenter, a Line success returns here without calling the listener.
                    if (presenter == null) {
                        return;
                    }
                    LineProfile profile = result.getLineProfile();
                    // The Line access token and profile user id are sent with type 7 and the tag
                    // bindLineResult.
                    String token = result.getLineCredential().getAccessToken().getTokenString();
                    String userId = profile.getUserId();
                    Map<String, Object> mapLine = new HashMap<>();
                    mapLine.put("token", token);
                    mapLine.put("login_id", userId);
                    mapLine.put("type", 7);
                    presenter.bindThirdAccount(mapLine, "bindLineResult");
                    break;
                // A user cancel is reported through onCancel but still shows the bind-failure
                // toast.
                case CANCEL:
                    listener.onCancel();
                    Logger.error(new Object[]{"LINE RESULT ERROR", "LINE Login Canceled by user."});
                    ToastUtil.show(context, context.getString(R.string.user_bind_account_fail));
                    break;
                // Any other response code counts as an error; its error data is logged before the
                // failure toast.
                default:
                    listener.onFail();
                    Logger.error(new Object[]{"LINE RESULT ERROR", "Login FAILED!"});
                    Logger.error(new Object[]{"LINE RESULT ERROR", result.getErrorData().toString()});
                    ToastUtil.show(context, context.getString(R.string.user_bind_account_fail));
                    break;
            }
        } else {
            // Facebook results arrive here under the SDK's own request codes. Before
            // signInWithFacebook has run there is no CallbackManager, and such results are
            // ignored.
            if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void signInWithFacebook(Activity activity) {
        // Each call stops the previous tracker before replacing it, and creates a fresh
        // CallbackManager that onActivityResult will forward to.
        if (accessTokenTracker != null) accessTokenTracker.stopTracking();
        accessTokenTracker = new AccessTokenTracker() {
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
            }
        };
        loginManager = LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered on the LoginManager singleton; it receives the login result
        // only after onActivityResult forwards it through callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (presenter == null) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                // The Facebook access token and user id go to the bind request with type 3 and the
                // tag bindFacebookResult; a null presenter returns above without any callback.
                map.put("token", loginResult.getAccessToken().getToken());
                map.put("login_id", loginResult.getAccessToken().getUserId());
                map.put("type", 3);
                presenter.bindThirdAccount(map, "bindFacebookResult");
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                listener.onFail();
                ToastUtil.show(context, context.getString(R.string.user_bind_account_fail));
            }
        });

        accessTokenTracker.startTracking();
        // The outcome of this login arrives through the callback registered above.
        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public void signInWithNaver(Context authContext) {
        // Authentication must succeed first; the profile API is then called to get the user id
        // that is paired with the access token.
        NaverIdLoginSDK.INSTANCE.authenticate(authContext, new OAuthLoginCallback() {
            @Override
            public void onSuccess() {
                // 네이버 로그인 인증이 성공했을 때 수행할 코드
                String accessToken = NaverIdLoginSDK.INSTANCE.getAccessToken();
                NidOAuthLogin nidOAuthLogin = new NidOAuthLogin();
                NidProfileCallback profileCallback = new NidProfileCallback<NidProfileResponse>() {
                    @Override
                    public void onSuccess(NidProfileResponse response) {
                        // Only a response whose message equals "success" is bound; any other
                        // message counts as a failure.
                        if ("success".equals(response.getMessage())) {
                            String id = response.getProfile().getId();
                            Map<String, Object> mapNaver = new HashMap<>();
                            mapNaver.put("token", accessToken);
                            mapNaver.put("login_id", id);
                            // The access token read after authentication is sent with type 9 and
                            // the tag bindNaverResult.
                            mapNaver.put("type", 9);
                            presenter.bindThirdAccount(mapNaver, "bindNaverResult");
                        } else {
                            listener.onFail();
                            ToastUtil.show(context, context.getString(R.string.user_bind_account_fail));
                        }
                    }

                    @Override
                    public void onFailure(int httpStatus, String message) {
                        listener.onFail();
                        Logger.log(new Object[]{httpStatus + " - " + message});
                        ToastUtil.show(context, context.getString(R.string.user_bind_account_fail));
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        listener.onFail();
                        ToastUtil.show(context, context.getString(R.string.user_bind_account_fail));
                    }
                };
                nidOAuthLogin.callProfileApi(profileCallback);
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                // An authentication error reports a failure with only a log entry and no toast.
                Logger.log(new Object[]{"naver error :" + errorCode + " - " + errorDesc});
                listener.onFail();
            }

            @Override
            public void onFailure(int httpStatus, String message) {
                // An authentication failure shows the failure toast but is reported through
                // onCancel; SocialBindManager handles both callbacks the same way.
                Logger.log(new Object[]{"naver fail :" + httpStatus + " - " + message});
                ToastUtil.show(context, context.getString(R.string.user_bind_account_fail));
                listener.onCancel();
            }
        });
    }
}
