/*
 * Screen for entering a barcode, which can be typed, pre-filled from the launching intent's
 * "barcode" extra, or entered after opening the zbar CaptureActivity scanner. Its three buttons
 * clear the field, start the scanner, or move on to PostOrderDetailActivity through
 * goToOrderDetail. Its top-bar handler takes no action for either button.
 */
package com.ixdevo.mach.android.openpos.post;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.zbar.lib.CaptureActivity;

public class PostInputActivity extends BaseActivity {

    private TopBar topBar;
    private Button scanButton;
    private Button deleteButton;
    private Button postButton;
    private EditText barcodeInput;


    private String downloadUrl = "http://downloads.example:88/jiaofee/scan.apk";
    String apkName = "scanner.apk";
    private String pendingBarcode = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_input);

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new PostInputTopBarListener(this));

        barcodeInput = (EditText) findViewById(R.id.editTextInput);
        scanButton = (Button) findViewById(R.id.buttonScan);
        scanButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.buttonDel);
        deleteButton.setOnClickListener(this);
        postButton = (Button) findViewById(R.id.buttonPost);
        postButton.setOnClickListener(this);

        // Read on every creation of the activity; getStringExtra gives null when the intent
        // carries no such extra.
        String barcode = getIntent().getStringExtra("barcode");
        barcodeInput.setText(barcode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonPost:
                goToOrderDetail();
                break;
            case R.id.buttonDel:
                // The delete button clears the whole field rather than removing a single
                // character.
                barcodeInput.setText("");
                break;
            case R.id.buttonScan:
                startActivity(CaptureActivity.class);
                break;
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {

    }

    //进订单详情页
    private void goToOrderDetail() {
        startActivity(PostOrderDetailActivity.class);
    }

}
