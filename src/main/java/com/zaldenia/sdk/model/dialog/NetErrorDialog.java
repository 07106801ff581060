/*
 * Activity shown as a notice. onCreate sets the layout and the message from getMessageId, so a
 * subclass changes the text by overriding getMessageId and the OK action by overriding onClick.
 */
package com.zaldenia.sdk.model.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenia.sdk.R;

/**
 * Shown when the server answers 429: the user is asked to wait; OK closes it.
 */
public class NetErrorDialog extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sdk_notice);
        // Touching outside does not close it; only OK or back does.
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_notice_message)).setText(getMessageId());
        findViewById(R.id.tv_notice_ok).setOnClickListener(this);
    }

    protected int getMessageId() {
        return R.string.sp_too_many_requests;
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
