/*
 * Collects a user's opinion text, optional contact info and optional photo, and submits them to
 * the web API under the logged-in user's merchant id. Choosing a photo starts from a bottom dialog
 * offering camera or album, and results return to onActivityResult keyed by request code. Camera
 * shots and album picks go to the host's ImageSelectListener as file paths, while a result
 * carrying a "path" extra is decoded and uploaded as base64. Both network calls show a loading
 * dialog and then run asynchronously, with their outcomes handled by the callback objects passed
 * to enqueue.
 */
package com.ixdevo.mach.android.openpos.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.android.lepos.Base64Encoder;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.mgccardbean.MgcCardAuthBean;
import com.ixdevo.mach.android.openpos.merchantdata.PhotoKeys;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomiOSDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 提交意见
 */

public class MyOpinionFragment extends Fragment{

    @BindView(R.id.myopinion_edit)
    EditText myopinion_edit;
    @BindView(R.id.myopinion_text)
    TextView myopinion_text;
    @BindView(R.id.myopinion_update)
    ImageView myopinion_update;
    @BindView(R.id.myopinion_connect_edit)
    EditText myopinion_connect_edit;
    @BindView(R.id.bt_opinion_up)
    Button bt_opinion_up;

    /**
     * Sent with every opinion; it starts empty, and this class only reads it.
     */
    String photoUrl = "";

    /**
     * Set by the host before image results arrive; if it is null, selections are silently dropped.
     */
    ImageSelectListener imageListener;

    ProgressListener progressListener;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_opinion, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because the views bound in onCreateView must already exist.
        bindListeners();
    }

    public void setImageListener(ImageSelectListener listener){
        this.imageListener = listener;
    }

    public void setProgressListener(ProgressListener listener){
        this.progressListener = listener;
    }

    private void bindListeners() {
        myopinion_edit.addTextChangedListener(new PhotoTextWatcher(this));
    }

    @OnClick(R.id.myopinion_update)
    public void selectImg() {
        // Camera is listed first, then album, with a cancel label and no title.
        ArrayList<String> listTextArray = new ArrayList<>();
        listTextArray.add("拍照");
        listTextArray.add("从手机相册选择");
        CustomListBottomiOSDialog mCustomListBottomiOSDialog = new CustomListBottomiOSDialog(getActivity(), true, "", "取消", listTextArray);
        mCustomListBottomiOSDialog.setListener(new PhotoSourceDialogListener(this));
        mCustomListBottomiOSDialog.show();
    }

    @OnClick(R.id.bt_opinion_up)
    public void opinionUp() {
        submitOpinion();
    }

    private void submitOpinion() {
        String suggest = myopinion_edit.getText().toString();
        // An empty opinion is ignored without feedback; the contact field may be empty.
        if (TextUtils.isEmpty(suggest))
            return;
        String contact = myopinion_connect_edit.getText().toString();
        MyApplication app = (MyApplication) getActivity().getApplication();
        DialogUtil.showLoading(getActivity(), getString(R.string.hint_processing_pls_wait));
        // Needs an attached activity and a logged-in user, since both the application and its user
        // info are dereferenced. The request runs asynchronously, and OpinionSubmitCallback
        // receives this fragment.
        ApiFactory.createApi(Device.IXDEVO_WEB_HOST).submitOpinion(app.getUserInfo().getMerchantId(), suggest, photoUrl, contact)
                .enqueue(new OpinionSubmitCallback(this));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil2.logDebug("MyOpinionFragment", "onActivityResult--requestCode--" + requestCode + "--resultCode--" + resultCode);

        switch (requestCode) {
            // The camera result's data is not read; the photo is expected at temp.jpg in the root
            // of external storage. Width and height are passed as 0 and takePhoto as true.
            case 6000://拍照
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        File f = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                        if (imageListener != null)
                            imageListener.onImageSelected(0, 0, f.getAbsolutePath(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Album pick: a URI with no authority, such as a file URI, is used by its path
            // directly, while a content URI is resolved to a file path through the MediaStore DATA
            // column.
            case 6001:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        String photoPath = photoUri.getPath();
                        if (!TextUtils.isEmpty(photoUri.getAuthority())) {
                            Cursor cursor = getActivity().getContentResolver().query(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            // A null cursor, or one with no readable row, shows an image-not-found
                            // toast and returns without notifying the listener.
                            if (cursor == null) {
                                Toast.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                boolean found = cursor.moveToFirst() && columnIndex >= 0;
                                if (found)
                                    photoPath = cursor.getString(columnIndex);
                                // The cursor is closed before the found check so that it is closed
                                // on both paths.
                                cursor.close();
                                if (!found) {
                                    Toast.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        if (imageListener != null)
                            imageListener.onImageSelected(0, 0, photoPath, false);
                    }
                }
                break;
            case 6002:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // decodeFile returns null for a missing or undecodable file, and then nothing
                    // is uploaded.
                    Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("path"));
                    if (bitmap != null)
                        uploadPhoto(bitmap);
                }
                break;
        }
    }

    /**
     * Host callback for picked images. This fragment only calls onImageSelected, always with 0 for
     * width and height, with takePhoto true for camera shots and false for album picks.
     */
    public interface ImageSelectListener {
        void onImageSelected(double width, double height, String path, boolean takePhoto);

        void onCancel();

        void onDismiss();
    }

    public interface ProgressListener{
        void onProgress(int progress);
    }

    private void uploadPhoto(Bitmap bitmap){
        DialogUtil.showLoading(getActivity(), getString(R.string.hint_uploading_pls_wait));
        // The bitmap is compressed to bytes, and the whole array is base64-encoded into the
        // request body.
        byte[] photoBytes = DialogUtil.compressBitmap(bitmap, 300);
        String base64String = Base64Encoder.encode(photoBytes, 0, photoBytes.length);
        MgcCardAuthBean paramBean = new MgcCardAuthBean();
        MyApplication application = (MyApplication) getActivity().getApplication();
        paramBean.setMerchant_id(application.getUserInfo().getMerchantId());
        // Uploads under the first photo key with a jpg extension, tied to the current merchant id;
        // ImageUploadCallback receives this fragment and the bitmap.
        paramBean.setPhoto_name(PhotoKeys.photoKeys[0]);
        paramBean.setExt("jpg");
        paramBean.setData(base64String);
        ApiFactory.createApi(Device.IXDEVO_WEB_HOST).uploadImage(paramBean)
                .enqueue(new ImageUploadCallback(this, bitmap));
    }

    @OnClick(R.id.myopinion_rl)
    public void showInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown; with
        // HIDE_NOT_ALWAYS, a keyboard shown with SHOW_FORCED is not hidden by the toggle.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
