package com.caltario.immunization.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.caltario.immunization.cloud.db.DBController;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.ui.welcome.LoginActivity;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the app's tests: the server replacement running with its data as shipped, a
 * fresh start of the app's singletons for each test (the sandbox keeps static fields between
 * tests), starting screens, following the screen a click
 * opened, and waiting for answers that arrive through the main looper.
 */
public abstract class AppTestSupport {

    @Before
    public void freshApp() throws Exception {
        StubServer.start().reset();
        // screens of earlier tests stay subscribed to the old default bus
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(SharedPreferenceService.class, "manager", null);
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"daoMasterDefault", "daoSessionDefault", "daoMasterCache", "daoCacheSession"}) {
            setStatic(DBController.class, name, null);
        }
        // the calendar's marked days are process-wide: an earlier test's days must not be tapped
        // before this test's schedule arrives
        DPCManager.getInstance().setDecorBG(Collections.<String>emptyList());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static SharedPreferenceService prefs() {
        return SharedPreferenceService.getInstance();
    }

    /** Logs in on the login screen as a user does (the server's password) and returns the Home it opens. */
    protected static HomeNewActivity logIn(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login", login::isFinishing);
        return follow(HomeNewActivity.class);
    }

    protected static HomeNewActivity logIn(String phone) {
        return logIn(start(LoginActivity.class), phone);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that was opened last: checks its class and starts it with the intent it got. */
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Runs the main looper until the condition holds (answers and delays arrive there). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Does to an intent for another app's screen what the platform does when it leaves an app that
     * targets 7.0 or later (Robolectric hands it on as it is): a file:// Uri in it throws.
     */
    private static void handOut(Intent intent) {
        Intent leaving = new Intent(intent);
        StrictMode.enableDeathOnFileUriExposure();
        try {
            leaving.migrateExtraStreamToClipData(RuntimeEnvironment.getApplication());
            leaving.prepareToLeaveProcess(RuntimeEnvironment.getApplication());
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
    }

    /** The FileProvider keeps the folders it read first for the whole run; each test has storage folders of its own. */
    protected static void forgetFileProviderFolders() throws Exception {
        setStatic(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * Plays the camera and then the cropper for a screen that has just asked for the camera: the
     * camera writes the picture as JPEG where it was told to, the cropper hands the picture back.
     * Both intents leave the app as on a device (handOut). Returns the JPEG the camera wrote.
     */
    protected static byte[] shootAndCrop(Activity screen, Bitmap picture) throws IOException {
        ShadowActivity shadow = shadowOf(screen);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        handOut(camera);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // the camera writes through the app's provider, which keeps the photo in the myImage folder
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(Environment.getExternalStorageDirectory(), "myImage/" + photo.getLastPathSegment()).toPath(), jpeg.toByteArray());
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        handOut(crop);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        return jpeg.toByteArray();
    }
}
