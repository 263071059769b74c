package com.caltario.immunization.cloud.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.adapter.ChooseBabyAdapter;
import com.caltario.immunization.cloud.event.ChangeBabyEvent;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.ui.baby.FocusBabyActivity;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.ui.my.MyBabyChangeAppelaActivity;
import com.caltario.immunization.cloud.ui.my.MyBabyListActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 宝宝相关的对话框：切换宝宝、我的宝宝、提示关注宝宝
 */
public class DialogUtil implements View.OnClickListener {

    private Context context;
    //当前显示的对话框，每个实例一个
    private AlertDialog dialog;

    public DialogUtil(Context context) {
        this.context = context;
    }

    /**
     * 切换宝宝：列出账号下的宝宝，选中后保存dbChildCode并发送ChangeBabyEvent
     *
     * @param current 当前选中的宝宝，可为空
     */
    public void showChooseBabyDialog(final BabyInfoSavedModel current) {
        final List<BabyInfoSavedModel> models = getBabies();
        for (BabyInfoSavedModel m : models) {
            boolean checked = current != null && m.getChilCode() != null && m.getChilCode().equals(current.getChilCode());
            m.setChooseBabyCheck(checked ? "1" : "0");
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_baby, null);
        ListView listView = (ListView) view.findViewById(R.id.dialog_choose_baby_listview);
        listView.setAdapter(new ChooseBabyAdapter(context, models, R.layout.dialog_choose_baby_item));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                BabyInfoSavedModel chosen = (BabyInfoSavedModel) parent.getAdapter().getItem(position);
                dismissDialog();
                if (current != null && chosen.getChilCode() != null && chosen.getChilCode().equals(current.getChilCode())) {
                    return;//选的就是当前宝宝
                }
                SharedPreferenceService.getInstance().put("dbChildCode", chosen.getChilCode());
                EventBus.getDefault().post(new ChangeBabyEvent());
                reopenWithBaby(chosen);
            }
        });
        view.findViewById(R.id.dialog_choose_baby_add).setOnClickListener(this);
        show(view);
    }

    /**
     * 我的宝宝：宝宝列表、修改称谓、关注宝宝
     */
    public void showMyBabyDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_baby, null);
        view.findViewById(R.id.dialog_my_baby_list).setOnClickListener(this);
        view.findViewById(R.id.dialog_my_baby_appela).setOnClickListener(this);
        view.findViewById(R.id.dialog_my_baby_focus).setOnClickListener(this);
        view.findViewById(R.id.dialog_my_baby_cancel).setOnClickListener(this);
        show(view);
    }

    /**
     * 账号下没有宝宝时，提示去关注宝宝
     */
    public void showBDDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_baby, null);
        view.findViewById(R.id.dialog_bind_baby_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_bind_baby_cancel).setOnClickListener(this);
        show(view);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        dismissDialog();
        if (id == R.id.dialog_choose_baby_add || id == R.id.dialog_my_baby_focus || id == R.id.dialog_bind_baby_confirm) {
            context.startActivity(new Intent(context, FocusBabyActivity.class));
        } else if (id == R.id.dialog_my_baby_list) {
            context.startActivity(new Intent(context, MyBabyListActivity.class));
        } else if (id == R.id.dialog_my_baby_appela) {
            BabyInfoSavedModel model = getCurrentBaby();
            if (model == null) {
                Toast.makeText(context, context.getResources().getString(R.string.dialog_no_baby), Toast.LENGTH_LONG).show();
                context.startActivity(new Intent(context, FocusBabyActivity.class));
                return;
            }
            Intent intent = new Intent(context, MyBabyChangeAppelaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("babyInfoSavedModel", model);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private void show(View view) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismissDialog();
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(view);
        dialog.show();
    }

    /**
     * 账号下的宝宝，每个chilCode一条
     */
    private List<BabyInfoSavedModel> getBabies() {
        String username = SharedPreferenceService.getInstance().get("username", "");
        List<BabyInfoSavedModel> models = MyUtil.cursorToList(BabyInfoSavedModel.class, DBManagerFactory.getDBManagerImpl().rawQuery("SELECT * FROM babyinfosavedmodel WHERE username=" + DatabaseUtils.sqlEscapeString(username) + " GROUP BY chilCode"));
        return models == null ? new ArrayList<BabyInfoSavedModel>() : models;
    }

    /**
     * 当前宝宝：dbChildCode对应的宝宝，没有时取第一个
     */
    private BabyInfoSavedModel getCurrentBaby() {
        List<BabyInfoSavedModel> models = getBabies();
        if (models.size() == 0) {
            return null;
        }
        String dbChildCode = SharedPreferenceService.getInstance().get("dbChildCode", "");
        for (BabyInfoSavedModel m : models) {
            if (dbChildCode.equals(m.getChilCode())) {
                return m;
            }
        }
        return models.get(0);
    }

    /**
     * 在宝宝的功能页面（带babyInfoSavedModel打开）切换宝宝后，用新宝宝重新打开该页面；首页由ChangeBabyEvent刷新
     */
    private void reopenWithBaby(BabyInfoSavedModel chosen) {
        if (!(context instanceof Activity) || context instanceof HomeNewActivity) {
            return;
        }
        Activity activity = (Activity) context;
        Intent old = activity.getIntent();
        if (old == null || old.getExtras() == null || !old.getExtras().containsKey("babyInfoSavedModel")) {
            return;
        }
        Intent intent = new Intent(old);
        Bundle bundle = new Bundle();
        bundle.putSerializable("babyInfoSavedModel", chosen);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }
}
