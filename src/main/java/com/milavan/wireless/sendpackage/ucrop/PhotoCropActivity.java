/*
 * Screen for a picture chosen elsewhere: its path arrives in the EXTRA_PHOTO_PATH extra, and two
 * buttons either return to the gallery for another choice or upload the picture. onCreate reads
 * the extra before wiring the buttons, and the screen uses no presenter.
 */
package com.milavan.wireless.sendpackage.ucrop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.milavan.commonlibrary.router.Router;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mvp.activities.base.BaseActivity;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.utils.MutiPictureUploadUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePresenter;

public class PhotoCropActivity extends BaseActivity implements View.OnClickListener {

    private String mImagePath;
    public static final String EXTRA_PHOTO_PATH = "photo_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_crop_activity);
        getData();
        initView();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void getData(){
        // A missing intent, missing extras or an empty path all leave mImagePath null.
        if (getIntent() != null && getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            if (!TextUtils.isEmpty(bundle.getString(EXTRA_PHOTO_PATH))){
                mImagePath = bundle.getString(EXTRA_PHOTO_PATH);
            }
        }
    }

    private void initView(){
        TitleBarView titleBarView = (TitleBarView)findViewById(R.id.photo_crop_titleBarView);
        titleBarView.setTitle(R.string.camera_crop_picture);
        Button reChooseBtn = (Button)findViewById(R.id.crop_picture_re_choose);
        Button sureBtn = (Button)findViewById(R.id.crop_picture_sure);
        reChooseBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    /**
     * 再次触发，选择图片
     */
    private void selectPic(){
        // Finishing right after starting the gallery route takes this screen off the back stack,
        // so the gallery does not return to it.
        Router.from(this).forResult(165).toUri("guoguo://go/image_gallery");
        finish();
    }

    /**
     * 选择图片，触发上传
     */
    private void uploadPic(){
        List<String> localPaths = new ArrayList<>();
        // The single path is wrapped in a list because the upload utility takes a list; a null
        // mImagePath is added as it is.
        localPaths.add(mImagePath);
        final MutiPictureUploadUtil mutiPictureUploadUtil = new MutiPictureUploadUtil(localPaths);
        mutiPictureUploadUtil.setMutilUploadFinishCallback(new MutiPictureUploadUtil.MutilUploadFinishCallback() {
            @Override
            public void doMutiUploadFinish() {
                // The finish callback only detaches itself from the utility; the screen stays open
                // after the upload.
                mutiPictureUploadUtil.removeCallback();
            }
        });
        mutiPictureUploadUtil.startMutiUploadImage();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.crop_picture_re_choose){
            selectPic();
        }else if (view.getId() == R.id.crop_picture_sure){
            uploadPic();
        }
    }
}
