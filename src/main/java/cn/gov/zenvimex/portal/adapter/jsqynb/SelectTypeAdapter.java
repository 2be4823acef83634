/*
 * Lists SelectType entries by their dictValue text and supports text filtering. The first filter
 * request snapshots the current list into mtDatas, and every later request filters that snapshot.
 * publishResults then swaps the filtered copy into selectTypeList, which getCount, getItem and
 * getView all read. Filtering runs on the Filter's worker thread, so the snapshot is copied under
 * mtLock before it is read.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.SelectType;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeAdapter extends BaseAdapter implements Filterable {

	List<SelectType> selectTypeList = new ArrayList<>();
	Context context;
	private final LayoutInflater mtInflater;

	/**
	 * The list is held by reference, not copied, until the first filter result replaces it.
	 */
	public SelectTypeAdapter(Context context, List<SelectType> selectTypeList) {
		super();
		this.context = context;
		this.selectTypeList = selectTypeList;
		this.mtInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (selectTypeList != null && selectTypeList.size() > 0) {
			return selectTypeList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return selectTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with the parent but attachToRoot false gives the row layout params from
			// the parent without attaching it, since the list view adds the row itself.
			convertView = mtInflater.inflate(R.layout.item_select_type, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SelectType selectType = selectTypeList.get(position);
		holder.name.setText(selectType.getDictValue());

		return convertView;
	}


	class ViewHolder {
		TextView name;
	}

	/**
	 * <p>Unfiltered copy of the list content, taken on the first filter request.</p>
	 */
	private ArrayList<SelectType> mtDatas;
	/**
	 * <p>Lock used by the filter to make a synchronized copy of {@link #mtDatas}.</p>
	 */
	private final Object mtLock = new Object();

	/**
	 * <p>The new filter for responding to incoming filter requests.</p>
	 */
	private ArrayFilter mtFilter;

	@Override
	public Filter getFilter() {
		// Created lazily and then reused, so all requests share one filter and one snapshot.
		if (mtFilter == null) {
			mtFilter = new ArrayFilter();
		}
		return mtFilter;
	}

    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults searchResults = new FilterResults();

            // The snapshot is taken only once, so entries added to the list after the first filter
            // request are not seen by later filters.
            if (mtDatas == null) {
                synchronized (mtLock) {
                    mtDatas = new ArrayList<>(selectTypeList);
                }
            }

            // A null or empty constraint restores a full copy of the snapshot.
            if (constraint == null || constraint.length() == 0) {
                ArrayList<SelectType> list;
                synchronized (mtLock) {
                    list = new ArrayList<>(mtDatas);
                }
                searchResults.values = list;
                searchResults.count = list.size();
            } else {
                // Matching is case-insensitive: both the constraint and each dictValue are
                // lower-cased, so "AB" matches "Cabin" because "cabin" contains "ab".
                String regularEmployee = constraint.toString().toLowerCase();
                ArrayList<SelectType> values;
                synchronized (mtLock) {
                    values = new ArrayList<>(mtDatas);
                }
                ArrayList<SelectType> newValues = new ArrayList<>();
                int valuesCount = values.size();
                for (int i = 0; i < valuesCount; i++) {
                    SelectType value = values.get(i);
                    String valueText = value.getDictValue().toString().toLowerCase();
                    if (valueText.startsWith(regularEmployee) || valueText.indexOf(regularEmployee.toString()) != -1) {
                        newValues.add(value);
                    } else {
                        // Otherwise an entry also matches when any space-separated word of its
                        // text starts with the constraint.
                        final String[] words = valueText.split(" ");
                        for (String word : words) {
                            if (word.startsWith(regularEmployee)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }
                searchResults.values = newValues;
                searchResults.count = newValues.size();
            }
            return searchResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The filtered copy becomes the adapter's list; a zero count invalidates the data set
            // instead of only signalling a change.
            selectTypeList = (List<SelectType>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
