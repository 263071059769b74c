/*
 * Lists vaccines grouped by month in an expandable list with every group expanded. A background
 * thread reads BactInfoModel rows from the app database, first building them from the default
 * database's bact and BactInfo data when none exist. It flags each vaccine as recommended when its
 * code appears in any saved recommendation's comma-separated code list, then splits the list into
 * month groups. The thread reaches the UI only through handler messages: SHOW_DIALOG opens the
 * wait dialog, and DISMISS_DIALOG closes it and builds the header, adapter and listeners. Tapping
 * a child opens BactInfoDetailActivity with that model.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.adapter.BactInfoAdapter;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.Bact;
import com.caltario.immunization.cloud.model.BactInfo;
import com.caltario.immunization.cloud.model.BactInfoModel;
import com.caltario.immunization.cloud.model.RecommendBactMessageItemModel;
import com.caltario.immunization.cloud.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class BactInfoActivity extends BaseActivity implements View.OnClickListener{
	TextView tvTitle;
	ExpandableListView activityBactInfoListview;
	BactInfoAdapter adapter;
	/**
	 * Reassigned on the worker thread; the main thread reads it only after DISMISS_DIALOG, which
	 * is posted once filling is finished.
	 */
	List<BactInfoModel> bactInfoModels=new ArrayList<BactInfoModel>();
	/**
	 * One inner list per month group, filled by the worker thread in display order.
	 */
	List<List<BactInfoModel>> groupModels=new ArrayList<>();

	private static final int SHOW_DIALOG = 1;
	private static final int DISMISS_DIALOG = 2;

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the main
	 * looper and may touch views.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case DISMISS_DIALOG:
					getDialog().canWait();
					View headView = LayoutInflater.from(BactInfoActivity.this).inflate(R.layout.listview_img_head, null);
					headView.findViewById(R.id.listview_img_head).setBackgroundResource(R.drawable.bact_info_head);
					// The header is added before setAdapter and inflated without a parent.
					activityBactInfoListview.addHeaderView(headView);

					adapter=new BactInfoAdapter(BactInfoActivity.this,groupModels,bactInfoModels, R.layout.activity_bact_info_group_item, R.layout.activity_bact_info_child_item);
					activityBactInfoListview.setAdapter(adapter);
					activityBactInfoListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
							// Returning true consumes group clicks, so the expanded groups cannot
							// be collapsed.
							return true;
						}
					});
					for (int i = 0; i < groupModels.size(); i++) {
						//展开全部分组
						activityBactInfoListview.expandGroup(i);
					}
					activityBactInfoListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						@Override
						public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
							ExpandableListAdapter listAdapter = parent.getExpandableListAdapter();
							BactInfoModel infoModel = (BactInfoModel) listAdapter.getChild(groupPosition, childPosition);
							Intent intent = new Intent(BactInfoActivity.this, BactInfoDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("model",infoModel);
							intent.putExtras(bundle );
							startActivity(intent);
							// The detail screen receives the tapped model under the key "model".
							return false;
						}
					});
					break;
				case SHOW_DIALOG:
					getDialog().showWait("提示", "正在加载");
					break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bact_info);
		initView();
	}

	private void initView(){
		tvTitle=(TextView)findViewById(R.id.tv_title);
		activityBactInfoListview=(ExpandableListView)findViewById(R.id.activity_bact_info_listview);

		findViewById(R.id.ll_left).setOnClickListener(this);

		tvTitle.setText(getResources().getString(R.string.bact_info_title));

		// The database work runs off the main thread so the reads and the grouping loop do not
		// block the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(SHOW_DIALOG);
				bactInfoModels = DBManagerFactory.getDBManagerImpl().queryListAll(BactInfoModel.class);
				// An empty table triggers initDatas, which saves the built rows; the re-read below
				// then picks them up.
				if (bactInfoModels == null || bactInfoModels.size() == 0) {
					initDatas();
				}
				bactInfoModels = DBManagerFactory.getDBManagerImpl().queryListAll(BactInfoModel.class);
				//根据推荐疫苗给bactInfoModel赋值
				for (BactInfoModel bactInfoModel : bactInfoModels) {
					List<RecommendBactMessageItemModel> models = new ArrayList<RecommendBactMessageItemModel>();
					// The full recommendation list is queried again for every vaccine.
					List<RecommendBactMessageItemModel> queryListAll = DBManagerFactory.getDBManagerImpl().queryListAll(RecommendBactMessageItemModel.class);
					for (RecommendBactMessageItemModel model : queryListAll) {
						// Codes are split on commas and compared exactly, so "A,B" matches
						// vaccines A and B but not AB.
						String[] codes = model.getBactCode().split(",");
						for(String code : codes){
							if (code.equals(bactInfoModel.getBactCode())){
								models.add(model);
							}
						}
					}
					// The collected matches are only tested for emptiness: any match sets "1",
					// none sets "0".
					if (models.size() != 0) {
						bactInfoModel.setRecommend("1");//当前疫苗是推荐疫苗
					}else {
						bactInfoModel.setRecommend("0");//当前疫苗不是推荐疫苗
					}
				}

				//将疫苗按照月份分类，分组
				int month = bactInfoModels.get(0).getMonth();
				// Groups consecutive runs of equal month, and the last element closes the final
				// group. Months 0,0,1,2,2 give [0,0],[1],[2,2], while non-adjacent equal months
				// would form separate groups.
				List<BactInfoModel> child = new ArrayList<BactInfoModel>();
				for (int i = 0; i < bactInfoModels.size(); i++) {
					if (month == bactInfoModels.get(i).getMonth()) {
						child.add(bactInfoModels.get(i));
						if (i == bactInfoModels.size() - 1) {
							groupModels.add(child);
						}
					} else {
						groupModels.add(child);
						month = bactInfoModels.get(i).getMonth();
						child = new ArrayList<BactInfoModel>();
						child.add(bactInfoModels.get(i));
						if (i == bactInfoModels.size() - 1) {
							groupModels.add(child);
						}
					}
				}
				handler.sendEmptyMessage(DISMISS_DIALOG);
			}
		}).start();

	}

	public void initDatas(){
		IDBOperator manager=DBManagerFactory.getDBManagerDefaultImpl();
		// Rows are read sorted by month, then inocTime, and saved in that order.
		String sql = "select * from bact order by month,inocTime";
		List<Bact> bacts= MyUtil.cursorToList(Bact.class, manager.rawQuery(sql));
		if(bacts!=null&&bacts.size()!=0){
			for (Bact bact:bacts) {
				String bactCode=bact.getBactCode();
				IDBOperator dbManagerDefaultImpl = DBManagerFactory.getDBManagerDefaultImpl();
				// Each vaccine's details are looked up by its code in the default database;
				// String.valueOf turns a null code into the text "null" before quoting.
				BactInfo bactInfo= (BactInfo) dbManagerDefaultImpl.query(BactInfo.class, "bactCode = "+DatabaseUtils.sqlEscapeString(String.valueOf(bactCode)));
				BactInfoModel model=new BactInfoModel();
				model.setBactCode(bact.getBactCode());
				model.setInocTime(bact.getInocTime());
				model.setTotalTime(bact.getTotalTime());
				model.setMonth(bact.getMonth());
				model.setBactName(bactInfo.getBactName());
				model.setBactShort(bactInfo.getBactShort());
				model.setPreventSick(bactInfo.getPreventSick());
				model.setAttentionBefore(bactInfo.getAttentionBefore());
				model.setAttentionAfter(bactInfo.getAttentionAfter());
				// Each built model is saved into the app database, which the worker thread then
				// reads back.
				DBManagerFactory.getDBManagerImpl().save(model);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_left:
				finish();
				break;
		}
	}
}
