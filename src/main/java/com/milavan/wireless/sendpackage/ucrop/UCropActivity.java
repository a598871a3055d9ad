/*
 * Turns a picture into extracted address data. onCreate reads the input and output URIs and crop
 * options from the intent, configures the crop and overlay views, and registers with EventBus.
 * Confirm shows a progress mask, crops and saves the image, uploads the saved file and requests
 * extraction for each uploaded address; the answer comes back as a PictureAddressEvent. A usable
 * answer is returned to the caller as JSON with RESULT_OK, while failed extractions show a toast
 * and keep the screen open. Load, crop and intent errors finish with result code 96 and the
 * throwable attached.
 */
package com.milavan.wireless.sendpackage.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mtop.response.data.PictureAddressInfo;
import com.milavan.wireless.mvp.activities.base.BaseActivity;
import com.milavan.wireless.sendpackage.ucrop.view.GestureCropImageView;
import com.milavan.wireless.sendpackage.ucrop.view.OverlayView;
import com.milavan.wireless.sendpackage.ucrop.view.TransformImageView;
import com.milavan.wireless.sendpackage.ucrop.view.UCropView;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.utils.MutiPictureUploadUtil;
import com.milavan.wireless.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.ExtractPictureInfoPresenter;
import unnamed.ImageLoadListener;
import unnamed.PictureAddressEvent;

public class UCropActivity extends BaseActivity implements View.OnClickListener {

    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final int DEFAULT_COMPRESS_QUALITY = 90;
    /**
     * Gesture codes stored per tab in mAllowedGestures: SCALE enables scaling, ROTATE enables
     * rotation, ALL enables both.
     */
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;
    /**
     * A gesture array from the intent replaces the defaults only when it holds exactly this many
     * entries.
     */
    private static final int TABS_COUNT = 3;

    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;

    private int mCompressQuality = DEFAULT_COMPRESS_QUALITY;
    /**
     * One gesture code per tab; setInitialState reads only entry 0, so by default only scaling is
     * enabled.
     */
    private int[] mAllowedGestures = {SCALE, ROTATE, ALL};

    private Bitmap.CompressFormat mCompressFormat = DEFAULT_COMPRESS_FORMAT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_crop_activity);
        final Intent intent = getIntent();
        // Views are looked up first because setImageData and processOptions configure them;
        // setInitialState runs last so it sees any gesture array taken from the intent.
        initiateRootViews();
        setImageData(intent);
        setInitialState();
        // Registration happens even if setImageData has already called finish; onDestroy
        // unregisters in every case.
        EventBus.getDefault().register(this);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void initiateRootViews() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.photo_crop_titleBarView);
        titleBarView.setTitle(R.string.camera_crop_picture);
        mUCropView = (UCropView) findViewById(R.id.ucrop_picture);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();

        // mImageListener is a field initialised with the instance, so it is already set when it is
        // handed over here.
        mGestureCropImageView.setTransformImageListener(mImageListener);
        Button reChooseBtn = (Button) findViewById(R.id.crop_picture_re_choose);
        Button sureBtn = (Button) findViewById(R.id.crop_picture_sure);
        reChooseBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    private void uploadPicture(String path) {
        final List<String> localPaths = new ArrayList<>();
        localPaths.add(path);
        final MutiPictureUploadUtil mutiPictureUploadUtil = new MutiPictureUploadUtil(localPaths);
        mutiPictureUploadUtil.setMutilUploadFinishCallback(new MutiPictureUploadUtil.MutilUploadFinishCallback() {
            @Override
            public void doMutiUploadFinish() {
                mutiPictureUploadUtil.removeCallback();
                // Each uploaded address value starts its own extraction request, and onEvent
                // handles each answer separately.
                if (mutiPictureUploadUtil.localPathsMap != null) {
                    Collection<String> values = mutiPictureUploadUtil.localPathsMap.values();
                    for (String networkPath : values) {
                        //根据上传后的地址，做图片解析
                        analysisPicture(networkPath);
                    }
                }
                // A failed upload leaves no address to read, so it ends as a network error.
                if (mutiPictureUploadUtil.localPathsMap == null || mutiPictureUploadUtil.localPathsMap.isEmpty()) {
                    onEvent(new PictureAddressEvent(false, null));
                }
            }
        });
        mutiPictureUploadUtil.startMutiUploadImage();
    }

    private void analysisPicture(String networkPath) {
        // The request's outcome is not read here; this activity reacts only to PictureAddressEvent
        // through onEvent.
        ExtractPictureInfoPresenter presenter = new ExtractPictureInfoPresenter();
        presenter.requestExtractPictureInfo(networkPath);
    }

    /**
     * EventBus calls this for each posted PictureAddressEvent because of its onEvent name and the
     * registration in onCreate; uploadPicture also calls it directly when an upload yields no
     * address. Every path first hides the mask shown by the confirm button.
     */
    public void onEvent(PictureAddressEvent event) {
        showProgressMask(false);
        // On either kind of failure the screen stays open with its crop state, so the user can
        // press confirm again.
        boolean success = event.isSuccess();
        if (success) {
            final PictureAddressInfo pictureAddress = event.pictureAddress;
            if (pictureAddress == null
                    || pictureAddress.model == null) {
                //模型为空，提示用户重试
                ToastUtil.show(this, getString(R.string.extract_picture_failed_retry));
            } else {
                // The result counts as empty only when all four fields are missing; for example, a
                // model with only a name, or only a phone number, is accepted.
                if (pictureAddress.model.addressDetailDTO == null
                        && TextUtils.isEmpty(pictureAddress.model.mobilePhone)
                        && TextUtils.isEmpty(pictureAddress.model.telPhone)
                        && TextUtils.isEmpty(pictureAddress.model.name)) {
                    //识别内容为空，提示用户重试
                    ToastUtil.show(this, getString(R.string.extract_picture_failed_retry));
                } else {
                    //把识别结果带回调用方
                    Intent intentData = new Intent().putExtra("resultData", JSON.toJSONString(pictureAddress));
                    // The caller gets RESULT_OK and a JSON string under resultData, which it must
                    // parse back into PictureAddressInfo.
                    this.setResult(RESULT_OK, intentData);
                    finish();
                }
            }
        } else {
            //网络错误提示
            ToastUtil.show(this, getString(R.string.network_error_hint));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGestureCropImageView != null) {
            // Stops the crop view's running animations whenever the screen stops; the null check
            // covers a stop before the views were found.
            mGestureCropImageView.stopAnimations();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.crop_picture_re_choose) {
            finish();
        } else if (view.getId() == R.id.crop_picture_sure) {
            // The mask stays up through crop, save, upload and extraction and is hidden only in
            // onEvent; the crop error path finishes the screen instead.
            showProgressMask(true);
            cropAndSaveImage();
        }
    }

    /**
     * This method extracts all data from the incoming intent and setups views properly.
     */
    private void setImageData(@NonNull Intent intent) {
        Uri inputUri = intent.getParcelableExtra("guoguo_app.InputUri");
        Uri outputUri = intent.getParcelableExtra("guoguo_app.OutputUri");
        processOptions(intent);

        // Both URIs are required; a missing one, or an exception from setImageUri, ends the screen
        // with an error result.
        if (inputUri != null && outputUri != null) {
            try {
                mGestureCropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                setResultError(e);
                finish();
            }
        } else {
            setResultError(new NullPointerException("no picture involved"));
            finish();
        }
    }

    /**
     * This method reads the crop options from the incoming intent
     * and setups {@link OverlayView} and {@link GestureCropImageView} properly.
     */
    @SuppressWarnings("deprecation")
    private void processOptions(@NonNull Intent intent) {
        // Bitmap compression options
        String compressionFormatName = intent.getStringExtra("guoguo_app.CompressionFormatName");
        Bitmap.CompressFormat compressFormat = null;
        // A missing or empty name leaves compressFormat null, which falls back to JPEG below.
        if (!TextUtils.isEmpty(compressionFormatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }
        mCompressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

        mCompressQuality = intent.getIntExtra("guoguo_app.CompressionQuality", UCropActivity.DEFAULT_COMPRESS_QUALITY);

        // Gestures options
        int[] allowedGestures = intent.getIntArrayExtra("guoguo_app.AllowedGestures");
        // An array of any other length, such as two entries, is ignored and the defaults stay.
        if (allowedGestures != null && allowedGestures.length == TABS_COUNT) {
            mAllowedGestures = allowedGestures;
        }

        // Bitmap max size options
        mGestureCropImageView.setMaxBitmapSize(intent.getIntExtra("guoguo_app.MaxBitmapSize", 0));
        mGestureCropImageView.setMaxScaleMultiplier(intent.getFloatExtra("guoguo_app.MaxScaleMultiplier", 10.0F));
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("guoguo_app.ImageToCropBoundsAnimDuration", 500));

        // Overlay view options
        mOverlayView.setFreestyleCropEnabled(intent.getBooleanExtra("guoguo_app.FreeStyleCrop", true));

        mOverlayView.setDimmedColor(intent.getIntExtra("guoguo_app.DimmedLayerColor", getResources().getColor(R.color.ucrop_color_default_dimmed)));
        mOverlayView.setCircleDimmedLayer(intent.getBooleanExtra("guoguo_app.CircleDimmedLayer", false));

        mOverlayView.setShowCropFrame(intent.getBooleanExtra("guoguo_app.ShowCropFrame", true));
        mOverlayView.setCropFrameColor(intent.getIntExtra("guoguo_app.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        mOverlayView.setCropFrameStrokeWidth(intent.getIntExtra("guoguo_app.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.gallery_grid_ver_space)));

        mOverlayView.setShowCropGrid(intent.getBooleanExtra("guoguo_app.ShowCropGrid", true));
        mOverlayView.setCropGridRowCount(intent.getIntExtra("guoguo_app.CropGridRowCount", 2));
        mOverlayView.setCropGridColumnCount(intent.getIntExtra("guoguo_app.CropGridColumnCount", 2));
        mOverlayView.setCropGridColor(intent.getIntExtra("guoguo_app.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        mOverlayView.setCropGridStrokeWidth(intent.getIntExtra("guoguo_app.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.corner_sendrecord)));

        // Aspect ratio options
        mGestureCropImageView.setTargetAspectRatio(0);
        // Result bitmap max size options
        int maxSizeX = intent.getIntExtra("guoguo_app.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("guoguo_app.MaxSizeY", 0);

        // Result size limits apply only as a pair: with MaxSizeX 800 and MaxSizeY 0, neither limit
        // is set.
        if (maxSizeX > 0 && maxSizeY > 0) {
            mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
            mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }

    private void setInitialState() {
        // Applies the first tab's gesture code; with the defaults that is SCALE, so scaling is on
        // and rotation is off.
        setAllowedGestures(0);
    }

    private void setAllowedGestures(int tab) {
        // A code of ALL (3) enables both gestures; ROTATE (2) enables only rotation and SCALE (1)
        // only scaling.
        mGestureCropImageView.setScaleEnabled(mAllowedGestures[tab] == ALL || mAllowedGestures[tab] == SCALE);
        mGestureCropImageView.setRotateEnabled(mAllowedGestures[tab] == ALL || mAllowedGestures[tab] == ROTATE);
    }

    /**
     * Crops image with specified scale and aspect ratio
     */
    protected void cropAndSaveImage() {
        mGestureCropImageView.cropImage(
                mCompressFormat, mCompressQuality,
                new ImageLoadListener() {//Callback for the crop result.
                    @Override
                    public void onImageLoaded(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                        // Only the saved file's path is used; that file is uploaded and the
                        // uploaded address is then sent for extraction.
                        uploadPicture(resultUri.getPath());
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        setResultError(t);
                        finish();
                    }
                });
    }

    /**
     * Sets the error result.
     *
     * @param throwable the exception with error description
     */
    protected void setResultError(Throwable throwable) {
        // The throwable goes in as a Serializable extra under guoguo_app.Error, with result code
        // 96.
        setResult(96, new Intent().putExtra("guoguo_app.Error", throwable));
    }

    /**
     * Listener for image transform and load events.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onScaleChanged(float currentScale) {
        }

        @Override
        public void onAngleChanged(float currentAngle) {
        }

        @Override
        public void onLoadComplete() {
            // Fades the crop view to full opacity over 300 ms, with an accelerating curve, once
            // the image has loaded.
            mUCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // A load failure ends the screen the same way as a bad intent: an error result, then
            // finish.
            setResultError(e);
            finish();
        }

    };
}
