/*
 * Face recognition step. The start button runs FacesCheckRunnable on a background thread, and
 * launchLivenessActivity asks a camera app for a front-facing photo written to face.jpg on
 * external storage. The returned image is compressed, Base64-encoded and uploaded;
 * FacesMerchantDataCallback then starts queryFaceCertify, whose FacesLimitCallback leads on to
 * checkCertifyState. A pass submits the face photo, and launchIdCardScan shows the pass result
 * before the ID card step. uploadFacePhoto opens a progress dialog, which checkCertifyState closes
 * when the check fails.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixdevo.android.lepos.Base64Encoder;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.FaceLogBean;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.merchantdata.MerchBaseActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;
import com.ixdevo.mach.android.widget.chooseDialog.NewCustomProgressDialog;

import java.io.File;

//人脸识别：拍摄本人正脸照片 -> 上传 -> 自动比对 -> 通过后进入身份证反面、银行卡拍摄
public class FacesRecognitionActivity extends MerchBaseActivity
{
    /**
     * Request code that onActivityResult matches to recognize the camera's reply.
     */
    private static final int REQUEST_FACE_CAPTURE = 7001;

    private CommonActionBar actionBar;
    private ImageView faceImage;
    private Button startButton;

    /**
     * Receives the camera check from FacesCheckRunnable: 1 camera present, 0 none.
     */
    Handler handler2 = new FacesMessageHandler(this);
    private Handler eventHandler = new FacesEventHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_recognition_layout);
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        faceImage = (ImageView) findViewById(R.id.iv_face_photo);
        startButton = (Button) findViewById(R.id.bt_start_face);
        actionBar.setBackListener(new FacesBackListener(this));
        startButton.setOnClickListener(this);
    }

    @Override
    public void handleCommand(ApiResult result)
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_start_face:
                // A new thread starts on every tap, so repeated taps run repeated checks.
                new Thread(new FacesCheckRunnable(this)).start();
                break;
        }
    }

    boolean isCameraAvailable()
    {
        // FEATURE_CAMERA_ANY is true for a front, back or external camera, so it does not
        // guarantee a front camera.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    private File getFaceFile()
    {
        return new File(Environment.getExternalStorageDirectory(), "face.jpg");
    }

    //调起前置摄像头拍摄人脸
    void launchLivenessActivity()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full-size image to face.jpg instead of only
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getFaceFile()));
        // This is not a standard MediaStore extra, so camera apps may ignore it and open another
        // camera.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        // With no app that handles ACTION_IMAGE_CAPTURE, startActivityForResult would throw, so a
        // dialog is shown instead.
        if (intent.resolveActivity(getPackageManager()) == null)
        {
            showOneButtonDialog(getString(R.string.face_perfect_info_text10), eventHandler);
            return;
        }
        startActivityForResult(intent, REQUEST_FACE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FACE_CAPTURE && resultCode == RESULT_OK)
        {
            // The file written through EXTRA_OUTPUT is tried first; the small "data" thumbnail
            // extra is only a fallback for camera apps that ignore EXTRA_OUTPUT.
            Bitmap bitmap = BitmapFactory.decodeFile(getFaceFile().getAbsolutePath());
            if (bitmap == null && data != null && data.getExtras() != null)
            {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            if (bitmap == null)
            {
                // With no image from either source, the result is reported through handler2 the
                // same way as a missing camera.
                handler2.sendEmptyMessage(0);
                return;
            }
            faceImage.setImageBitmap(bitmap);
            uploadFacePhoto(bitmap);
        }
    }

    //上传人脸照片，成功后由 FacesMerchantDataCallback 发起人脸比对
    private void uploadFacePhoto(Bitmap bitmap)
    {
        MerchantDataBean data;
        try
        {
            // If compression or encoding throws, the catch below closes this dialog, because no
            // request and so no callback follows.
            showProgressDialog2(getString(R.string.face_rcg_checking), false, 0);
            byte[] compressed = CommonUtils.compressBitmap(bitmap, 300);
            data = new MerchantDataBean();
            data.setMerchant_id(myApplication.getUserInfo().getMerchantId());
            data.setPhoto_name(photoKeys[9]);
            data.setExt("jpg");
            // The whole compressed array (offset 0 to its length) is encoded, because the upload
            // carries the image as text.
            data.setData(Base64Encoder.encode(compressed, 0, compressed.length));
        }
        catch (Exception e)
        {
            dismissProgress();
            return;
        }
        // Placed outside the try, so its catch covers only the preparation of the request.
        ApiClient.forHost(Device.MERCHANT_DATA_LIMIT_HOST).uploadImage(data, new FacesMerchantDataCallback(this));
    }

    void dismissProgress()
    {
        dismissProgressDialog();
    }

    //人脸比对
    void queryFaceCertify()
    {
        String merchantId = myApplication.getUserInfo().getMerchantId();
        FaceLogBean faceLog = new FaceLogBean();
        faceLog.setMerchant_id(merchantId);
        // Precondition: the application must hold merchant data whose face picture is the one just
        // uploaded.
        faceLog.setFace_recognize_facepic(myApplication.getMerchantData().getFace_recognize_facepic());
        ApiClient.forHost(Device.MERCHANT_DATA_LIMIT_HOST).autoFaceCheck(merchantId, faceLog, new FacesLimitCallback(this));
    }

    /**
     * Runs after the comparison stored the new merchant data. Passed: the face photo is submitted
     * with the application. Failed: fewer than two attempts may retry, after that only the manual
     * certification form is left.
     */
    void checkCertifyState()
    {
        MerchantDataBean merchantData = myApplication.getMerchantData();
        // Calling equalsIgnoreCase on the "1" literal means a null flag counts as a failure rather
        // than throwing.
        if ("1".equalsIgnoreCase(merchantData.getbCertifyPass()))
        {
            MerchantDataBean data = new MerchantDataBean();
            data.setMerchant_id(myApplication.getUserInfo().getMerchantId());
            data.setFace_recognize_facepic(merchantData.getFace_recognize_facepic());
            ApiClient.forHost(Device.MERCHANT_DATA_LIMIT_HOST).submitApplyPhoto(data, new FacesSubmitCallback(this));
            return;
        }
        // Only the failure path closes the progress here; on a pass the dialog stays open while
        // the photo is submitted.
        dismissProgress();
        // A missing or non-numeric count stays 0 and so allows another try; e.g. "1" offers a
        // retry, while "2" or more sends the user to manual certification.
        int count = 0;
        try
        {
            if (!TextUtils.isEmpty(merchantData.getCentifyCount()))
            {
                count = Integer.parseInt(merchantData.getCentifyCount());
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        CustomConfirmDialog dialog;
        if (count < 2)
        {
            dialog = new CustomConfirmDialog(this, 1, null, getString(R.string.face_perfect_info_text10), "好的", null);
            dialog.setListener(new FacesConfirmDialogListener(this));
        }
        else
        {
            dialog = new CustomConfirmDialog(this, 1, null, getString(R.string.face_rcg_manual_certify), "去认证", null);
            dialog.setListener(new FacesCertifiedConfirmListener(this));
        }
        dialog.show();
    }

    //人脸识别通过，提示后进入身份证反面拍摄
    void launchIdCardScan()
    {
        // The progress dialog is opened again so that showResult has a dialog to switch to the
        // pass message.
        showProgressDialog2(getString(R.string.face_rcg_checking), false, 0);
        final FacesProgressDialogListener listener = new FacesProgressDialogListener(this);
        progressDialog.showResult(true, getString(R.string.face_rcg_pass), 1500, new NewCustomProgressDialog.OnCompleteListener()
        {
            @Override
            public boolean onComplete()
            {
                return !listener.onFinish();
            }
        });
    }
}
