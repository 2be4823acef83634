/*
 * Lets the user view, add, edit and remove the natural-person and non-natural-person investors of
 * a foreign-capital annual report. Each kind lives in its own list, shown by its own swipeable
 * list view. createview seeds both lists from the inherited annualReportInfo and wires the
 * adapters and remove listeners. Adds and edits round-trip through AddInverstorActivity_ with
 * request codes 1001 to 1004 and land in onActivityResult. Removal is either local or a server
 * delete, depending on the report status; on destroy the lists are written back into the report,
 * saved, and a "check_annualreportinfo" broadcast is sent.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.InverstorAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignInvestorsAnnualReport;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.widget.ReportListSlideView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForeignInvestorActivity extends BaseActivity {
	ReportListSlideView naturalSlideListView;
	ReportListSlideView unnaturalSlideListView;
	TextView tvNaturalNone;
	TextView tvUnnaturalNone;

	/**
	 * Both add buttons open the same editor. The "tzzxx" extra tells the editor which kind to edit
	 * ("1" natural, "2" non-natural), and the request code tells onActivityResult which list
	 * receives the result.
	 */
	void clickAction(View v) {
		Bundle b;
		if (v.getId() == R.id.tv_natural) {
			b = new Bundle();
			b.putString("tzzxx", "1");
			jumpNewActivityForResult(AddInverstorActivity_.class,
					1001, b);
		} else if (v.getId() == R.id.tv_unnatural) {
			b = new Bundle();
			b.putString("tzzxx", "2");
			jumpNewActivityForResult(AddInverstorActivity_.class,
					1002, b);
		}
	}

	List<ForeignInvestorsAnnualReport> naturalInvestorList = new ArrayList<ForeignInvestorsAnnualReport>();
	List<ForeignInvestorsAnnualReport> unnaturalInvestorList = new ArrayList<ForeignInvestorsAnnualReport>();
	private InverstorAdapter naturalInverstorAdapter;
	private InverstorAdapter unnaturalInverstorAdapter;
	/**
	 * Index of the row opened for editing; onActivityResult writes the edited entry back at this
	 * index for codes 1003 and 1004, so it must still point at the same row when the editor
	 * returns.
	 */
	private int selectPosition;

	void createview() {
		setLeft(0, R.drawable.back);
		setTitleText("投资者信息");
		// The complete button finishes only when at least one of the two lists is non-empty;
		// leaving triggers onDestroy, which persists both lists.
		setRight(R.string.complete, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (naturalInvestorList.size() < 1
						&& unnaturalInvestorList.size() < 1) {
					tip("请至少添加一条投资者信息");
				} else {
					finish();
				}
			}
		});

		// Seeding happens only when the report carries investor information; otherwise the
		// empty-state labels keep the visibility given by the layout until the first add or remove
		// refreshes them.
		if (annualReportInfo != null && annualReportInfo.getCorporation()!=null &&
				annualReportInfo.getCorporation().getInvestorInformation()!=null) {
			naturalInvestorList.addAll(annualReportInfo.getCorporation().getInvestorInformation().getNaturalPersons());
			unnaturalInvestorList.addAll(annualReportInfo.getCorporation().getInvestorInformation().getNonNaturalPersons());
			updateNaturalInterface(naturalInvestorList);
			updateUnnaturalInterface(unnaturalInvestorList);
		}

		naturalInverstorAdapter = new InverstorAdapter(ForeignInvestorActivity.this, naturalInvestorList);
		unnaturalInverstorAdapter = new InverstorAdapter(ForeignInvestorActivity.this, unnaturalInvestorList);


		naturalInverstorAdapter.setRemoveListener(new OnRemoveListener() {
			@Override
			public void onRemoveItem(int position) {
				// A report whose status is non-null and not "01" removes through the server and
				// updates the list only on success; status "01" or a null status removes at once,
				// and the change is persisted on destroy. For example, status "02" calls
				// deleteInvestor, while status "01" drops the row immediately.
				if (annualReportInfo != null && annualReportInfo.getStatus()!=null && !annualReportInfo.getStatus().equals("01")){
					deleteInvestor(naturalInvestorList.get(position).getInvid(),position,"natural");
				}else {
					naturalInvestorList.remove(position);
					updateNaturalInterface(naturalInvestorList);
					naturalInverstorAdapter.notifyDataSetChanged();
					naturalSlideListView.slideBack();
				}
			}
		});

		unnaturalInverstorAdapter.setRemoveListener(new OnRemoveListener() {
			@Override
			public void onRemoveItem(int position) {
				if (annualReportInfo != null && annualReportInfo.getStatus()!=null && !annualReportInfo.getStatus().equals("01")){
					deleteInvestor(unnaturalInvestorList.get(position).getInvid(),position,"unnatural");
				}else {
					unnaturalInvestorList.remove(position);
					updateUnnaturalInterface(unnaturalInvestorList);
					unnaturalInverstorAdapter.notifyDataSetChanged();
					unnaturalSlideListView.slideBack();
				}
			}
		});

		naturalSlideListView.setAdapter(naturalInverstorAdapter);
		unnaturalSlideListView.setAdapter(unnaturalInverstorAdapter);
	}

	public void updateNaturalInterface(List<ForeignInvestorsAnnualReport> mlist) {
		if (mlist != null && mlist.size()>0) {
			tvNaturalNone.setVisibility(View.GONE);
		} else {
			tvNaturalNone.setVisibility(View.VISIBLE);
		}
	}

	public void updateUnnaturalInterface(List<ForeignInvestorsAnnualReport> mlist) {
		if (mlist != null && mlist.size()>0) {
			tvUnnaturalNone.setVisibility(View.GONE);
		} else {
			tvUnnaturalNone.setVisibility(View.VISIBLE);
		}
	}

	/* 删除投资者 */
	private void deleteInvestor(String invid, final int position, final String type) {
		// The sign is computed while the map holds only access_token, so invid is added afterwards
		// and is not covered by the signature.
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
		map.put("sign", ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map)));
		map.put("invid", invid);
		final ForeignInvestorsAnnualReport item = (type.equals("natural") ? naturalInvestorList : unnaturalInvestorList).get(position);
		new OkHttpRequest.Builder()
				.url("https://portal.example:8081/api/corps/reports/delete_foreign_investors_report")
				.params(map).post(new ResultCallback<ResponseDetail<String>>() {

			@Override
			public void onResponse(ResponseDetail<String> rd) {
				// Removes the swiped entry itself, not the index it had then, as the list may have
				// changed meanwhile. The type string picks which list to remove from.
				if (rd != null) {
					// Code 1 means the request was handled; the body's success flag then decides
					// between removing the row and showing the body error. Any other code is
					// mapped to a message, and a null response changes nothing and leaves the row
					// swiped open.
					if (rd.getCode() == 1) {
						if (rd.getBody().getSuccess()) {
							if(type.equals("natural")){
								naturalInvestorList.remove(item);
								updateNaturalInterface(naturalInvestorList);
								naturalInverstorAdapter.notifyDataSetChanged();
								naturalSlideListView.slideBack();
							}else {
								unnaturalInvestorList.remove(item);
								updateUnnaturalInterface(unnaturalInvestorList);
								unnaturalInverstorAdapter.notifyDataSetChanged();
								unnaturalSlideListView.slideBack();
							}
						} else {
							errorDialog(AnnualErrorcodeUtil.getErrorMsg(rd.getBody().getError(),
									context));
						}
					} else {
						errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(rd.getCode(), context));
					}
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				// A network failure only shows a tip; the row stays in the list.
				tip("删除失败，请稍后重试");
			}
		}, this, null);
	}


	// 1001/1002: natural/non-natural investor added, 1003/1004: natural/non-natural investor edited
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results are ignored. Adds (1001, 1002) change the list size, so the
		// empty-state label is refreshed; edits (1003, 1004) replace the entry at selectPosition
		// in place and leave the size unchanged.
		if (resultCode == RESULT_OK && data != null) {
			ForeignInvestorsAnnualReport investor = (ForeignInvestorsAnnualReport) data.getSerializableExtra("investors_annual_report");
			if (requestCode == 1001) {
				naturalInvestorList.add(investor);
				updateNaturalInterface(naturalInvestorList);
				naturalInverstorAdapter.notifyDataSetChanged();
			}
			if (requestCode == 1002) {
				unnaturalInvestorList.add(investor);
				updateUnnaturalInterface(unnaturalInvestorList);
				unnaturalInverstorAdapter.notifyDataSetChanged();
			}
			if (requestCode == 1003) {
				naturalInvestorList.set(selectPosition, investor);
				naturalInverstorAdapter.notifyDataSetChanged();
			}
			if (requestCode == 1004) {
				unnaturalInvestorList.set(selectPosition, investor);
				unnaturalInverstorAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Opens the editor prefilled with the tapped natural investor under request code 1003; the
	 * position comes from the list view's item click.
	 */
	void onNaturalClick(int mPosition) {
		selectPosition = mPosition;
		Bundle b = new Bundle();
		b.putString("tzzxx", "1");
		b.putSerializable("detail", naturalInvestorList.get(mPosition));
		jumpNewActivityForResult(AddInverstorActivity_.class,
				1003, b);
	}

	void onUnnaturalClick(int mPosition) {
		selectPosition = mPosition;
		Bundle b = new Bundle();
		b.putString("tzzxx", "2");
		b.putSerializable("detail", unnaturalInvestorList.get(mPosition));
		jumpNewActivityForResult(AddInverstorActivity_.class,
				1004, b);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, including after the complete button: the in-memory lists replace
		// the report's lists, the whole report is saved through SharedPredUtil, and listeners to
		// the broadcast can re-check the report. Without annualReportInfo nothing is saved, but
		// the broadcast is still sent.
		if (annualReportInfo != null && annualReportInfo.getCorporation()!=null &&
				annualReportInfo.getCorporation().getInvestorInformation()!=null) {
			annualReportInfo.getCorporation().getInvestorInformation().setNaturalPersons(naturalInvestorList);
			annualReportInfo.getCorporation().getInvestorInformation().setNonNaturalPersons(unnaturalInvestorList);
		}
		if (annualReportInfo != null) {
			SharedPredUtil.save(context,annualReportInfo);
		}
		Intent intent = new Intent();
		intent.setAction("check_annualreportinfo");
		sendBroadcast(intent);
	}
}
