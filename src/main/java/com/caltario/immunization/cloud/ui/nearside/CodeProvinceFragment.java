/*
 * Builds a two-level region list from the default database. Zones whose code ends in six zeros but
 * not eight become the groups, and for each group, the zones that share its first four characters
 * and end in four zeros but not six become its children. A worker thread runs the queries and
 * sends SHOW_DIALOG before and DISMISS_DIALOG after them. The handler shows or hides the wait
 * dialog and then attaches the adapter. Tapping a child opens CodeUnitZoneActivity with the child
 * and its group.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.caltario.framework.base.BaseFragmentActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.adapter.UnitProvinceAdapter;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.UnitZone;

import java.util.ArrayList;
import java.util.List;

public class CodeProvinceFragment extends Fragment {

    /**
     * Message codes the worker sends so that dialog and list work runs on the handler's thread.
     */
    private static final int SHOW_DIALOG = 1;
    private static final int DISMISS_DIALOG = 2;
    private CodeUnitActivity activity;

    public void setActivity(CodeUnitActivity activity) {
        this.activity = activity;
    }

    ExpandableListView fragmentCodeProvinceListview;
    /**
     * One child list per entry of groupList, in the same order, so group.get(i) holds the children
     * of groupList.get(i).
     */
    List<List<UnitZone>> group = new ArrayList<>();
    /**
     * A flat list from a query with a fixed prefix, passed to the adapter next to the grouped
     * children.
     */
    List<UnitZone> child = new ArrayList<>();

    View convertView;
    /**
     * Group zones written by the worker thread and read by the handler and by the child click
     * listener.
     */
    List<UnitZone> groupList = new ArrayList<>();
    UnitProvinceAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_code_province, null);
        initView();
        initDatas();
        return convertView;
    }

    private void initView() {
        fragmentCodeProvinceListview = (ExpandableListView) convertView
                .findViewById(R.id.fragment_code_province_listview);
    }

    private void initDatas() {
        // The queries run off the main thread and only write fields. The handler reads those
        // fields after DISMISS_DIALOG arrives, which is after the worker has finished writing
        // them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread must not touch views, so the dialog call is routed through the
                // handler.
                handler.sendEmptyMessage(SHOW_DIALOG);
                // With these LIKE patterns, a code such as 110000000 ends in six zeros but not
                // eight and is kept, while 100000000 ends in eight zeros and is dropped.
                groupList = DBManagerFactory.getDBManagerDefaultImpl()
                        .queryListAll(UnitZone.class, "zoneGb like '%000000' and zoneGb not like '%00000000'");
                /*
                * 按每个分组的编码前缀查询子区域
                * */
                for(UnitZone z : groupList){
                    // Every group code needs at least four characters; a shorter one throws here,
                    // which ends run before DISMISS_DIALOG is sent.
                    String code = escapeSql(z.getZoneGb().substring(0,4));
                    List<UnitZone> childs = DBManagerFactory.getDBManagerDefaultImpl()
                            .queryListAll(UnitZone.class,"zoneGb like '"+code+"%0000' and zoneGb not like '"+code+"000000'");
                    group.add(childs);
                }
                child = DBManagerFactory.getDBManagerDefaultImpl()
                        .queryListAll(UnitZone.class,"zoneGb like '320%0000' and zoneGb NOT LIKE '%000000'");
                // Sent only after all the queries return; an exception earlier in run skips it and
                // the wait dialog stays up.
                handler.sendEmptyMessage(DISMISS_DIALOG);
            }
        }).start();
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A fragment that left its activity while the worker ran (the screen turned) has no
            // dialog or list to update.
            if (getActivity() == null) {
                return false;
            }
            switch (msg.what) {
                case SHOW_DIALOG:
                    /*
                    * showDialog
                    * */
                    ((BaseFragmentActivity) getActivity()).getDialog().showWait("提示", "正在加载...");
                    break;
                case DISMISS_DIALOG:
                    /*
                    * dismissDialog
                    * */
                    ((BaseFragmentActivity) getActivity()).getDialog().canWait();
                    /*
                    * 设置适配器
                    * */
                    adapter = new UnitProvinceAdapter(getActivity(), group,
                            groupList, child,R.layout.fragment_unit_province_group_item,R.layout.fragment_unit_province_child_item);
                    fragmentCodeProvinceListview.setAdapter(adapter);
                    fragmentCodeProvinceListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent,  View v, int groupPosition, int childPosition, long id) {
                            // The child comes from the adapter, and the group comes from groupList
                            // at the same group position.
                            UnitZone model = (UnitZone) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                            UnitZone groupModel = groupList.get(groupPosition);
                            Intent intent = new Intent(getActivity(),CodeUnitZoneActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model",model);
                            bundle.putSerializable("groupModel",groupModel);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            return false;
                        }
                    });
                    break;
            }
            return false;
        }
    });

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside its quoted SQL literal; null is
        // returned as null.
        return value == null ? null : value.replace("'", "''");
    }
}
