/*
 * Lists business-scope entries, showing each entry's text, a check mark when the entry is checked,
 * and a background and text colour chosen by its scope type. Views are recycled through a
 * ViewHolder stored in the tag. The adapter only reads the list and never changes it. To toggle a
 * check mark, change the model's flag and then have the adapter redraw.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.BusinessScope;

import java.util.List;

public class ScopeAdapter extends BaseAdapter {

	class ViewHolder {
		TextView name;
		ImageView ivCheck;
		RelativeLayout rlScope;
	}

	private List<BusinessScope> businessScopelList;
	private Context context;
	public ScopeAdapter(List<BusinessScope> businessScopelList,Context context){
		this.businessScopelList=businessScopelList;
		this.context=context;
	}
	@Override
	public int getCount() {
		return businessScopelList.size();
	}

	@Override
	public Object getItem(int position) {
		return businessScopelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list order stays the
		// same.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		BusinessScope businessScope=businessScopelList.get(position);
		// Inflating with the parent and false takes layout params from the parent without
		// attaching the view, because the list widget attaches it itself.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_scope, parent, false);
			viewHolder.rlScope=(RelativeLayout)convertView.findViewById(R.id.rl_scope);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.name);
			viewHolder.ivCheck=(ImageView)convertView.findViewById(R.id.iv_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

	
		viewHolder.name.setText(businessScope.getOpScopeItem());
		// INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when the
		// checked state changes.
		if (businessScope.isChecked()) {
			viewHolder.ivCheck.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ivCheck.setVisibility(View.INVISIBLE);
		}
		// Two literal type values get their own drawable and their own red or orange text. Every
		// other type, including unknown ones, falls back to the general style. getScopeType must
		// not return null, because equals is called on its result.
		if(businessScope.getScopeType().equals("前置事项")){
			viewHolder.rlScope.setBackground(context.getResources().getDrawable(R.drawable.prefix_matters));
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.red));
		}else if(businessScope.getScopeType().equals("后置事项")){
			viewHolder.rlScope.setBackground(context.getResources().getDrawable(R.drawable.post_matters));
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.orange));
		}else{
			viewHolder.rlScope.setBackground(context.getResources().getDrawable(R.drawable.general_matters));
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.general_font_color));
		}
		return convertView;
	}

}
