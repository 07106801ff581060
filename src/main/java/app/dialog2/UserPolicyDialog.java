/*
 * Consent dialog for the user agreement and privacy policy. Tapping a link opens the policy page
 * in AgreementActivity, and tapping a box image flips its picture and flag. The start button draws
 * both boxes checked, saves acceptance, calls the SDK start listener and closes. The layout is
 * inflated in the constructor, but listeners and the image fields are only set in onCreate.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.common.util.SystemUtil;
import com.zaldenia.sdk.model.login.AgreementActivity;

import logging.PrefsStore;

public class UserPolicyDialog extends Dialog implements View.OnClickListener{

    public View contentView;
    /**
     * Used to build URLs, decode images and start activities; PolicyDialogHolder compares it by
     * identity to decide whether to build a new dialog.
     */
    public Context context;
    public ImageView userCheckImage, gamesCheckImage;
    /**
     * Each flag flips on every tap of its image and decides which picture is drawn on the next
     * tap.
     */
    public boolean userChecked = false, gamesChecked = false;


    public UserPolicyDialog(Context context, int themeResId) {
        super(context,themeResId);
        this.context = context;
        // Inflated with no parent so that onCreate can set it as the whole dialog content.
        contentView = LayoutInflater.from(context).inflate(R.layout.user_policy_act, null);
    }



    /**
     * Skips views that the layout lacks, so an id that is not found does not throw.
     */
    public final void bindClickListener(View v){
        if(v != null ){
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both views open the same policy URL, built from the API server, the app id, the server
        // area and the policy language; only the type extra, "1" here and "2" below, tells the two
        // branches apart.
        if(v.getId() == R.id.rl_user_agreement || v.getId() == R.id.user_policy_user_img_tip){
            Bundle bundle = new Bundle();
            String url = HttpConfig.HttpConfig.getApiServerUrl() + "/site/policy?app_id=" + ConfigManager.CONFIG_MANAGER.getSdkParam().getmAppID()
                    + "&area=" + FenlaDexSdk.GAME_SDK.getTokenLogic().getServerArea(context)
                    + "&lang=" + SystemUtil.getPolicyLanguage(context);
            bundle.putString("url", url);
            bundle.putString("type", "1");
            IntentTool.setBundleIntent(context, AgreementActivity.class, bundle);
        }else if(v.getId() == R.id.rl_privacy_policy || v.getId() == R.id.user_games_p_tips){
            Bundle bundle = new Bundle();
            String url = HttpConfig.HttpConfig.getApiServerUrl() + "/site/policy?app_id=" + ConfigManager.CONFIG_MANAGER.getSdkParam().getmAppID()
                    + "&area=" + FenlaDexSdk.GAME_SDK.getTokenLogic().getServerArea(context)
                    + "&lang=" + SystemUtil.getPolicyLanguage(context);
            bundle.putString("url", url);
            bundle.putString("type", "2");
            IntentTool.setBundleIntent(context, AgreementActivity.class, bundle);
        }else if(v.getId() == R.id.user_policy_user_img){
            // Draws the picture for the state being entered, then flips the flag; for example, an
            // unchecked box shows the pressed image and becomes true.
            if(userChecked){
                userCheckImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_userpolicy_nochoose));
            }else{
                userCheckImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_userpolicy_presss));
            }
            userChecked = !userChecked;
        }else if(v.getId() == R.id.user_games_p){
            if(gamesChecked){
                gamesCheckImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_userpolicy_nochoose));
            }else{
                gamesCheckImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_userpolicy_presss));
            }
            gamesChecked = !gamesChecked;
        }else if(v.getId() == R.id.all_start){

            // Both boxes are drawn checked at once, while saving, the start callback and dismiss
            // wait 300 ms on a Handler bound to the current thread's looper.
            userCheckImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_userpolicy_presss));
            gamesCheckImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_userpolicy_presss));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stores Y under prstart_key to record acceptance. The callback runs only if
                    // the SDK has a start listener, and the dialog closes either way.
                    PrefsStore.getInstance().put("prstart_file_init", "prstart_key", "Y", context);
                    if(FenlaDexSdk.GAME_SDK.getiStartListener() != null){
                        FenlaDexSdk.GAME_SDK.getiStartListener().onStartGame();
                    }
                    dismiss();
                }
            }, 300);
        }else if(v.getId() == R.id.tv_close){
            // Closing records nothing and does not start the game.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

        bindClickListener(contentView.findViewById(R.id.rl_user_agreement));
        bindClickListener(contentView.findViewById(R.id.rl_privacy_policy));
        bindClickListener(contentView.findViewById(R.id.user_games_p_tips));
        bindClickListener(contentView.findViewById(R.id.user_policy_user_img_tip));
        // The box images are kept in fields because onClick swaps their bitmaps.
        userCheckImage = contentView.findViewById(R.id.user_policy_user_img);
        gamesCheckImage = contentView.findViewById(R.id.user_games_p);
        bindClickListener(userCheckImage);
        bindClickListener(gamesCheckImage);
        bindClickListener(contentView.findViewById(R.id.tv_close));

        bindClickListener(contentView.findViewById(R.id.all_start));

    }
}
