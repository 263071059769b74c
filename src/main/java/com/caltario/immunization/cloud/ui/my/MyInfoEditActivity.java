/*
 * Shows and edits the logged-in user's profile (nickname, gender and avatar), seeded from values
 * kept in SharedPreferenceService. Saving posts the nickname and a gender code with the stored
 * token, and only on success writes them back to local storage. Changing the avatar runs a chain
 * of activity results: the picker dialog starts a gallery pick or camera capture, then the system
 * crop screen, and the crop result is previewed and uploaded as a file. The target uris are stored
 * in fields when the tap happens and read back in onActivityResult, so each step of the chain
 * works on the same file. Both server calls treat a result of "-1" as a forced logout, "0" as an
 * error message and "1" as success.
 */
package com.caltario.immunization.cloud.ui.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.dao.IUpFileCallback;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.util.ImageUtils;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Listens to every clickable view on the screen and in the photo dialog, and dispatches them by
 * view id in onClick.
 */
public class MyInfoEditActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "MyInfoEditActivity";
    TextView tvTitle; //标题
    TextView tvRight; //保存修改
    LinearLayout llRight;
    CircleImageView centerMyinforHeader; //头像
    EditText centerUsername; //用户名
    EditText centerNickName; //昵称
    TextView userGender; //性别
    LinearLayout myInfoEdit;


    Dialog dialog; //弹出选择图片方式 dialog
    View dialogView;

    private Uri photoImageUri; //从相册裁剪图片的Uri
    private Uri imageUri; //拍照裁剪图片的Uri

    /**
     * Request codes for startActivityForResult; the pick/capture codes and the crop codes are kept
     * distinct so onActivityResult can tell which step of the avatar chain has returned.
     */
    public static final int INTENT_PHOTO = 0x0100;
    public static final int INTENT_CAMERA = INTENT_PHOTO + 1;
    public static final int CROP_PHOTO_BIG_PICTURE = 0x0110;
    public static final int CROP_CAMERA_BIG_PICTURE = CROP_PHOTO_BIG_PICTURE + 1;

    /**
     * Timestamp used to build the next image file name; rewritten on each camera or gallery tap.
     */
    private String time;
    private String fileName;
    private String uploadName;

    // 从本地存储读取的用户信息
    private String token;
    private String username; // 登陆用户名
    private String header; // 头像
    private String nickname; // 昵称
    private String sex; // 性别
    /**
     * Sent as the upload "type" field in uploadHeader and never changed here.
     */
    private String type = "0"; // 上传类型

    /**
     * Runs on the main thread; message 1 moves the nickname cursor to the end of its text.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //让光标一直在右侧
                String string = centerNickName.getText().toString();
                // Setting the selection to the text length puts the cursor after the last
                // character, for example at index 5 for a five-character nickname.
                centerNickName.setSelection(string.length());
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_edit);
        // initView must run first because initValues and initDialog use the views it looks up.
        initView();
        initValues();
        initDialog();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        centerMyinforHeader = (CircleImageView) findViewById(R.id.center_myinfor_header);
        centerUsername = (EditText) findViewById(R.id.center_username);
        centerNickName = (EditText) findViewById(R.id.center_nick_name);
        userGender = (TextView) findViewById(R.id.user_gender);
        myInfoEdit = (LinearLayout) findViewById(R.id.my_info_edit);

        findViewById(R.id.ll_left).setOnClickListener(this);
        findViewById(R.id.my_info_edit_scroll).setOnClickListener(this);
        findViewById(R.id.center_btn_commit_change).setOnClickListener(this);

        centerMyinforHeader.setOnClickListener(this);
        llRight.setOnClickListener(this);
        userGender.setOnClickListener(this);
    }


    /**
     * Fills the screen from stored values, each read with "" as the default, so a missing key
     * shows an empty field.
     */
    public void initValues() {
        tvTitle.setText(getResources().getString(R.string.center_my_information));
        tvRight.setText(getResources().getString(R.string.center_change_information));
        llRight.setVisibility(View.VISIBLE);
        token = SharedPreferenceService.getInstance().get("token", "");
        username = SharedPreferenceService.getInstance().get("username", "");
        header = SharedPreferenceService.getInstance().get("headpic", "");
        nickname = SharedPreferenceService.getInstance().get("nickname", "");
        centerUsername.setText(username);
        centerNickName.setText(nickname);
        // The avatar is loaded only when a stored path exists; otherwise the layout's own image
        // stays in place.
        if (!"".equals(header)) {
            try {
                ImageLoaderFactory.getImageLoaderimpl().load(header, R.drawable.default_head, centerMyinforHeader);
            } catch (Exception e) {
                // If loading the stored path throws, the default head drawable is shown instead.
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.default_head, centerMyinforHeader);
            }
        }
        // Gender is stored as a code: "1" shows 男 (male), "2" shows 女 (female), and "0" or any
        // other value leaves the label empty.
        sex = SharedPreferenceService.getInstance().get("sex", "");
        if ("0".equals(sex)) {
            userGender.setText("");
        }
        if ("1".equals(sex)) {
            userGender.setText("男");
        }
        if ("2".equals(sex)) {
            userGender.setText("女");
        }
        centerNickName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText handle the touch itself; the 500 ms delay
                // makes the cursor move land after that handling, not before.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mHandler.sendEmptyMessageDelayed(1, 500);
                }
                return false;
            }
        });
    }

    /**
     * Builds the photo-source dialog once; its custom view is attached only when it is shown, in
     * onClick.
     */
    public void initDialog() {
        dialogView = LayoutInflater.from(this).inflate(R.layout.popup_photo_layout, null);
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        Button btnPhotos = (Button) dialogView.findViewById(R.id.popup_menu_photo);
        Button btnCamera = (Button) dialogView.findViewById(R.id.popup_menu_camera);
        Button btnCancle = (Button) dialogView.findViewById(R.id.popup_menu_cancle);
        btnCamera.setOnClickListener(this);
        btnPhotos.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }


    /**
     * Sends the edited nickname and gender code; the nickname and sex fields must already be set,
     * which the ll_right branch of onClick does first.
     */
    private void editMyInfo() {
        getDialog().showWait("提示", "正在修改昵称");
        Map<String, String> map = new HashMap<String, String>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("username", username);
        map.put("token", token);
        map.put("nickname", nickname);
        map.put("sex", sex);

        RequestFactory.getRequestManager().post("http://apphome.cloud.example:7011/AppYmt/MyBasic/myBasicInfoServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // canWait runs before parsing, so it still runs when the response cannot be
                    // parsed and the catch below only logs.
                    getDialog().canWait();
                    ResultModel result = JSON.parseObject(response, ResultModel.class);
                    // A "-1" result shows the server message and logs the user out through
                    // LogoutUtil.
                    if ("-1".equals(result.getResult())) {
                        getToast().showToast(((String) result.getMessage()));
                        LogoutUtil.setContext(MyInfoEditActivity.this);
                        LogoutUtil.logout();
                    } else if ("0".equals(result.getResult())) {
                        getToast().showToast(((String) result.getMessage()));
                    } else if ("1".equals(result.getResult())) {
                        getToast().showToast(getResources().getString(R.string.center_my_info_change_success));
                        SharedPreferenceService.getInstance().put("nickname", nickname);
                        SharedPreferenceService.getInstance().put("sex", sex);
                        finish();
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed request only ends the wait and logs the error; the user sees no
                // message.
                getDialog().canWait();
                Log.e(TAG, String.valueOf(error.getMessage()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_myinfor_header://头像点击事件
                dialog.show();
                dialog.getWindow().setContentView(dialogView); //自定义布局应该在这里添加，要在dialog.show()的后面
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); //获取dialog当前的布局参数
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                // For example, a 1080-pixel-wide screen gives a dialog 980 pixels wide.
                int width = metric.widthPixels;
                params.width = width - 100;//设置dialog宽度为屏幕宽度减100
                dialog.getWindow().setAttributes(params);//将设置好的属性set回去
                break;
            case R.id.popup_menu_camera://拍照的点击事件
                dialog.dismiss();
                // 判断存储卡是否可以用，可用进行存储
                if (android.os.Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    try {
                        DateFormat format = new DateFormat();
                        // The file name is the 14-digit timestamp plus ".jpg", so two captures
                        // within the same second share a name.
                        time = format.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA)) + "";
                        // 创建一个Intent
                        File path = new File(Environment.getExternalStorageDirectory()
                                + "/myImage/");
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        fileName = time + ".jpg";
                        fileName = fileName.replace(" ", "+");
                        File out = new File(path, fileName);
                        uploadName = path.getPath() + "/" + fileName;
                        // imageUri is kept in a field because onActivityResult needs it twice: as
                        // the crop source and as the crop output.
                        imageUri = Uri.fromFile(out);
                        // 获取拍照后未压缩的原图片，并保存在uri路径中
                        intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                        // The camera writes the full image to this shared uri, not into the result
                        // intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.shareUri(this, imageUri));
                        startActivityForResult(intent, INTENT_CAMERA);

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MyInfoEditActivity.this, "没有找到储存目录",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MyInfoEditActivity.this, "未检测到SD卡",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.popup_menu_photo://从相册中选择的点击事件
                dialog.dismiss();
                // 判断存储卡是否可以用，可用进行存储
                if (android.os.Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    try {
                        DateFormat format = new DateFormat();
                        time = format.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA)) + "";
                        // 创建一个Intent
                        File path = new File(Environment.getExternalStorageDirectory()
                                + "/myImage/");
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        // The gallery returns the chosen image's uri in the result data; the file
                        // built below is only where the crop will write.
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        fileName = time + ".jpg";
                        fileName = fileName.replace(" ", "+");
                        File out = new File(path, fileName);

                        uploadName = path.getPath() + "/" + fileName;
                        // photoImageUri is the crop output for the gallery path and later the file
                        // that uploadHeader sends.
                        photoImageUri = Uri.fromFile(out);
                        startActivityForResult(intent, INTENT_PHOTO);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MyInfoEditActivity.this, "没有找到储存目录",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MyInfoEditActivity.this, "未检测到SD卡",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.popup_menu_cancle://取消事件
                dialog.dismiss();
                break;
            case R.id.ll_left:
                finish();
                // Closes the screen and also hides the soft keyboard if the input method is
                // active.
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm2.isActive()) {
                    imm2.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            // Tapping the scroll area only hides the soft keyboard.
            case R.id.my_info_edit_scroll:
                InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm3.isActive()) {
                    imm3.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.ll_right:
                // Trimming first means a nickname of spaces counts as empty and is rejected.
                nickname = centerNickName.getText().toString().trim();
                if (nickname != null && !"".equals(nickname)) {
                    // Length is counted in chars after trimming, so 12 passes and 13 shows the
                    // limit message.
                    if (nickname.length() > 12) {
                        getToast().showToast("昵称不可以超过12字符");
                        return;
                    } else {
                        // The gender code is read back from the label text, so it matches what the
                        // user sees even if selectGender was never opened.
                        if ("男".equals(userGender.getText().toString())) {
                            sex = "1";
                        } else if ("女".equals(userGender.getText().toString())) {
                            sex = "2";
                        } else {
                            sex = "0";
                        }
                        editMyInfo();
                    }
                } else {
                    getToast().showToast(getResources().getString(R.string.center_please_enter_nick));
                    return;
                }
                break;
            case R.id.user_gender:
                // -1 tells the single-choice dialog to preselect nothing, which is the case when
                // the label is empty.
                int checked = -1;
                if ("男".equals(userGender.getText().toString())) {
                    checked = 0;
                } else if ("女".equals(userGender.getText().toString())) {
                    checked = 1;
                }
                selectGender(checked);
                break;
        }
    }

    /**
     * 选择性别
     */
    private void selectGender(int checked) {
        // Updates both the label and the sex field at once; the choice reaches the server only
        // when the user taps save.
        new AlertDialog.Builder(this).setTitle("选择性别")
                .setSingleChoiceItems(new String[]{"男", "女"}, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Index 0 maps to code "1" and index 1 to code "2"; any other index clears
                        // the label and sets "0".
                        switch (which) {
                            case 0:
                                userGender.setText("男");
                                sex = "1";
                                break;
                            case 1:
                                userGender.setText("女");
                                sex = "2";
                                break;
                            default:
                                userGender.setText("");
                                sex = "0";
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed steps are only logged, which ends the avatar chain with no change.
        if (resultCode != RESULT_OK) {
            Log.e(TAG, "requestCode = " + requestCode);
            Log.e(TAG, "resultCode = " + resultCode);
            Log.e(TAG, "data = " + data);
            return;
        }
        switch (requestCode) {
            case INTENT_PHOTO:
                // A gallery pick crops from the uri the gallery returned into photoImageUri, using
                // a 300 by 300 square.
                cropImageUri(data.getData(), 300, 300, CROP_PHOTO_BIG_PICTURE, photoImageUri);
                break;
            case INTENT_CAMERA:
                // A capture crops the photo in place: the shared form of imageUri is the source
                // and imageUri itself is the output.
                cropImageUri(ImageUtils.shareUri(this, imageUri), 300, 300, CROP_CAMERA_BIG_PICTURE, imageUri);
                break;

            case CROP_CAMERA_BIG_PICTURE:
                // The crop was asked for return-data, so the cropped bitmap arrives under the
                // "data" extra and is used only for the on-screen preview.
                Bundle extras1 = data.getExtras();
                if (extras1 != null) {

                    Bitmap bitmap = compressImage(extras1.getParcelable("data"));
                    centerMyinforHeader.setImageBitmap(bitmap);
                }
                // The upload reads the file the crop wrote, not the compressed preview bitmap, and
                // runs even when no extras came back.
                uploadHeader(imageUri);
                break;
            case CROP_PHOTO_BIG_PICTURE:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap bitmap = compressImage(extras.getParcelable("data"));
                    centerMyinforHeader.setImageBitmap(bitmap);
                }
                uploadHeader(photoImageUri);
                break;
        }
    }

    // 上传头像
    private void uploadHeader(Uri uri) {
        getDialog().showWait("提示", "正在上传图像...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("username", username);
        map.put("token", token);
        map.put("type", type);

        map.put("user", username);

        Map<String, File> fileMap = new HashMap<>();
        // 上传图像
        String imagePath = uri.toString();
        fileMap.put("photo", new File(imagePath.split(":")[1]));
        // 开始上传
        RequestFactory.getRequestManager().upFile("http://apphome.cloud.example:7011/AppYmt/MyBasic/headUploadServlet", map, fileMap, new IUpFileCallback() {
            @Override
            public void onProgress(long currentByte, long totalByte) {

            }

            @Override
            public void onProgress(String msg) {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    // canWait runs before parsing, so it still runs when parsing throws.
                    getDialog().canWait();
                    ResultModel result = JSON.parseObject(response, ResultModel.class);
                    if ("-1".equals(result.getResult())) {
                        getToast().showToast(((String) result.getMessage()));
                        LogoutUtil.setContext(MyInfoEditActivity.this);
                        LogoutUtil.logout();
                    } else if ("0".equals(result.getResult())) {
                        getToast().showToast(((String) result.getMessage()));
                    } else if ("1".equals(result.getResult())) {
                        getDialog().canWait();
                        getToast().showToast("上传成功");
                        // On "1" the message field holds the avatar value, which initValues reads
                        // from "headpic" the next time the screen opens.
                        SharedPreferenceService.getInstance().put("headpic", ((String) result.getMessage()));

                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                try {
                    // Wrapped in try because the activity may be gone by the time the callback
                    // fires.
                    getDialog().canWait();
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Starts the system crop activity with a 1:1 aspect and outputX by outputY pixels, asking for
     * the bitmap in the result and a JPEG file at outputUri; the result comes back under
     * requestCode.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode, Uri outputUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Grants the crop activity read access to the source uri, which a shared content uri
        // needs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }


    /**
     * 图片的质量压缩
     */
    private Bitmap compressImage(Bitmap bmpImage) {
        // Encodes the bitmap as JPEG and lowers quality in steps of 10 until the bytes fit within
        // 100 KB, then decodes them back into a new bitmap.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bmpImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        int quality = 100;
        // Integer division rounds down, so up to 103423 bytes still passes; for example 150000
        // bytes gives 146, which forces another pass at quality 90.
        while (outputStream.toByteArray().length / 1024 > 100) {
            // The stream is reset so each pass measures only the latest encoding.
            outputStream.reset();
            quality -= 10;
            bmpImage.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        // The returned bitmap is decoded from the last JPEG encoding, so the preview shows that
        // compression.
        Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, null);
        return bmp;
    }

}
