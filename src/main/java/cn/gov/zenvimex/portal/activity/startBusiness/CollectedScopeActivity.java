/*
 * Lets the user review the collected scope items and drop any of them by tapping; the trimmed list
 * goes back as the result whichever back path closes the screen.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.ScopeAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.BusinessScope;
import cn.gov.zenvimex.portal.util.ActivityStack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选经营范围: the scope items collected so far; tapping one drops it. Back answers request 1001
 * with the remaining "collected_list".
 */
public class CollectedScopeActivity extends BaseActivity {

    ListView listView;
    TextView tvEmpty;

    /**
     * Replaced by the list passed in, if any; the adapter shows this same list, so removals appear
     * after notifyDataSetChanged.
     */
    List<BusinessScope> collectedList = new ArrayList<>();
    private ScopeAdapter adapter;

    void createview() {
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitleText(getString(R.string.collected_scope_title));
        // The extra may hold null, so an empty list takes its place before the adapter gets it.
        if (collectedList == null) collectedList = new ArrayList<>();
        adapter = new ScopeAdapter(collectedList, this);
        listView.setAdapter(adapter);
        showEmpty();
    }

    void itemClickAction(BusinessScope scope) {
        // remove(Object) drops only the first equal item, so duplicates need one tap each.
        collectedList.remove(scope);
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        tvEmpty.setVisibility(collectedList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Always RESULT_OK, even when nothing was removed; super.onBackPressed is not called, and
        // finish closes the screen.
        setResult(RESULT_OK, new Intent().putExtra("collected_list", (Serializable) collectedList));
        finish();
    }
}
