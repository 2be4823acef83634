/*
 * Shows an editable list of ForeignOption entries and hands the final list back to the screen that
 * opened it. The starting list comes from the "data" extra, and the "type" value chooses the title
 * and labels. Entries are removed by swiping, or replaced as a whole set through
 * ForeignOptionActivity_ (request 1001). "Complete" returns the list as "dataArray" with
 * RESULT_OK. The no-arg onCreate() must run only after the views and "type" are bound, and
 * arrayList is the one list that the adapter, the remove listener and the result handler all
 * share.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.ImportEquipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital.ForeignOptionActivity_;
import cn.gov.zenvimex.portal.adapter.jsqynb.GeneralSelectAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignOption;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用信息列表
 */
public class GeneralInfoListActivity extends BaseActivity {

	String type;

	TextView empty,tv_add;

	AnnualListSlideView InfoList;
	LinearLayout emptyView;

	/**
	 * The list area and the add button both open the picker, passing the current names through
	 * delData() so the picker can show what is already chosen.
	 */
	void clickAction(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		switch (view.getId()) {
		case R.id.layout_list:
		case R.id.layout_add:

			InfoList.slideBack();//收起左滑
			// At 300 or more entries the picker is not opened and only a tip is shown.
			if (arrayList.size() >= 300) {
				tip("生产条目选择过多！");
			} else {
				bundle.putString("data", delData());
				jumpNewActivityForResult(ForeignOptionActivity_.class,
						1001, bundle);
			}
			break;
		default:
			break;
		}
	}

	void onCreate() {
		// This is null when the caller sent no "data" extra, and the null check before the copy
		// handles that.
		data = (List<ForeignOption>) getIntent().getSerializableExtra("data");

		setLeft(0, R.drawable.back);
		setTitleText(R.string.import_export_tax_info);

		// "Complete" returns arrayList itself under "dataArray", so removals and picker results
		// made here are what the caller receives.
		setRight(R.string.complete, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("dataArray",
						(Serializable) GeneralInfoListActivity.this.arrayList);
				setResult(RESULT_OK, intent);
				finish();
			}

		});
		// A null or unknown type keeps the default title set above and the texts from the layout.
		if(type!=null){
			if(type.equals("encourage_industry")){
				setTitleText(R.string.encourage_industry);
				empty.setText(R.string.encourage_industry_add);
				tv_add.setText(R.string.encourage_industry);
			}else if(type.equals("advantage_industry")){
				setTitleText(R.string.advantage_industry);
				empty.setText(R.string.advantage_industry_add);
				tv_add.setText(R.string.advantage_industry);
			}else if(type.equals("entname")){
				setTitleText("500强企业信息");
				empty.setText("添加500强企业信息");
				tv_add.setText("添加500强企业信息");
			}
		}



		if (data != null) {
			arrayList.addAll(data);
		}
		// The adapter is given the same list instance, so the remove and result paths only need
		// notifyDataSetChanged() after changing arrayList.
		generalSelectAdapter = new GeneralSelectAdapter(context, arrayList);
		InfoList.setAdapter(generalSelectAdapter);
		generalSelectAdapter.setRemoveListener(new OnRemoveListener() {

			@Override
			public void onRemoveItem(int position) {
				// The position comes from the adapter row, which indexes arrayList directly.
				arrayList.remove(position);
				generalSelectAdapter.notifyDataSetChanged();
				InfoList.slideBack();//收起左滑
			}
		});
		InfoList.setEmptyView(emptyView);
	}

	private List<ForeignOption> arrayList = new ArrayList<ForeignOption>();
	private GeneralSelectAdapter generalSelectAdapter;

	List<ForeignOption> data;

	/**
	 * Joins entry names, each followed by "|", so [A, B] gives "A|B|" and an empty list gives "".
	 */
	public String delData() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arrayList.size(); i++) {
			sb.append(arrayList.get(i).getName());
			sb.append("|");
		}
		return sb.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {

			case 1001:
				// Clearing first makes the picker result replace the list rather than add to it;
				// the result must carry a "dataArray" list.
				arrayList.clear();
				@SuppressWarnings("unchecked")
				List<ForeignOption> dataArray = (List<ForeignOption>) data
						.getSerializableExtra("dataArray");
				arrayList.addAll(dataArray);
				generalSelectAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

}
