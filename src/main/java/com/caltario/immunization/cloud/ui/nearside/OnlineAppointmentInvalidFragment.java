/*
 * Shows a child's appointment records as a list, each row built from an
 * OnlineAppointmentAllMessageModel passed in through setModels, with a formatted date, a unit name
 * read from the local database, a status text, a time slot and a person. setModels must be called
 * before onCreateView, because initViews reads the models only once, while it builds the rows. A
 * null or empty list shows a placeholder image and hides the list. onCreateView builds the list
 * first and then the detail dialog. Tapping a row copies that row's fields into the dialog and
 * shows it at nearly full screen width.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.adapter.InvalidAdapter;
import com.caltario.immunization.cloud.daoimpl.DBManagerDefaultImpl;
import com.caltario.immunization.cloud.model.OnlineAppointmentAllMessageModel;
import com.caltario.immunization.cloud.model.OnlineAppointmentInvalidModel;
import com.caltario.immunization.cloud.model.VaccinesUnit;

import java.util.ArrayList;
import java.util.List;

public class OnlineAppointmentInvalidFragment extends Fragment implements AdapterView.OnItemClickListener {

    View convertView;
    ListView onlineAppointmentInvalidListview;
    ImageView onlineAppointmentInvalidNone;
    /**
     * Source records from setModels; they are read only in initViews, so a later call changes
     * nothing until the view is rebuilt.
     */
    List<OnlineAppointmentAllMessageModel> models;


    /**
     * Display rows built from models in the same order; this list instance is the one handed to
     * the adapter.
     */
    List<OnlineAppointmentInvalidModel> invalidModels = new ArrayList<OnlineAppointmentInvalidModel>();
    InvalidAdapter adapter;

    /**
     * One detail dialog and its content view, created in initDialog and refilled on each row tap;
     * the four TextViews below live inside dialogView.
     */
    Dialog dialog;
    View dialogView;
    TextView tvDate;
    TextView tvUnit;
    TextView tvTime;
    TextView tvPerson;

    public void setModels(List<OnlineAppointmentAllMessageModel> models) {
        this.models = models;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        convertView = inflater.inflate(R.layout.fragment_online_appointment_invalid, null);
        initViews();
        initDialog();
        return convertView;
    }

    /**
     * Creates the dialog without showing it or giving it content; onItemClick attaches dialogView
     * after show(). Touches outside the dialog do not close it, so the close area wired here is
     * the on-screen way out.
     */
    public void initDialog() {
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_online_appointment_invalid_dialog, null);
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout llExit = (LinearLayout) dialogView.findViewById(R.id.online_appointment_valid_close);
        tvDate = (TextView) dialogView.findViewById(R.id.online_appointment_valid_date);
        tvUnit = (TextView) dialogView.findViewById(R.id.online_appointment_valid_code_unit);
        tvTime = (TextView) dialogView.findViewById(R.id.online_appointment_valid_time);
        tvPerson = (TextView) dialogView.findViewById(R.id.online_appointment_valid_name);

        llExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void initViews() {
        onlineAppointmentInvalidNone = (ImageView) convertView.findViewById(R.id.online_appointment_invalid_none);
        onlineAppointmentInvalidListview = (ListView) convertView.findViewById(R.id.online_appointment_invalid_listview);

        // The placeholder and the list are mutually exclusive: an absent or empty models list
        // shows only the image.
        if (models == null || models.size() == 0) {
            onlineAppointmentInvalidNone.setVisibility(View.VISIBLE);
            onlineAppointmentInvalidListview.setVisibility(View.GONE);
        } else {

            onlineAppointmentInvalidNone.setVisibility(View.GONE);
            onlineAppointmentInvalidListview.setVisibility(View.VISIBLE);

            for (OnlineAppointmentAllMessageModel model : models) {
                OnlineAppointmentInvalidModel invalidModel = new OnlineAppointmentInvalidModel();
                // getAppiDate must split on "-" into at least three parts, so "YYYY-MM-DD" becomes
                // "YYYY年MM月DD日". Fewer parts throw ArrayIndexOutOfBoundsException, and a null date
                // throws NullPointerException.
                String dateStr[] = model.getAppiDate().split("-");
                invalidModel.setDate(dateStr[0] + "年" + dateStr[1] + "月" + dateStr[2] + "日");

                DBManagerDefaultImpl manager = DBManagerDefaultImpl.getInstance();
                String code = model.getCurdp();
                // sqlEscapeString quotes the code and doubles any single quote, so O'K is queried
                // as 'O''K'. A null code skips the lookup, and the unit then stays unset, as it
                // does when no row matches.
                VaccinesUnit vaccinesUnit = code == null ? null
                        : (VaccinesUnit) manager.query(VaccinesUnit.class, "unitCode = " + DatabaseUtils.sqlEscapeString(code));
                if (vaccinesUnit != null) {
                    invalidModel.setUnit(vaccinesUnit.getUnitName());
                }
                // Status is chosen from ifDown and ifNo. ifNo "1" always gives the vaccinated
                // text. Otherwise ifDown "0" gives the failed text and ifDown "1" gives the missed
                // text. Any other ifDown leaves the status unset.
                if ("0".equals(model.getIfDown())) {
                    if ("1".equals(model.getIfNo())) {
                        invalidModel.setStatus("已接种");
                    } else {
                        invalidModel.setStatus("预约失败");
                    }
                } else if ("1".equals(model.getIfDown())) {
                    if ("1".equals(model.getIfNo())) {
                        invalidModel.setStatus("已接种");
                    } else {
                        invalidModel.setStatus("爽约");
                    }
                }
                invalidModel.setTime(model.getTimeName());
                invalidModel.setPerson(model.getAppela());

                invalidModels.add(invalidModel);
            }
        }

        // The adapter and the click listener are set in both branches, so a hidden list still has
        // an adapter.
        adapter = new InvalidAdapter(getActivity(), invalidModels, R.layout.fragment_online_appointment_invalid_item);

        onlineAppointmentInvalidListview.setAdapter(adapter);
        onlineAppointmentInvalidListview.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row is read back from the adapter by position, so the dialog shows exactly what the
        // list row was built from.
        OnlineAppointmentInvalidModel model = (OnlineAppointmentInvalidModel) parent.getAdapter().getItem(position);
        tvDate.setText(model.getDate());
        tvUnit.setText(model.getUnit());
        tvPerson.setText(model.getPerson());
        tvTime.setText(model.getTime());

        // The custom view is set only after show(), once the AlertDialog has built its window, so
        // dialogView replaces that content instead of being replaced by it.
        dialog.show();
        dialog.getWindow().setContentView(
                dialogView);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog is sized to the screen width minus 100 pixels, so a 1080-pixel-wide display
        // gives a 980-pixel dialog. The width is written back through setAttributes, because
        // changing layoutParams alone does not resize the window.
        layoutParams.width = dm.widthPixels - 100;
        dialog.getWindow().setAttributes(layoutParams);
    }

}
