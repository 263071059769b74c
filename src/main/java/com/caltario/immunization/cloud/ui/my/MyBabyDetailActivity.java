/*
 * Shows one child's profile (name, sex, birthday, age, avatar, and the current user's appellation
 * for that child) from the BabyInfoSavedModel passed in the launching intent, and lets the user
 * change the appellation or the avatar. Both edits post to the server through RequestFactory. On a
 * "1" result they replace the matching row in the local database, so later screens read the new
 * value; a "-1" result logs the user out. An avatar change runs as a chain of activity results:
 * pick from the gallery or take a photo, crop to 300x300, preview the returned bitmap, then upload
 * the crop output file. The fields imageUri and photoImageUri carry the target file across that
 * chain, so each must be set before its request starts.
 */
package com.caltario.immunization.cloud.ui.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.dao.IUpFileCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.MyAppelaMessageItemModel;
import com.caltario.immunization.cloud.model.MyBabyHeaderModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.util.ImageUtils;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 我的宝宝详情
 */
public class MyBabyDetailActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout llLeft;
    TextView tvTitle;
    CircleImageView myBabyDetailHeader;
    TextView myBabyDetailName;
    TextView myBabyDetailNameDown;
    TextView myBabyDetailAge;
    TextView myBabyDetailSex;
    TextView myBabyDetailBirthday;
    TextView myBabyDetailMyAppela;

    /**
     * Read from shared preferences in initView and sent with every request; it is also part of
     * each local table key, together with the child code.
     */
    private String username;
    private String token;
    /**
     * Sent unchanged as the "type" parameter of the avatar upload.
     */
    private String type = "1";
    /**
     * Set to the child's code right before each upload and sent as the "user" parameter.
     */
    private String header;
    private String uploadName;
    Dialog changeAppelaDialog;
    View changeAppelaDialogView;
    /**
     * Labels offered in the appellation dialog; the tapped label is sent to the server exactly as
     * written here.
     */
    private String[] appelas = new String[]{"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他"};
    /**
     * The child shown on this screen. Every query and request uses its chilCode, so initDatas must
     * set it before initAppela or any click handler runs.
     */
    BabyInfoSavedModel model;

    Dialog dialog;
    View dialogView;
    private static String TAG = MyBabyDetailActivity.class.getSimpleName();

    private String time;
    private String fileName;


    /**
     * 调用相机Extra
     */
    public static final int INTENT_CAMERA = 257;
    /**
     * 调用照片Extra
     */
    public static final int INTENT_PHOTO = 256;
    /**
     * 裁切照片Extra
     */
    public static final int CROP_PHOTO_BIG_PICTURE = 272;
    /**
     * Request code for the crop started after a camera shot; its result uploads imageUri, while
     * CROP_PHOTO_BIG_PICTURE uploads photoImageUri.
     */
    public static final int CROP_CAMERA_BIG_PICTURE = 273;

    /**
     * Camera target file. It is set when the camera is launched, then read again as the crop
     * input, the crop output and the upload file.
     */
    private Uri imageUri;
    /**
     * Crop output file for a gallery pick. It is set when the gallery is opened and uploaded after
     * the crop returns.
     */
    private Uri photoImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_baby_detail);
        initView();
    }

    /**
     * initDatas must run before initAppela, because initAppela queries by the model's chilCode;
     * click listeners are attached only after both dialogs exist.
     */
    private void initView() {
        llLeft = findViewById(R.id.ll_left);
        tvTitle = findViewById(R.id.tv_title);
        myBabyDetailHeader = findViewById(R.id.my_baby_detail_header);
        myBabyDetailName = findViewById(R.id.my_baby_detail_name);
        myBabyDetailNameDown = findViewById(R.id.my_baby_detail_name_down);
        myBabyDetailAge = findViewById(R.id.my_baby_detail_age);
        myBabyDetailSex = findViewById(R.id.my_baby_detail_sex);
        myBabyDetailBirthday = findViewById(R.id.my_baby_detail_birthday);
        myBabyDetailMyAppela = findViewById(R.id.my_baby_detail_my_appela);

        username = SharedPreferenceService.getInstance().get("username", "");
        token = SharedPreferenceService.getInstance().get("token", "");

        tvTitle.setText(getResources().getString(R.string.my_baby_detail_title));

        //数据处理
        initDatas();
        initDialog();
        initAppela();

        llLeft.setOnClickListener(this);
        myBabyDetailHeader.setOnClickListener(this);
        myBabyDetailMyAppela.setOnClickListener(this);
    }

    /**
     * 创建修改称谓和上传头像对话框
     */
    private void initDialog() {
        // Both dialogs are built once here and only shown later from onClick, which puts these
        // inflated views into each dialog's window.
        changeAppelaDialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                .dialog_home_change_appela_dialog, null);
        changeAppelaDialog = new AlertDialog.Builder(this).create();
        changeAppelaDialog.setCanceledOnTouchOutside(true);

        ListView listview = changeAppelaDialogView.findViewById(R.id.home_choose_appela_dialog_listview);
        listview.setAdapter(new ArrayAdapter(this, R.layout
                .dialog_home_change_appela_dialog_item, R.id.dialog_home_change_appela_item_appela, appelas));

        // Tapping a row closes the dialog and sends that label to the server; the on-screen label
        // changes only after the server confirms.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String appela = (String) parent.getAdapter().getItem(position);
                changeAppelaDialog.dismiss();
                upAppela(appela);
            }
        });

        dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_photo_layout, null);
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);

        Button popupMenuPhoto = dialogView.findViewById(R.id.popup_menu_photo);
        Button popupMenuCamera = dialogView.findViewById(R.id.popup_menu_camera);
        Button popupMenuCancle = dialogView.findViewById(R.id.popup_menu_cancle);

        popupMenuCamera.setOnClickListener(this);
        popupMenuPhoto.setOnClickListener(this);
        popupMenuCancle.setOnClickListener(this);

    }

    //修改身份称谓
    private void upAppela(final String appela) {
        // The wait dialog opened here is closed in every callback path, including a failed parse.
        getDialog().showWait("提示", "正在修改称谓");
        String sysMark = YmtApplication.getInstances().getSysMark();
        String URL = "http://apphome.vaccine-cloud.example:7011/AppYmt/MyBasic/upAppeServlet";

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("sysMark", sysMark);
        params.put("username", username);
        params.put("chilCode", model.getChilCode());
        params.put("appela", appela);

        RequestFactory.getRequestManager().post(URL, params, new IRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().canWait();
                    ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
                    // Result codes: "-1" shows the message and logs out, "0" shows the server's
                    // failure message, and "1" means the change was saved. Any other value only
                    // closes the wait dialog.
                    if ("-1".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                        LogoutUtil.setContext(MyBabyDetailActivity.this);
                        LogoutUtil.logout();
                    } else if ("0".equals(resultModel.getResult())) {
                        //修改失败
                        String message = (String) resultModel.getMessage();
                        getToast().showToast(message);
                    } else if ("1".equals(resultModel.getResult())) {

                        getToast().showToast(getResources().getString(R.string.my_baby_change_appela_success));
                        //修改数据库内容
                        DBManagerFactory.getDBManagerImpl().execSQL("delete from myappelamessageitemmodel where chilCode=" + "'" + sqlEscape(model.getChilCode()) + "'" + " and username=" + "'" + sqlEscape(username) + "'");
                        MyAppelaMessageItemModel m = new MyAppelaMessageItemModel();
                        m.setAppela(appela);
                        m.setChilCode(model.getChilCode());
                        m.setUserName(username);
                        DBManagerFactory.getDBManagerImpl().saveOrUpdate(m);
                        initAppela();
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    getDialog().canWait();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                getDialog().canWait();
                getToast().showToast("无法连接到服务器");
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initDatas() {
        // Requires the launching intent to carry a serializable BabyInfoSavedModel under "model",
        // as MyBabyListActivity sets it; without it this line throws.
        model = (BabyInfoSavedModel) getIntent().getExtras().get("model");
        myBabyDetailName.setText(model.getChilname());
        // Sex codes "1" and "2" map to two labels; any other value leaves the text as the layout
        // set it.
        if ("1".equals(model.getSex())) {
            myBabyDetailSex.setText("男");
        } else if ("2".equals(model.getSex())) {
            myBabyDetailSex.setText("女");
        }

        // Keeps only the part before the first space; for example, "2020-01-05 00:00:00" becomes
        // "2020-01-05". The full string is still passed on for the age.
        myBabyDetailBirthday.setText(model.getBirthday().split(" ")[0]);
        myBabyDetailNameDown.setText(model.getChilname());
        String age = MyUtil.getBabyAge(model.getBirthday());
        myBabyDetailAge.setText(age);


        // The cached avatar row is looked up per user and child; if none exists, the layout's
        // default image stays.
        List<MyBabyHeaderModel> list = DBManagerFactory.getDBManagerImpl().queryListAll(MyBabyHeaderModel.class, "username = " + "'" + sqlEscape(username) + "'" + " and chilCode = " + "'" + sqlEscape(model.getChilCode()) + "'");
        MyBabyHeaderModel headerModel = null;
        if (list != null && list.size() > 0) {
            headerModel = list.get(0);
        }

        if (headerModel != null) {
            // If loading the stored header throws, the default drawable is loaded instead.
            try {
                ImageLoaderFactory.getImageLoaderimpl().load(headerModel.getHeader(), R.drawable.baby_head_white, myBabyDetailHeader);
            } catch (Exception e) {
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head_white, myBabyDetailHeader);
            }
        }

    }

    /**
     * Shows the first stored appellation row for this child and user; with no row, the label keeps
     * its layout text.
     */
    private void initAppela() {
        List<MyAppelaMessageItemModel> appelaModels = DBManagerFactory.getDBManagerImpl().queryListAll(MyAppelaMessageItemModel.class, "chilCode = " + "'" + sqlEscape(model.getChilCode()) + "' and userName =" + "'" + sqlEscape(username) + "'");
        if (appelaModels != null && appelaModels.size() != 0) {
            myBabyDetailMyAppela.setText(appelaModels.get(0).getAppela());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery pick, camera shot or crop ends the chain here after logging, so
        // nothing is uploaded.
        if (resultCode != Activity.RESULT_OK) {
            Log.e(TAG, "requestCode = " + requestCode);
            Log.e(TAG, "resultCode = " + resultCode);
            Log.e(TAG, "data = " + data);
            return;
        }
        switch (requestCode) {
            case INTENT_CAMERA:
                // The crop reads the photo through ImageUtils.shareUri and writes its output back
                // to imageUri itself.
                cropImageUri(ImageUtils.shareUri(this, imageUri), 300, 300, CROP_CAMERA_BIG_PICTURE,
                        imageUri);
                break;
            case INTENT_PHOTO:
                // The gallery result holds the URI of the chosen image; the crop writes to
                // photoImageUri, leaving the chosen image untouched.
                Uri uri = data.getData();
                cropImageUri(uri, 300, 300, CROP_PHOTO_BIG_PICTURE,
                        photoImageUri);
                break;
            case CROP_PHOTO_BIG_PICTURE:
                // The crop returns a bitmap in the "data" extra because cropImageUri asks for
                // return-data; it is compressed and shown only as a preview. The upload runs
                // whether or not the extras are present.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap bitmap = extras.getParcelable("data");
                    Bitmap image = compressImage(bitmap);
                    myBabyDetailHeader.setImageBitmap(image);
                }
                //上传头像
                uploadHeader(photoImageUri);

                break;
            case CROP_CAMERA_BIG_PICTURE:
                Bundle extras1 = data.getExtras();
                if (extras1 != null) {
                    Bitmap bitmap = extras1.getParcelable("data");
                    Bitmap image = compressImage(bitmap);
                    myBabyDetailHeader.setImageBitmap(image);
                }
                //上传头像
                uploadHeader(imageUri);
                break;
        }
    }

    /**
     * 上传照片
     *
     * @param uri
     */
    private void uploadHeader(final Uri uri) {
        header = model.getChilCode();
        getDialog().showWait("提示", "正在上传图像...");
        String sysMark = YmtApplication.getInstances().getSysMark();
        String URL = "http://apphome.vaccine-cloud.example:7011/AppYmt/MyBasic/headUploadServlet";
        Map<String, String> params = new HashMap<>();
        params.put("sysMark", sysMark);
        params.put("username", username);
        params.put("token", token);
        params.put("type", type);
        params.put("user", header);

        Map<String, File> files = new HashMap<>();
        files.put("photo", new File(uri.toString().split(":")[1]));

        // Progress callbacks are left empty, so the wait dialog is the only feedback during the
        // upload.
        RequestFactory.getRequestManager().upFile(URL, params, files, new IUpFileCallback() {
            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onProgress(String progress) {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().canWait();
                    ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
                    if ("-1".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                        LogoutUtil.setContext(MyBabyDetailActivity.this);
                        LogoutUtil.logout();
                    } else if ("0".equals(resultModel.getResult())) {
                        //没更新头像
                        String message = (String) resultModel.getMessage();
                        getToast().showToast(message);
                    } else if ("1".equals(resultModel.getResult())) {
                        getDialog().canWait();
                        getToast().showToast("上传成功");

                        // On success the server's message holds the new avatar value. The old
                        // cache row for this user and child is deleted first, so exactly one row
                        // remains for initDatas to read.
                        DBManagerFactory.getDBManagerImpl().execSQL("delete from mybabyheadermodel where username=" + "'" + sqlEscape(username) + "' and chilCode =" + "'" + sqlEscape(model.getChilCode()) + "'");

                        MyBabyHeaderModel mybabyHeaderModel = new MyBabyHeaderModel();
                        mybabyHeaderModel.setHeader((String) resultModel.getMessage());
                        mybabyHeaderModel.setUsername(username);
                        mybabyHeaderModel.setChilCode(model.getChilCode());
                        DBManagerFactory.getDBManagerImpl().save(mybabyHeaderModel);

                        //修改babyinfomodel
                        List<BabyInfoSavedModel> babies = MyUtil.cursorToList(BabyInfoSavedModel.class, DBManagerFactory.getDBManagerImpl().rawQuery("SELECT * FROM babyinfosavedmodel WHERE username='" + sqlEscape(username) + "' GROUP BY chilCode"));
                        for (BabyInfoSavedModel m : babies) {
                            if (mybabyHeaderModel.getChilCode().equals(m.getChilCode())) {
                                m.setHead(mybabyHeaderModel.getHeader());
                                DBManagerFactory.getDBManagerImpl().update(m);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Failure only closes the wait dialog; no message is shown.
                try {
                    getDialog().canWait();
                } catch (Exception e1) {
                    Log.e(TAG, String.valueOf(e1.getMessage()));
                }
            }
        });
    }

    /**
     * 根据 图片的uri 进行 截取。
     */
    private void cropImageUri(Uri inUri, int outX, int outY, int requestCode, Uri outUri) {
        // Asks a crop activity for a 1:1 region scaled to outX by outY pixels. The result is
        // written as JPEG to outUri and also returned as a bitmap. The read grant lets the crop
        // app open inUri, and requestCode decides which upload follows in onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outX);
        intent.putExtra("outputY", outY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering quality by 10 from 100 while the size in whole KB
     * exceeds 100, so up to 103423 bytes passes. For example, 250 KB at quality 100 and then 95 KB
     * at quality 90 stops at 90. It then decodes the bytes back into a bitmap for the preview.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();//创建一个字节流
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos); //以100%质量压缩，然后把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.my_baby_detail_header:
                //上传宝宝头像对话框
                dialog.show();
                // The prepared view is set on the window after show(), and the width becomes the
                // screen width minus 100 pixels, e.g. 980 on a 1080-pixel-wide screen.
                dialog.getWindow().setContentView(((LinearLayout) dialogView));
                WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
                DisplayMetrics outMetrics1 = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics1);
                params1.width = outMetrics1.widthPixels - 100;
                dialog.getWindow().setAttributes(params1);
                break;
            case R.id.my_baby_detail_my_appela:

                // Same sizing as the avatar dialog: the screen width minus 100 pixels.
                changeAppelaDialog.show();
                changeAppelaDialog.getWindow().setContentView(((LinearLayout) changeAppelaDialogView));
                WindowManager.LayoutParams params2 = changeAppelaDialog.getWindow().getAttributes();
                DisplayMetrics outMetrics2 = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics2);
                params2.width = outMetrics2.widthPixels - 100;
                changeAppelaDialog.getWindow().setAttributes(params2);
                break;
            /**
             * 拍照
             */
            case R.id.popup_menu_camera:

                dialog.dismiss();
                // Both the camera and the gallery path need mounted external storage, because the
                // target file lives in its myImage folder.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(this, "未检测到SD卡", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    DateFormat df = new DateFormat();// 用于取系统时间
                    Calendar c = Calendar.getInstance(Locale.CHINA);
                    // The file name is this digits-only timestamp plus ".jpg"; any space would be
                    // replaced by "+".
                    time = df.format("yyyyMMddhhmmss", c) + "";
                    File dir = new File(
                            Environment.getExternalStorageDirectory() + "/myImage/");
                    if (!dir.exists()) {

                        dir.mkdirs();
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    fileName = time + ".jpg";
                    fileName = fileName.replace(" ", "+");
                    File vFile = new File(dir, fileName);
                    uploadName = dir.getPath() + "/" + fileName;

                    // imageUri must be stored now, because onActivityResult runs later and reads
                    // it for both the crop and the upload; the camera itself gets the form from
                    // ImageUtils.shareUri.
                    imageUri = Uri.fromFile(vFile);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.shareUri(this, imageUri));
                    startActivityForResult(intent, INTENT_CAMERA);
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
                }


                break;
            /**
             * 取消
             */
            case R.id.popup_menu_cancle:
                dialog.dismiss();
                break;
            /**
             * 从相册选择
             */
            case R.id.popup_menu_photo:

                dialog.dismiss();
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(this, "未检测到SD卡", Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    DateFormat df = new DateFormat();// 用于取系统时间
                    Calendar c = Calendar.getInstance(Locale.CHINA);
                    time = df.format("yyyyMMddhhmmss", c) + "";
                    File dir = new File(
                            Environment.getExternalStorageDirectory() + "/myImage/");

                    if (!dir.exists()) {

                        dir.mkdirs();
                    }
                    // The gallery pick does not write to vFile; the file named here only becomes
                    // the crop output.
                    Intent intent = new Intent(
                            Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    fileName = time + ".jpg";
                    fileName = fileName.replace(" ", "+");
                    File vFile = new File(dir, fileName);
                    uploadName = dir.getPath() + "/" + fileName;

                    // Stored so that the crop and upload steps in onActivityResult use this file.
                    photoImageUri = Uri.fromFile(vFile);
                    startActivityForResult
                            (intent, INTENT_PHOTO);
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String sqlEscape(String value) {
        return String.valueOf(value).replace("'", "''");
    }
}
