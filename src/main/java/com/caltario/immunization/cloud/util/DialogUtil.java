/*
 * Builds the baby-related dialogs on one Context, which must be an Activity because show() and the
 * choose-baby handler cast it. Every show method goes through show(), which dismisses any dialog
 * this object opened before, so the dialog field tracks one dialog at a time. Babies come from the
 * cache table filtered by the stored username, and the current baby is the one whose chilCode
 * equals the stored dbChildCode.
 */
package com.caltario.immunization.cloud.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.adapter.ChooseBabyAdapter;
import com.caltario.immunization.cloud.event.ChangeBabyEvent;
import com.caltario.immunization.cloud.db.DBController;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.ui.baby.FocusBabyActivity;
import com.caltario.immunization.cloud.ui.my.MyBabyChangeAppelaActivity;
import com.caltario.immunization.cloud.ui.my.MyBabyListActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 宝宝相关的对话框：切换宝宝、我的宝宝、提示关注宝宝
 */
public class DialogUtil implements View.OnClickListener {

    private Context context;
    private AlertDialog dialog;

    public DialogUtil(Context context) {
        this.context = context;
    }

    /**
     * 切换宝宝：选中后保存dbChildCode并发送ChangeBabyEvent；在带babyInfoSavedModel打开的页面上，用选中的宝宝重新打开该页面
     */
    public void showChooseBabyDialog(BabyInfoSavedModel current) {
        List<BabyInfoSavedModel> models = getBabies();
        // Only the entry whose chilCode equals current's gets "1", and a null current leaves every
        // entry "0". For example, with babies A and B and current B, the flags are "0" and "1".
        for (BabyInfoSavedModel m : models) {
            m.setChooseBabyCheck(current != null && m.getChilCode().equals(current.getChilCode()) ? "1" : "0");
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_baby, null);
        ListView listView = (ListView) view.findViewById(R.id.dialog_choose_baby_listview);
        listView.setAdapter(new ChooseBabyAdapter(context, models, R.layout.dialog_choose_baby_item));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                BabyInfoSavedModel chosen = (BabyInfoSavedModel) parent.getAdapter().getItem(position);
                dismissDialog();
                // The code is stored before ChangeBabyEvent is posted, so subscribers that read
                // dbChildCode on the event already see the new value.
                SharedPreferenceService.getInstance().put("dbChildCode", chosen.getChilCode());
                EventBus.getDefault().post(new ChangeBabyEvent());
                Intent old = ((Activity) context).getIntent();
                // Only a page opened with a babyInfoSavedModel extra is restarted. The copied
                // Intent keeps its component and extras, swaps in the chosen baby, and finishing
                // the old Activity leaves a single copy of the page.
                if (old.hasExtra("babyInfoSavedModel")) {
                    Intent intent = new Intent(old);
                    intent.putExtra("babyInfoSavedModel", chosen);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }
        });
        view.findViewById(R.id.dialog_choose_baby_add).setOnClickListener(this);
        show(view);
    }

    /**
     * 我的宝宝：宝宝列表、修改当前宝宝的称谓
     */
    public void showMyBabyDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_baby, null);
        view.findViewById(R.id.dialog_my_baby_list).setOnClickListener(this);
        view.findViewById(R.id.dialog_my_baby_appela).setOnClickListener(this);
        view.findViewById(R.id.dialog_my_baby_cancel).setOnClickListener(this);
        show(view);
    }

    /**
     * 账号下没有宝宝时，提示去关注宝宝
     */
    public void showBDDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_baby, null);
        view.findViewById(R.id.dialog_bind_baby_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_bind_baby_cancel).setOnClickListener(this);
        show(view);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the branches means every button closes the dialog. The cancel buttons
        // match no branch and do nothing more.
        dismissDialog();
        int id = v.getId();
        if (id == R.id.dialog_choose_baby_add || id == R.id.dialog_bind_baby_confirm) {
            context.startActivity(new Intent(context, FocusBabyActivity.class));
        } else if (id == R.id.dialog_my_baby_list) {
            context.startActivity(new Intent(context, MyBabyListActivity.class));
        } else if (id == R.id.dialog_my_baby_appela) {
            // When dbChildCode is unset or matches no cached baby, a toast is shown instead of
            // opening the appellation page.
            BabyInfoSavedModel current = getCurrentBaby();
            if (current == null) {
                Toast.makeText(context, R.string.home_dialog_no_baby, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(context, MyBabyChangeAppelaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("babyInfoSavedModel", current);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private void show(View view) {
        dismissDialog();
        // Nothing is shown on a finishing Activity, and in that case dialog still refers to the
        // previous, already dismissed one.
        if (((Activity) context).isFinishing()) {
            return;
        }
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
        // GROUP BY chilCode folds duplicate rows of one baby into a single entry, and SQLite takes
        // the other columns from one of those rows. The username is bound as a parameter.
        return MyUtil.cursorToList(BabyInfoSavedModel.class, DBController.getDaoCacheSession().getDatabase().rawQuery("SELECT * FROM babyinfosavedmodel WHERE username=? GROUP BY chilCode", new String[]{username}));
    }

    /**
     * 当前宝宝：dbChildCode对应的宝宝
     */
    private BabyInfoSavedModel getCurrentBaby() {
        String dbChildCode = SharedPreferenceService.getInstance().get("dbChildCode", "");
        // Each call queries the database again through getBabies and returns the first match, or
        // null when none matches.
        for (BabyInfoSavedModel m : getBabies()) {
            if (dbChildCode.equals(m.getChilCode())) {
                return m;
            }
        }
        return null;
    }
}
