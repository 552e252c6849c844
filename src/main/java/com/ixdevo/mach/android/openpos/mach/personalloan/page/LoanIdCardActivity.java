/*
 * Shows the three identity-card photos of a loan application, lets the user retake each one
 * through CameraActivity, and submits the stored paths. Saved paths from the application held in
 * myApplication are loaded into headImagePath, backImagePath and handImagePath and displayed. A
 * new capture is size-checked and then uploaded as base64 by uploadPhoto, and cameraMode, set
 * before the camera starts, picks which photo key is sent. validateAndNext requires all three path
 * fields before submitIdCard sends them. highlightStepThree reshapes the step indicator when
 * LoanAuthPrefs does not report the four-step flow.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.android.lepos.Base64Encoder;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.mgccardbean.MgcCardAuthBean;
import com.ixdevo.mach.android.openpos.camera.CameraActivity;
import com.ixdevo.mach.android.openpos.merchantdata.PhotoKeys;
import com.ixdevo.mach.android.openpos.mach.personalloan.api.ApiServiceFactory;
import com.ixdevo.mach.android.openpos.mach.personalloan.util.LoanAuthPrefs;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.IdCardBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.image.ImageLoader2;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.widget.CommonActionBar;

import java.io.File;
import java.io.FileInputStream;

public class LoanIdCardActivity extends ActivityLauncher {

    //<editor-fold desc="控件">
    @BindView(R.id.actionbar)
    CommonActionBar commonActionBar;
    ImageView img_idcard_zheng, img_idcard_fan, img_idcard_hand;
    //</editor-fold>

    Context context;

    /**
     * Null until loadImages finds a saved card or validateAndNext creates an empty one;
     * submitIdCard reads its paths.
     */
    private IdCardBean idCardBean;

    /**
     * startCamera passes this request code and onActivityResult matches it; results with any other
     * code are ignored.
     */
    private final int cameraRequestCode = 101;
    String headImagePath, backImagePath, handImagePath;

    /**
     * Marks which capture is in progress: 1 for btn_idcard_zheng, 2 for btn_idcard_fan, 0 for
     * btn_idcard_hand. It stays 1 until startCamera changes it, and uploadPhoto reads it after the
     * camera returns.
     */
    int cameraMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_loan_identity_authent);

        // Binding has to follow setContentView so the layout's views exist to be looked up.
        ButterKnife.bind(this);

        initAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {

        super.initView();

        // Stored here and used later by toasts, dialogs and startCamera, so it is null until this
        // runs.
        context = this;

        commonActionBar.setActionBarListener(new LoanIdCardActionBarListener(this));

        // Step three is restyled and step four hidden only when the flow is not the four-step one.
        if (!LoanAuthPrefs.isFourStepFlow(this)) {
            highlightStepThree();
        }
    }

    /**
     * 初始化内部数据
     */
    @Override
    protected void initData() {
        super.initData();

        loadImages();
    }

    //<editor-fold desc="click 事件">
    @OnClick
    public void nextStep() {
        validateAndNext();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_idcard_zheng:
                startCamera(1);
                break;
            case R.id.btn_idcard_fan:
                startCamera(2);
                break;
            case R.id.btn_idcard_hand:
                startCamera(0);
                break;
        }
    }
    //</editor-fold>

    //<editor-fold desc="私有方法">

    /**
     * 加载图片
     */
    private void loadImages() {

        // With no saved application, the path fields stay empty.
        if (myApplication.getLoanApplyInfo() == null) {
            return;
        }

        // A null anywhere in the getData, getContent, getIdCard chain throws and is caught here.
        // idCardBean keeps its earlier value, so the check below returns.
        try {
            idCardBean = myApplication.getLoanApplyInfo().getData().getContent().getIdCard();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (idCardBean == null) {
            return;
        }

        // Each non-empty saved path is remembered for validateAndNext and also shown in its image
        // view; an empty one leaves its field and view untouched.
        String headPath = idCardBean.getHeadPath();
        if (!TextUtils.isEmpty(headPath)) {
            headImagePath = headPath;
            ImageLoader2.getInstance(LoanIdCardActivity.this).displayImage(headImagePath, img_idcard_zheng);
        }
        String backPath = idCardBean.getBackPath();
        if (!TextUtils.isEmpty(backPath)) {
            backImagePath = backPath;
            ImageLoader2.getInstance(LoanIdCardActivity.this).displayImage(backImagePath, img_idcard_fan);
        }
        String handPath = idCardBean.getHandPath();
        if (!TextUtils.isEmpty(handPath)) {
            handImagePath = handPath;
            ImageLoader2.getInstance(LoanIdCardActivity.this).displayImage(handImagePath, img_idcard_hand);
        }
    }

    private void submitIdCard() {
        // The username comes from the logged-in user and overwrites whatever the bean held. It is
        // then sent with the session id and the three paths.
        idCardBean.setUsername(myApplication.getUserInfo().getUsername());

        DialogUtil.showProgress(this, this.getString(R.string.hint_processing_pls_wait));

        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .uploadIdCard(idCardBean.getUsername(), myApplication.getUserInfo().getSessionId(), idCardBean.getHeadPath(), idCardBean.getBackPath(), idCardBean.getHandPath())
                .enqueue(new LoanIdCardBaseCallback(this));
    }


    /**
     * Decodes the captured file, compresses it with DialogUtil.compressBitmap at 300, and posts it
     * base64-encoded with the merchant id and a photo key chosen by cameraMode. The decoded bitmap
     * goes to LoanIdCardImageUploadCallback along with the response.
     */
    private void uploadPhoto(final String path) {

        DialogUtil.showProgress(context, this.getString(R.string.hint_uploading_pls_wait));

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        byte[] bytes = DialogUtil.compressBitmap(bitmap, 300);
        String base64Str = Base64Encoder.encode(bytes, 0, bytes.length);
        MgcCardAuthBean mgcCardAuthBean = new MgcCardAuthBean();
        mgcCardAuthBean.setMerchant_id(((MyApplication) getApplication()).getUserInfo().getMerchantId());
        // cameraMode 1, 2 and 0 (front, back, handheld) are keys 0, 1 and 2
        mgcCardAuthBean.setPhoto_name(PhotoKeys.photoKeys[cameraMode == 1 ? 0 : cameraMode == 2 ? 1 : 2]);
        mgcCardAuthBean.setExt("jpg");
        mgcCardAuthBean.setData(base64Str);

        ApiFactory.createApi(Device.IXDEVO_WEB_HOST)
                .uploadMerchantPhoto(mgcCardAuthBean)
                .enqueue(new LoanIdCardImageUploadCallback(this, bitmap));

    }


    /**
     * Checks headImagePath, backImagePath and handImagePath in that order and reports only the
     * first empty one. Paths already copied into idCardBean stay there. submitIdCard runs only
     * when all three are non-empty.
     */
    private void validateAndNext() {

        if (idCardBean == null) {
            idCardBean = new IdCardBean();
        }
        //验证身份证正面
        if (TextUtils.isEmpty(headImagePath)) {
            MessageUtils.showPlainToast(context, this.getString(R.string.rules_headpath_empty));
        } else {
            idCardBean.setHeadPath(headImagePath);

            //验证身份证反面
            if (TextUtils.isEmpty(backImagePath)) {
                MessageUtils.showPlainToast(context, this.getString(R.string.rules_backpath_empty));
            } else {
                idCardBean.setBackPath(backImagePath);

                //手持身份证正面
                if (TextUtils.isEmpty(handImagePath)) {
                    MessageUtils.showPlainToast(context, this.getString(R.string.rules_handpath_empty));
                } else {
                    idCardBean.setHandPath(handImagePath);

                    //开始提交身份证
                    submitIdCard();
                }
            }
        }
    }

    //</editor-fold>
    //<editor-fold desc="摄像头调用">
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on this activity's camera request code, a RESULT_OK result, and an intent
        // carrying a non-empty "image" path.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK && data != null) {
            String image = data.getStringExtra("image");

            if (!TextUtils.isEmpty(image)) {
                try {
                    // Sizes are whole kilobytes rounded down. 310000 bytes gives 302 and is
                    // rejected; 307199 bytes gives 299 and passes. If the size check throws, the
                    // photo is still uploaded.
                    if (getFileSizeKb(image) > 300) {
                        MessageUtils.showPlainToast(context, "照片不能大于300KB");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                uploadPhoto(image);
            }
        }
    }

    private void startCamera(int mode) {
        // Saved before launching so uploadPhoto can pick the right photo key once the result
        // arrives; the same mode also goes to CameraActivity as "mode".
        cameraMode = mode;
        Intent intent = new Intent();
        intent.setClass(context, CameraActivity.class);
        intent.putExtra("mode", mode);
        this.startActivityForResult(intent, cameraRequestCode);
    }

    //获取拍摄的照片KB
    public static long getFileSizeKb(String path) throws Exception {
        // Reads the byte count through FileInputStream.available and divides by 1024. For a
        // missing path it creates an empty file and returns 0.
        long lSize = 0;
        File f = new File(path);
        FileInputStream fis;
        if (f.exists()) {
            fis = new FileInputStream(f);
            try {
                lSize = fis.available();
            } finally {
                // Closing in finally releases the stream even if available throws.
                fis.close();
            }
        } else {
            f.createNewFile();
        }
        LogUtil2.debug("LoanIdCardActivity", "size---->>>" + lSize / 1024);
        return lSize / 1024;
    }
    //</editor-fold>

    //<editor-fold desc="状态查询">
    public void queryStatus() {
        // Requests the loan status for the current user and session, passing "4.0" as the other
        // step screens do; LoanIdCardStatusCallback handles the reply.
        DialogUtil.showProgress(this, this.getString(R.string.hint_processing_pls_wait));
        ApiServiceFactory.createService(Device.IXDEVO_FASTLOAN)
                .getLoanStatus(
                        myApplication.getUserInfo().getUsername(),
                        myApplication.getUserInfo().getSessionId(),
                        "4.0"
                )
                .enqueue(new LoanIdCardStatusCallback(this));
    }

    //</editor-fold>

    //<editor-fold desc="步骤显示">
    private void highlightStepThree() {
        // Converts 4 dp to pixels with rounding. At density 2.0, 4 * 2.0 + 0.5 = 8.5, which
        // truncates to 8 extra pixels of left margin on the step-three icon.
        float density = this.getResources().getDisplayMetrics().density;
        this.findViewById(R.id.rl_step_thre).setBackgroundResource(R.drawable.roller_right);
        View stepThreeView = this.findViewById(R.id.im_step_three_nor);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stepThreeView.getLayoutParams();
        params.leftMargin = params.leftMargin + (int) (4.0f * density + 0.5);
        stepThreeView.setLayoutParams(params);

        // Hiding step four's link, icon row and label leaves three visible steps.
        this.findViewById(R.id.rl_link_three).setVisibility(View.GONE);
        this.findViewById(R.id.rl_step_four).setVisibility(View.GONE);
        this.findViewById(R.id.text_step_four).setVisibility(View.GONE);
    }
    //</editor-fold>
}
