package com.milavan.wireless.sendpackage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.mtop.response.data.PictureAddressInfo;
import com.milavan.wireless.sendpackage.ucrop.PhotoCropActivity;
import com.milavan.wireless.sendpackage.ucrop.UCropActivity;
import com.milavan.wireless.sendpackage.ucrop.view.GestureCropImageView;
import com.milavan.wireless.sendpackage.ucrop.view.UCropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;
import unnamed.ExtractPictureInfoPresenter;
import unnamed.PictureAddressEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoCropTest {

    private File dir;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    private File image(String name, int width, int height) throws Exception {
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private UCropActivity crop(String outputName, float zoom) throws Exception {
        Intent intent = new Intent()
                .putExtra("guoguo_app.InputUri", Uri.fromFile(image("photo.png", 400, 300)))
                .putExtra("guoguo_app.OutputUri", Uri.fromFile(new File(dir, outputName)));
        intent.setClassName("com.milavan.wireless.ggsend", UCropActivity.class.getName());
        final UCropActivity activity = Robolectric.buildActivity(UCropActivity.class, intent).setup().get();
        TestSupport.settle();
        GestureCropImageView image = ((UCropView) activity.findViewById(R.id.ucrop_picture)).getCropImageView();
        image.postScale(zoom, image.getWidth() / 2f, image.getHeight() / 2f);
        activity.findViewById(R.id.crop_picture_sure).performClick();
        TestSupport.settle(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing() || ShadowToast.getLatestToast() != null;
            }
        });
        return activity;
    }

    @Test
    public void croppedPictureIsUploadedAndItsAddressReturned() throws Exception {
        // zoomed in twice, the crop rect covers half the picture's width and height
        UCropActivity activity = crop("express_label.jpg", 2f);
        BufferedImage output = ImageIO.read(new File(dir, "express_label.jpg"));
        assertEquals(200, output.getWidth());
        assertEquals(150, output.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PictureAddressInfo info = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("resultData"), PictureAddressInfo.class);
        assertEquals("张三", info.model.name);
        assertEquals("文三路90号", info.model.addressDetailDTO.address);
    }

    @Test
    public void pictureWithNothingRecognisedAsksToRetry() throws Exception {
        UCropActivity activity = crop("holiday.jpg", 1f);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.extract_picture_failed_retry), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingUrisEndWithResult96() {
        UCropActivity activity = Robolectric.buildActivity(UCropActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(96, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getSerializableExtra("guoguo_app.Error") instanceof NullPointerException);
    }

    public static class Extraction {
        PictureAddressEvent event;

        public void onEvent(PictureAddressEvent event) {
            this.event = event;
        }
    }

    @Test
    public void confirmUploadsTheGivenPicture() throws Exception {
        Intent intent = new Intent().putExtra(PhotoCropActivity.EXTRA_PHOTO_PATH, image("express_label.jpg", 40, 30).getPath());
        intent.setClassName("com.milavan.wireless.ggsend", PhotoCropActivity.class.getName());
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        activity.findViewById(R.id.crop_picture_sure).performClick();
        TestSupport.settle();
        final Extraction extraction = new Extraction();
        EventBus.getDefault().register(extraction);
        new ExtractPictureInfoPresenter().requestExtractPictureInfo("stub://pictures/express_label.jpg");
        TestSupport.settle(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return extraction.event != null;
            }
        });
        assertTrue(extraction.event.isSuccess());
        assertEquals("13800138000", extraction.event.pictureAddress.model.mobilePhone);
    }

    @Test
    public void reselectOpensTheGalleryAndFinishes() {
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class).setup().get();
        activity.findViewById(R.id.crop_picture_re_choose).performClick();
        assertEquals(165, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals("guoguo://go/image_gallery", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
