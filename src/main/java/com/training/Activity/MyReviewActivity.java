/*
 * Lets the user write a review for the course passed in the "bean" extra, attach up to six gallery
 * or camera images, and submit both. On submit, the selected images are uploaded one at a time as
 * OkGo multipart posts. Each successful upload starts the next one and adds the returned URL to a
 * shared StringBuilder, separated by commas. After the last image, addReview sends the text, the
 * URL list, the user id and the course id through the presenter. The count and stringBuilder
 * fields are reset on every tap of the upload button. The progress dialog is dismissed on a failed
 * upload, on a failed presenter call, or when the reply arrives.
 */
package com.training.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.training.Adapter.CourseReviewUploadImgAdapter;
import com.training.Base.BaseActivity;
import com.training.Base.Mvp.Presenter.CurrencyPresenter;
import com.training.Base.Mvp.View.CurrencyView;
import com.training.Bean.CourseDetailBean;
import com.training.Bean.Result2Bean;
import com.training.Bean.UploadImgEntity;
import com.training.R;
import com.training.Utils.Const;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyReviewActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    private EditText et_content;
    private TextView tv_upload;
    private RecyclerView recyclerView;
    /**
     * Selected media shared with the adapter by reference, so changing this list and calling
     * notifyDataSetChanged is how the grid is updated.
     */
    private List<LocalMedia> mList=new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Number of uploads started in the current submission; because it is incremented before each
     * request, inside the success callback it also equals the index of the next image to send.
     */
    private int count;
    /**
     * Comma-joined image URLs returned by the upload endpoint, sent as the "pic" field; it is
     * cleared on each submit so a retry does not keep URLs from an earlier attempt.
     */
    private StringBuilder stringBuilder=new StringBuilder();
    CourseReviewUploadImgAdapter courseReviewUploadImgAdapter;
    CourseDetailBean.DataBean bean;


    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        // The course being reviewed; only its id is used, when the review is sent.
        bean= (CourseDetailBean.DataBean) getIntent().getSerializableExtra("bean");
        et_content=(EditText) findViewById(R.id.et_content);
        tv_upload=(TextView) findViewById(R.id.tv_upload);
        recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        courseReviewUploadImgAdapter=new CourseReviewUploadImgAdapter();
        courseReviewUploadImgAdapter.setData(mList);
        courseReviewUploadImgAdapter.setOnItemClickListener(new CourseReviewUploadImgAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // A position equal to the list size is past the last image, so it opens the
                // picker; any smaller position previews the selected images in full screen,
                // starting at the tapped one.
                if(position==mList.size()){
                    initPicSelector();
                }else{
                    PictureSelector.create(MyReviewActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .openExternalPreview(position, mList);
                }
            }

            @Override
            public void onClickDeleteListener(int position) {
                // Removes the image from the shared list and redraws the whole grid, so the
                // positions of the later images shift down by one.
                mList.remove(position);
                courseReviewUploadImgAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(courseReviewUploadImgAdapter);

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the branch is chosen, so the branch that only shows a
                // message must dismiss it again.
                progressDialog.show();
                count=0;
                stringBuilder.setLength(0);
                // Text with no images skips uploading entirely. Any image, with or without text,
                // starts the upload chain at index 0, and addReview then runs after the last
                // upload succeeds.
                if(!TextUtils.isEmpty(et_content.getText().toString()) && mList.size()==0){
                    addReview();
                }else if(mList.size()!=0){
                    uploadImg(mList.get(0).getCompressPath());
                }else{
                    showToast("\u8bf7\u586b\u5199\u4fe1\u606f");
                    progressDialog.dismiss();
                }
            }
        });

        // Created after the listeners are attached, but before any tap can happen, so
        // progressDialog is already set when the click handler uses it.
        initProgressDialog();
    }

    /**
     * Opens a multi-select image picker with the camera allowed, up to 6 images in a 4-column
     * grid, cropping and compression on, and output written to Const.IMG_PATH. The selection
     * returns to onActivityResult under request code 188, and uploadImg sends each item's
     * compressed path.
     */
    private void initPicSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .maxSelectNum(6)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.JPEG)
                .isZoomAnim(true)
                .setOutputCameraPath(Const.IMG_PATH)
                .enableCrop(true)// 是否裁剪
                .compress(true)
                .compressSavePath(Const.IMG_PATH)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .showCropGrid(true)
                .forResult(188);
    }
    private void initProgressDialog() {
        progressDialog=new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("\u4e0a\u4f20\u4e2d...");
        // Not cancelable, so the user cannot close the dialog while uploads or the review request
        // are still running.
        progressDialog.setCancelable(false);
    }

    /**
     * Recursive upload chain. For example, with three images, the first call runs with count 1;
     * its success appends url1 and "," and uploads index 1 (count 2). That success appends url2
     * and "," and uploads index 2 (count 3). Now count equals the list size, so url3 is appended
     * with no comma and addReview sends "url1,url2,url3".
     */
    private void uploadImg(String path){
        File file=new File(path);
        count++;
        OkGo.<String>post(urlManage.APP_URL+"?m=api&c=Member&a=oss_add")
                .tag(this)
                .params("img", file)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UploadImgEntity result=null;
                        try {
                            // Parsing errors are caught, so a non-JSON body gives a null result
                            // and takes the failure branch instead of throwing.
                            result= new Gson().fromJson(response.body(), UploadImgEntity.class);
                        } catch (JsonSyntaxException e) {
                            // An unparsable body is a failed upload, as below
                        }
                        // Only code 1 counts as success; any other code, or an unreadable body,
                        // stops the chain and tells the user.
                        if(result!=null&&result.getCode()==1){
                            stringBuilder.append(result.getUrl());
                            if(count != mList.size()){
                                stringBuilder.append(",");
                                uploadImg(mList.get(count).getCompressPath());
                            }else{
                                addReview();
                            }
                        }else{
                            progressDialog.dismiss();
                            showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport error only logs and closes the dialog; the URLs gathered so
                        // far stay in stringBuilder until the next tap resets them.
                        Log.e("ss",""+response.getException().getMessage());
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                    }
                });

    }
    /**
     * Builds and sends the review request; it is called directly for text-only reviews, and at the
     * end of the upload chain when images were chosen.
     */
    private void addReview() {
        Log.e("ss",stringBuilder.toString());
        // Repeats the check for the case with no text and no images.
        if(TextUtils.isEmpty(et_content.getText().toString()) && mList.size()==0){
            showToast("\u8bf7\u586b\u5199\u8bc4\u8bba\u5185\u5bb9");
            return;
        }
        HashMap<String,String> map=new HashMap<>();
        map.put("user_id",shareference.getUserId());
        map.put("content",et_content.getText().toString());
        map.put("pic",stringBuilder.toString());
        map.put("id",bean.getId());
        // Request type 2 is the type handled by requestCurrencyView when the reply comes back.
        getP().requestGet2(2,urlManage.APP_URL+"?m=api&c=Course&a=comment_edc",map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picture library's cache directory when the screen closes.
        PictureFileUtils.deleteCacheDirFile(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the request code in initPicSelector. The new selection replaces the
                // whole list, because the picker is not given the earlier selection.
                case 188:
                    if(data!=null){
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        mList.clear();
                        mList.addAll(selectList);
                        courseReviewUploadImgAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        progressDialog.dismiss();
        showToast("\u8bc4\u8bba\u5931\u8d25");
    }

    @Override
    public void requestCurrencyView(int requestType, String response) {
        switch (requestType){
            case 2:{
                Result2Bean resultEntity=new Gson().fromJson(response,Result2Bean.class);
                // Code "1" means the review was saved; RESULT_OK lets the screen that opened this
                // one know a review was added before it closes.
                if(resultEntity.getCode().equals("1")){
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    setResult(RESULT_OK);
                    showToast("\u8bc4\u8bba\u6210\u529f");
                    finish();
                }else{
                    progressDialog.dismiss();
                    // On any other code, the server's info text is shown and the screen stays open
                    // so the user can try again.
                    showToast(resultEntity.getInfo());
                }
                break;
            }
        }
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.activity_my_review;
    }

    @Override
    protected String settitle() {
        return "\u8bc4\u4ef7";
    }
}
