/*
 * Checks the personal information screen. Nickname and sex changes survive a logout and a new
 * login, and an empty or too-long nickname is refused before sending. Head pictures from the
 * gallery or the camera are cropped, uploaded and then downloaded again to compare their bytes.
 * The picture tests answer the gallery, camera and crop requests through Robolectric's activity
 * shadow and write the JPEG to the file that the crop request's EXTRA_OUTPUT names.
 */
package com.caltario.immunization.cloud.ui.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.caltario.immunization.cloud.AccountTestSupport;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.ui.welcome.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyInfoEditActivityTest extends AccountTestSupport {

    @Test
    public void nicknameAndSexAreSavedAndShownAfterTheNextLogin() {
        logIn(PHONE, PASSWORD);
        MyInfoEditActivity edit = open(accountTab(), R.id.center_person_information, MyInfoEditActivity.class);
        assertEquals(PHONE, text(edit, R.id.center_username));
        assertEquals("女", text(edit, R.id.user_gender));

        type(edit, R.id.center_nick_name, "豆豆爸爸");
        click(edit, R.id.user_gender);
        // Item 0 of the sex choices switches the shown value from the stored one to the other.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("男", text(edit, R.id.user_gender));
        click(edit, R.id.ll_right);
        waitFor("the change", edit::isFinishing);
        assertEquals("个人信息修改成功", toast());

        // The logout and new login drop anything kept from the edit, so the values checked
        // afterwards come from the server's saved profile.
        open(accountTab(), R.id.activity_personal_center_logout, LoginActivity.class);
        logIn(PHONE, PASSWORD);
        AccountCenterFragment tab = accountTab();
        assertEquals("豆豆爸爸", text(tab.getView(), R.id.activity_personal_center_nickname_or_tel));
        edit = open(tab, R.id.center_person_information, MyInfoEditActivity.class);
        assertEquals("豆豆爸爸", text(edit, R.id.center_nick_name));
        assertEquals("男", text(edit, R.id.user_gender));
    }

    @Test
    public void emptyOrLongNicknameIsRefusedBeforeSending() {
        logIn(PHONE, PASSWORD);
        MyInfoEditActivity edit = start(MyInfoEditActivity.class);
        // A lone space counts as an empty nickname, so the check applies to the trimmed text.
        type(edit, R.id.center_nick_name, " ");
        refuses(edit, R.id.ll_right, "请输入昵称");
        // Thirteen characters, one more than the twelve the message allows.
        type(edit, R.id.center_nick_name, "一二三四五六七八九十一二三");
        refuses(edit, R.id.ll_right, "昵称不可以超过12字符");
        assertFalse("nothing is sent", waiting());
    }

    @Test
    public void aHeadPictureFromTheGalleryIsCroppedAndUploaded() throws Exception {
        // External storage must read as mounted before the header tap starts the picture flow.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn(PHONE, PASSWORD);
        MyInfoEditActivity edit = start(MyInfoEditActivity.class);
        click(edit, R.id.center_myinfor_header);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.findViewById(R.id.popup_menu_photo).performClick());

        // the gallery and the cropper are devices: their answers come back as the system hands them
        ShadowActivity screen = shadowOf(edit);
        // Started-for-result intents are taken in order: first the gallery pick, then the crop.
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        screen.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A solid colour gives the JPEG fixed bytes that the download below must match exactly.
        picture.eraseColor(0xFF3366CC);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The JPEG goes to the file named by EXTRA_OUTPUT, and the data extra carries the same
        // bitmap; the byte check below shows the file is what gets uploaded.
        Files.write(new File(output.getPath()).toPath(), jpeg.toByteArray());
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));

        waitFor("the upload", () -> "上传成功".equals(toast()));
        String head = prefs().get("headpic", "");
        // The stored head URL lies under the server's img path, with a name that starts with head_
        // followed by the phone.
        assertTrue(head, head.startsWith("http://apphome.example:7011/AppYmt/img/head_" + PHONE));
        // Downloading that URL must return exactly the bytes written for the crop, so the upload
        // carried the file unchanged.
        try (InputStream in = new URL(head).openStream()) {
            assertArrayEquals(jpeg.toByteArray(), in.readAllBytes());
        }
    }

    @Test
    public void aHeadPictureFromTheCameraIsCroppedAndUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The camera test clears the file-provider folder setup first; shootAndCrop then answers
        // the camera and crop requests and returns the JPEG bytes that the download must
        // reproduce.
        forgetFileProviderFolders();
        logIn(PHONE, PASSWORD);
        MyInfoEditActivity edit = start(MyInfoEditActivity.class);
        click(edit, R.id.center_myinfor_header);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.popup_menu_camera).performClick());

        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A colour different from the gallery test's keeps the two pictures' bytes apart.
        picture.eraseColor(0xFF33CC66);
        byte[] jpeg = shootAndCrop(edit, picture);

        waitFor("the upload", () -> "上传成功".equals(toast()));
        try (InputStream in = new URL(prefs().get("headpic", "")).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
    }
}
