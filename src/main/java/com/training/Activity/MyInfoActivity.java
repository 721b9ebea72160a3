/*
 * Shows the signed-in user's phone, nickname and avatar, read from shared preferences, and lets
 * the user change the nickname and avatar. Tapping the avatar opens an image picker with crop and
 * compression. The picked file comes back through onActivityResult and is uploaded, and the
 * server's URL is kept in newAvatar. The modify button checks the input, then posts only the
 * changed fields. A successful reply writes the values back to preferences and finishes with
 * RESULT_OK. Both the upload and the save use the one progressDialog.
 */
package com.training.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.ResultEntity;
import com.training.Bean.UploadImgEntity;
import com.training.R;
import com.training.Utils.Const;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 个人信息
 */
public class MyInfoActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {

    private TextView tv_mobile_et;
    EditText tv_nick_et;
    private CircleImageView iv_avater;

    private TextView tv_modify;
    /**
     * oldNick and userId come from preferences in initview; onClick and modifyAvater compare the
     * typed nickname against oldNick to see whether it changed.
     */
    private String oldNick, userId;
    /**
     * newAvatar stays null until an upload returns code 1; while it is empty, saving sends no
     * avatar and keeps oldAvatar.
     */
    private String oldAvatar, newAvatar;

    ProgressDialog progressDialog;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        tv_mobile_et = (TextView) findViewById(R.id.tv_mobile_et);
        tv_nick_et = (EditText) findViewById(R.id.tv_nick_et);
        iv_avater = (CircleImageView) findViewById(R.id.iv_avater);
        tv_modify = (TextView) findViewById(R.id.tv_modify);
        iv_avater.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        initProgressDialog();
        // These are read before the fields are filled, so the edit box starts with exactly the
        // stored nickname that later comparisons use.
        oldNick = shareference.getUserNick();
        oldAvatar = shareference.getUserHeaderImgUrl();
        userId = shareference.getUserId();
        tv_nick_et.setText(oldNick);
        tv_mobile_et.setText(shareference.getUserLoginPhone());

        // The placeholder and error images are the same default, so an empty or unreachable stored
        // URL still shows the default avatar.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_default_avater);
        options.error(R.drawable.ic_default_avater);

        // Tapping the phone number opens ModifyMobileActivity with the current number as the
        // "phone" extra.
        tv_mobile_et.setOnClickListener(this);

        Glide.with(this).load(oldAvatar).apply(options).into(iv_avater);
    }

    /**
     * 所有视图处理放在这里
     */
    @Override
    public void requestCurrencyView(int requestType, String body) {
        // The dialog is dismissed for every reply type, since modifyAvater showed it before
        // posting.
        progressDialog.dismiss();
        // Type 1 is the edit_member_info post from modifyAvater; type 2 is the id modifyNick
        // passes.
        if (requestType == 1) {
            ResultEntity resultEntity = new Gson().fromJson(body, ResultEntity.class);
            if (resultEntity.getCode() == 1) {
                Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
                Log.e("ss", "requestCurrencyView=" + newAvatar);
                // With no upload, oldAvatar is saved again, so preferences keep the previous
                // avatar rather than an empty URL.
                if (TextUtils.isEmpty(newAvatar))
                    newAvatar = oldAvatar;
                // The nickname is saved as currently typed, whether or not it differs from
                // oldNick.
                shareference.saveUserLoginInfo(userId, newAvatar, tv_nick_et.getText().toString());

                shareference.saveUserHeaderImgUrl(newAvatar);
                // RESULT_OK tells the calling screen that the profile changed.
                setResult(RESULT_OK);
                finish();

            }
        } else if (requestType == 2) {
            progressDialog.dismiss();

        }
    }


    @Override
    public void requestCurrencyViewFailed() {
        progressDialog.dismiss();
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.activity_my_info;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "个人信息";
    }


    /**
     * The picker takes one image from the gallery or camera, with free-style crop and compression
     * saved under Const.IMG_PATH; request code 188 is matched in onActivityResult.
     */
    private void initPicSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.JPEG)
                .isZoomAnim(true)
                .setOutputCameraPath(Const.IMG_PATH)
                .enableCrop(true)
                .compress(true)
                .compressSavePath(Const.IMG_PATH)
                .freeStyleCropEnabled(true)
                .showCropGrid(true)
                .forResult(188);

    }


    private void uploadImg(String path) {
        File file = new File(path);
        // The modal dialog keeps modify from being tapped till the upload's url is known
        progressDialog.show();
        // Multipart POST with the file under "img", tagged with this activity; the reply arrives
        // in one of the callbacks below.
        OkGo.<String>post(urlManage.APP_URL + "?m=api&c=Member&a=oss_add").tag(this).params("img", file).isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                UploadImgEntity uploadEntity = new Gson().fromJson(response.body(), UploadImgEntity.class);
                // If Gson returns null for an empty body, nothing more happens; the dialog is
                // already closed.
                if (uploadEntity == null) return;
                if (uploadEntity.getCode() == 1) {
                    newAvatar = uploadEntity.getUrl();
                    Log.e("ss", "newAvatar=" + newAvatar);
                } else {
                    // A non-1 code goes through onError, so the same toast and avatar revert
                    // apply; here getException may be null and is logged as "null".
                    onError(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                progressDialog.dismiss();
                Log.e("ss", String.valueOf(response.getException()));
                showToast("头像上传失败");
                // Back to the avatar that saving keeps
                Glide.with(MyInfoActivity.this).load(TextUtils.isEmpty(newAvatar) ? oldAvatar : newAvatar).into(iv_avater);
            }
        });
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("上传中...");
        // The dialog cannot be cancelled, so Back does not close it while a request runs.
        progressDialog.setCancelable(false);
    }

    /**
     * Sends the typed nickname as a GET under request type 2.
     */
    private void modifyNick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", shareference.getUserId());
        params.put("nickname", tv_nick_et.getText().toString());
        getP().requestGet2(2, urlManage.APP_URL + "?m=api&c=Member&a=nickname_edit", params);
    }


    /**
     * user_id is always sent. The avatar is sent only after a successful upload, and the nickname
     * only when it differs from oldNick. If only the avatar changed, the post has no nickname.
     */
    private void modifyAvater() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", shareference.getUserId());
        if (!TextUtils.isEmpty(newAvatar)) {
            params.put("avatar", newAvatar);
        }
        if (!tv_nick_et.getText().toString().equals(oldNick))
            params.put("nickname", tv_nick_et.getText().toString());
        getP().requestPost2(1, urlManage.APP_URL + "?m=api&c=Member&a=edit_member_info", params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with data is handled; 188 matches the code used in
        // initPicSelector.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 188) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                // The compressed local file is shown at once, before the upload finishes; with
                // compress(true) the compress path is the one used.
                Glide.with(this).load(list.get(0).getCompressPath()).into(iv_avater);
                uploadImg(list.get(0).getCompressPath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avater:
                initPicSelector();
                break;
            case R.id.tv_modify:
                // Rejects a save when the nickname box is empty and no avatar has been uploaded.
                if (TextUtils.isEmpty(tv_nick_et.getText().toString()) && TextUtils.isEmpty(newAvatar)) {
                    showToast("内容不能为空");
                    return;
                }
                // Closes without a request when the nickname matches oldNick and no new avatar
                // exists, e.g. the user opened the screen and tapped modify.
                if (oldNick.equals(tv_nick_et.getText().toString()) && TextUtils.isEmpty(newAvatar)) {
                    showToast("修改成功");
                    finish();
                    break;
                }
                modifyAvater();
                break;
            case R.id.tv_mobile_et:
                startActivity(new Intent(this, ModifyMobileActivity.class).putExtra("phone", tv_mobile_et.getText().toString()));
                break;
        }
    }
}
