/*
 * Exercises the baby screens reached from the account tab for a user with two babies. The detail
 * screen changes a baby's appellation and head picture, and the my-baby dialog changes the current
 * baby's appellation. myBabyDialog logs in and opens the dialog. Each test then checks the cached
 * rows for the baby's code, through appela or a MyBabyHeaderModel query. Gallery, camera and crop
 * results are fed back through Robolectric's activity shadow.
 */
package com.caltario.immunization.cloud.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.MyAppelaMessageItemModel;
import com.caltario.immunization.cloud.model.MyBabyHeaderModel;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.ui.baby.HomeTestSupport;
import com.caltario.immunization.cloud.util.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyBabyDetailActivityTest extends HomeTestSupport {

    /** Logs in as the user with two babies and opens the account tab's "my baby" dialog. */
    private static void myBabyDialog() {
        // This phone's account holds two babies; the tabs are tapped only after home shows the
        // first baby's name, once the babies have loaded.
        HomeNewActivity home = logIn("13800000001");
        waitFor("the babies", () -> "王小明".equals(text(home, R.id.head_baby_layout_name)));
        home.findViewById(R.id.home_new_indicator_account).performClick();
        home.findViewById(R.id.center_my_baby).performClick();
    }

    private static String appela(String chilCode) {
        // Returns the appellation of the first cached row for one baby code; get(0) fails the test
        // when the baby has no cached row.
        List<MyAppelaMessageItemModel> rows = DBManagerFactory.getDBManagerImpl().queryListAll(MyAppelaMessageItemModel.class, "chilCode = '" + chilCode + "'");
        return rows.get(0).getAppela();
    }

    @Test
    public void aBabysDetailChangesItsAppellationAndHeadPicture() throws Exception {
        myBabyDialog();
        inLatestDialog(R.id.dialog_my_baby_list).performClick();
        MyBabyListActivity list = follow(MyBabyListActivity.class);
        ListView babies = list.findViewById(R.id.my_baby_list_listview);
        // Two babies are listed, matching the account that myBabyDialog logs in with.
        assertEquals(2, babies.getCount());
        tapRow(babies, 0);
        MyBabyDetailActivity detail = follow(MyBabyDetailActivity.class);
        assertEquals("王小明", text(detail, R.id.my_baby_detail_name));
        assertEquals("男", text(detail, R.id.my_baby_detail_sex));
        assertEquals("2025-06-18", text(detail, R.id.my_baby_detail_birthday));
        // The age comes from the app's own helper applied to the birthday, so the expected value
        // does not depend on today's date.
        assertEquals(MyUtil.getBabyAge("2025-06-18"), text(detail, R.id.my_baby_detail_age));
        TextView appela = detail.findViewById(R.id.my_baby_detail_my_appela);
        assertEquals("妈妈", appela.getText().toString());

        appela.performClick();
        // Row 0 of the appellation choices changes the shown value from the current one to the one
        // awaited below, and the cached row for this baby follows.
        ListView choices = (ListView) inLatestDialog(R.id.home_choose_appela_dialog_listview);
        tapRow(choices, 0);
        waitFor("the new appellation", () -> "爸爸".equals(appela.getText().toString()));
        // The new appellation is stored under this baby's code in the local cache, not only shown
        // on screen.
        assertEquals("爸爸", appela("320102202506180001"));

        // External storage is set as mounted before the header tap starts the picture flow.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        detail.findViewById(R.id.my_baby_detail_header).performClick();
        inLatestDialog(R.id.popup_menu_photo).performClick();
        // Choosing the photo item starts a gallery pick for a result; the test answers it with a
        // media content URI, as a gallery would.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The picked image leads to a crop request whose EXTRA_OUTPUT names a file; a 300 by 300
        // JPEG is written there before the crop result is handed back.
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The upload ends with the success toast, after which exactly one head-picture row exists
        // for the baby, with an image path that names its code.
        waitFor("the upload", () -> "上传成功".equals(toast()));
        List<MyBabyHeaderModel> heads = DBManagerFactory.getDBManagerImpl().queryListAll(MyBabyHeaderModel.class, "chilCode = '320102202506180001'");
        assertEquals(1, heads.size());
        // The message argument prints the stored header when the check fails.
        assertTrue(heads.get(0).getHeader(), heads.get(0).getHeader().contains("/img/baby_320102202506180001_"));
    }

    @Test
    public void aHeadPictureFromTheCameraIsCroppedAndUploaded() throws Exception {
        myBabyDialog();
        inLatestDialog(R.id.dialog_my_baby_list).performClick();
        tapRow(follow(MyBabyListActivity.class).findViewById(R.id.my_baby_list_listview), 0);
        MyBabyDetailActivity detail = follow(MyBabyDetailActivity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        forgetFileProviderFolders();
        detail.findViewById(R.id.my_baby_detail_header).performClick();
        inLatestDialog(R.id.popup_menu_camera).performClick();

        // After the camera item, shootAndCrop supplies the 300 by 300 picture; the outcome checked
        // is the same as in the gallery test, a head row naming the baby's code.
        shootAndCrop(detail, Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        waitFor("the upload", () -> "上传成功".equals(toast()));
        List<MyBabyHeaderModel> heads = DBManagerFactory.getDBManagerImpl().queryListAll(MyBabyHeaderModel.class, "chilCode = '320102202506180001'");
        assertTrue(heads.get(0).getHeader(), heads.get(0).getHeader().contains("/img/baby_320102202506180001_"));
    }

    @Test
    public void theMyBabyDialogChangesTheCurrentBabysAppellation() {
        myBabyDialog();
        inLatestDialog(R.id.dialog_my_baby_appela).performClick();
        MyBabyChangeAppelaActivity change = follow(MyBabyChangeAppelaActivity.class);
        change.findViewById(R.id.my_baby_change_appela_choose).performClick();
        // Item 5 of the appellation choices is shown on the screen at once, before anything is
        // sent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("外婆", text(change, R.id.my_baby_change_appela_name));
        change.findViewById(R.id.my_baby_change_appela_confirm).performClick();
        waitFor("the change", change::isFinishing);
        // Only the current baby, the first one, changes; the second baby's code keeps its earlier
        // appellation.
        assertEquals("外婆", appela("320102202506180001"));
        assertEquals("妈妈", appela("320104202409100003"));
    }
}
