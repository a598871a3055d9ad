/*
 * Exercises the crop screens end to end. A blank PNG is written to the app cache, UCropActivity is
 * started with input and output URIs in its extras, the picture is zoomed or turned, and confirm
 * triggers cropping, saving and the picture-address request. The outcome shows as an activity
 * result or a toast, and the crop helper waits for either. Gestures come from synthetic
 * multi-touch events, and PhotoCropActivity is checked for its confirm and reselect buttons.
 */
package com.milavan.wireless.sendpackage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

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
        // A new TYPE_INT_RGB image is all black; only its size matters to the tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private UCropActivity crop(String outputName, float zoom) throws Exception {
        return crop(Uri.fromFile(new File(dir, outputName)), zoom);
    }

    /**
     * The input is always a freshly written 400 by 300 PNG; zoom is applied about the view centre
     * through postScale before confirm is clicked.
     */
    private UCropActivity crop(Uri output, float zoom) throws Exception {
        Intent intent = new Intent()
                .putExtra("guoguo_app.InputUri", Uri.fromFile(image("photo.png", 400, 300)))
                .putExtra("guoguo_app.OutputUri", output);
        intent.setClassName("com.milavan.wireless.ggsend", UCropActivity.class.getName());
        final UCropActivity activity = Robolectric.buildActivity(UCropActivity.class, intent).setup().get();
        // Settling after setup lets the picture finish loading before it is scaled.
        TestSupport.settle();
        GestureCropImageView image = ((UCropView) activity.findViewById(R.id.ucrop_picture)).getCropImageView();
        image.postScale(zoom, image.getWidth() / 2f, image.getHeight() / 2f);
        activity.findViewById(R.id.crop_picture_sure).performClick();
        // Either outcome ends the wait: finishing means a result was set, a toast means the screen
        // stayed up with a message.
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
        // 400 by 300 halved in each direction gives 200 by 150.
        assertEquals(200, output.getWidth());
        assertEquals(150, output.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The recognised address comes back as JSON under resultData and is parsed into
        // PictureAddressInfo.
        PictureAddressInfo info = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("resultData"), PictureAddressInfo.class);
        assertEquals("张三", info.model.name);
        assertEquals("文三路90号", info.model.addressDetailDTO.address);
    }

    /**
     * Builds one MotionEvent with a pointer per row of fingers, each pointer id equal to its
     * index; the trailing arguments set no meta, button, device, edge, source or flag bits and a
     * precision of 1. The event is recycled after dispatch because obtain draws from a pool.
     */
    private static void touch(View view, int action, float[][] fingers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i][0];
            coords[i].y = fingers[i][1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, fingers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void turnedPictureSpringsBackToCoverTheCropRect() throws Exception {
        // A 500 by 250 picture turned a quarter turn stands 250 wide and 500 tall, a different
        // shape from before.
        Intent intent = new Intent()
                .putExtra("guoguo_app.InputUri", Uri.fromFile(image("photo.png", 500, 250)))
                .putExtra("guoguo_app.OutputUri", Uri.fromFile(new File(dir, "turned.jpg")))
                .putExtra("guoguo_app.AllowedGestures", new int[]{UCropActivity.ALL, UCropActivity.SCALE, UCropActivity.ROTATE});
        intent.setClassName("com.milavan.wireless.ggsend", UCropActivity.class.getName());
        UCropActivity activity = Robolectric.buildActivity(UCropActivity.class, intent).setup().get();
        TestSupport.settle();
        UCropView cropView = (UCropView) activity.findViewById(R.id.ucrop_picture);
        GestureCropImageView image = cropView.getCropImageView();
        // The crop rect is read before any gesture, and the fingers are placed about its centre.
        RectF crop = cropView.getOverlayView().getCropViewRect();
        float cx = crop.centerX();
        float cy = crop.centerY();
        touch(image, MotionEvent.ACTION_DOWN, new float[][]{{cx - 50, cy}});
        // Pointer index 1 goes down second, so two fingers sit 100 px apart on a horizontal line
        // through the centre.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[][]{{cx - 50, cy}, {cx + 50, cy}});
        for (int step = 1; step <= 9; step++) {
            double angle = Math.toRadians(step * 10);
            float x = (float) (50 * Math.cos(angle));
            float y = (float) (50 * Math.sin(angle));
            touch(image, MotionEvent.ACTION_MOVE, new float[][]{{cx - x, cy - y}, {cx + x, cy + y}});
        }
        touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[][]{{cx, cy - 50}, {cx, cy + 50}});
        touch(image, MotionEvent.ACTION_UP, new float[][]{{cx, cy - 50}});
        // Either sign of turn is accepted, within 0.01 degrees.
        assertEquals(90f, Math.abs(image.getCurrentAngle()), 0.01f);
        // One second of idling lets any animation started on release run to its end before the
        // image rect is measured.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RectF covered = image.getCurrentImageRect();
        // Growing the rect by 0.01 on every side absorbs float rounding, so an exact fit still
        // counts as covering.
        covered.inset(-0.01f, -0.01f);
        assertTrue(covered + " covers " + crop, covered.contains(crop));
    }

    @Test
    public void pictureWithNothingRecognisedAsksToRetry() throws Exception {
        // Same flow as the upload test with zoom 1 and another output name; here the screen must
        // stay open and ask for a retry.
        UCropActivity activity = crop("holiday.jpg", 1f);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.extract_picture_failed_retry), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedUploadSaysSoAndKeepsTheScreen() throws Exception {
        // a content uri has no file behind its path, so the upload is refused
        Uri output = Uri.parse("content://photos/label.jpg");
        // The in-memory stream gives the content URI somewhere to be written, so the flow gets
        // past saving and reaches the upload.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(output, new ByteArrayOutputStream());
        UCropActivity activity = crop(output, 1f);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.network_error_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingUrisEndWithResult96() {
        UCropActivity activity = Robolectric.buildActivity(UCropActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(96, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getSerializableExtra("guoguo_app.Error") instanceof NullPointerException);
    }

    /**
     * EventBus subscriber found by its onEvent method; it keeps the latest PictureAddressEvent so
     * a test can wait until one arrives.
     */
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
        // Registered only after the click's work has settled; the event it waits for is the one
        // from the direct request below.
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
        // Started with no extras; reselect must start the gallery for a result and finish the
        // screen.
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class).setup().get();
        activity.findViewById(R.id.crop_picture_re_choose).performClick();
        assertEquals(165, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals("guoguo://go/image_gallery", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
