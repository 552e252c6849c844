/*
 * Card assistant screen that offers two ways to verify a card ticket: scanning with
 * MallCaptureActivity or typing the number into VerificationInputActivity. On every resume, the
 * top bar's "new" marker is refreshed from the shared counter card_ticket_verification_new_number,
 * so a count changed elsewhere shows up when the user comes back. This screen makes no server
 * calls of its own, so handleCommand does nothing with results.
 */
package com.ixdevo.mach.android.openpos.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mining.app.zxing.MallCaptureActivity;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class CardAssistantActivity extends BaseActivity {

    private TopBar topBar;
    private ImageView barcodeImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_assistant_activity);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Only the two text views registered in initViews send clicks here; any other id falls
        // through the switch and nothing happens.
        switch (v.getId()) {
            case R.id.textSweep:
                openScanner();
                break;
            case R.id.textInput:
                openVerificationInput();
                break;

        }
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new CardAssistantTopBarListener(this));
        findViewById(R.id.textSweep).setOnClickListener(this);
        findViewById(R.id.textInput).setOnClickListener(this);
        barcodeImage = (ImageView) findViewById(R.id.imgBarcode);
    }

    private void refreshTopBar() {
        // A missing key reads as 0, which hides the marker; any positive count shows it.
        if (settingsForNormal.getInt("card_ticket_verification_new_number", 0) > 0) {
            topBar.showRightNewText();
        } else {
            topBar.hideRightNewText();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTopBar();
    }


    private void openScanner() {
        startActivity(MallCaptureActivity.class);
    }

    private void openVerificationInput() {
        startActivity(VerificationInputActivity.class);
    }


    @Override
    public void handleCommand(ApiResult apiResult) {
    }

}
