/*
 * Displays a name check result, passed in the "checkInfo" intent extra, as three counted lists:
 * duplicate company names, matched forbidden words and matched trademarks. The generated subclass
 * binds the three count views and three lists before calling createview.
 */
package cn.gov.zenvimex.portal.activity;

import android.widget.ListView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.CheckWeightAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.NameCheckInfo;
import cn.gov.zenvimex.portal.mode.NameDuplicate;

import java.util.ArrayList;
import java.util.List;

public class CheckWeightActivfity extends BaseActivity {
	private NameCheckInfo checkInfo;

	TextView nameDuplicateSize;
	
	TextView matchedForbiddenWordSize;

	ListView listview;
	
	ListView listview2;
	
	ListView listview3;
	
	TextView matchedTrademarkSize;
	
	private CheckWeightAdapter checkWeightAdapter;
	
	private CheckWeightAdapter checkWeightAdapter2;
	
	private CheckWeightAdapter checkWeightAdapter3;
	
	private List<NameDuplicate> nameDuplicates = new ArrayList<>();
	
	private List<String> result1 = new ArrayList<>();
	
	private List<String> result2 = new ArrayList<>();
	
	private List<String> result3 = new ArrayList<>();
	
	void createview() {
		setLeft(0, R.drawable.back);
		setTitleText("名称查重结果");
		// The extra must be present; if it is missing, checkInfo is null and the next line throws.
		checkInfo = (NameCheckInfo)getIntent().getSerializableExtra("checkInfo");
		if (checkInfo.getNameDuplicates() != null) {
			nameDuplicates = checkInfo.getNameDuplicates();
			// Duplicates are objects, so only their corpName values are collected for display; the
			// forbidden words and trademarks are already strings and are shown as given.
			for(NameDuplicate nameDuplicate:nameDuplicates){
				result1.add(nameDuplicate.getCorpName());
			}
			// The count is a number followed by 条; for example, 3 duplicates show as 3条.
			nameDuplicateSize.setText(nameDuplicates.size()+"条");
			checkWeightAdapter = new CheckWeightAdapter(CheckWeightActivfity.this,result1);
			listview.setAdapter(checkWeightAdapter);
			checkWeightAdapter.notifyDataSetChanged();
		}
		// A null list skips its whole section, so that section's count text and list keep the
		// layout's defaults.
		if (checkInfo.getMatchedForbiddenWords() != null) {
			result2 = checkInfo.getMatchedForbiddenWords();
			matchedForbiddenWordSize.setText(result2.size()+"条");
			checkWeightAdapter2 = new CheckWeightAdapter(CheckWeightActivfity.this,result2);
			listview2.setAdapter(checkWeightAdapter2);
			checkWeightAdapter2.notifyDataSetChanged();
		}
		if (checkInfo.getMatchedTrademark() != null) {
			result3 = checkInfo.getMatchedTrademark();
			matchedTrademarkSize.setText(checkInfo.getMatchedTrademark().size()+"条");
			checkWeightAdapter3 = new CheckWeightAdapter(CheckWeightActivfity.this,result3);
			listview3.setAdapter(checkWeightAdapter3);
			checkWeightAdapter3.notifyDataSetChanged();
		}
	}

}
