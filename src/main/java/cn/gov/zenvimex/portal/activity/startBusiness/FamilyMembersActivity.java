/*
 * Edits a list of family-member participants passed in as two parallel lists of names and ID
 * numbers, and returns the edited list the same way. The entries live in
 * mIndividualBizParticipants, which is also the backing list of OperPersonAdapter, so every change
 * is followed by notifyDataSetChanged and reflashLayout. Adding goes to SelfEmpAddMemberActivity_
 * with request 100, and editing with request 101 plus the row index; both come back through
 * onActivityResult. Rows are removed through the adapter's remove listener or through the
 * long-press context menu. Both the toolbar back arrow and the system back key flatten the list
 * into the "names" and "idNos" extras and finish with RESULT_OK.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.OperPersonAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.model.IndividualBizParticipant;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.widget.ListSlideView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

public class FamilyMembersActivity extends BaseActivity {
    @ViewById
    ListSlideView list_members;
    @ViewById
    LinearLayout promot_layout, slideList, layout_list;
    @ViewById
    TextView empty;

    /**
     * The adapter wraps the same list instance, so direct edits to the list appear only after
     * notifyDataSetChanged.
     */
    OperPersonAdapter mOperPersonAdapter = null;  //成员列表

    List<IndividualBizParticipant> mIndividualBizParticipants = new ArrayList<IndividualBizParticipant>();

    /**
     * Parallel to idNos: index i of each list describes the same person.
     */
    @Extra
    ArrayList<String> names;

    @Extra
    ArrayList<String> idNos;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.family_manage_member));

        ActivityStack.getInstance().addActivityList(this);

        // The toolbar back arrow returns the same result as onBackPressed; an emptied list still
        // comes back as two empty lists rather than missing extras.
        setLeft(0, R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> names = new ArrayList<>();

                ArrayList<String> idNos = new ArrayList<>();

                for (int i = 0; i < mIndividualBizParticipants.size(); i++) {
                    names.add(mIndividualBizParticipants.get(i).getName());

                    idNos.add(mIndividualBizParticipants.get(i).getIdNumber());

                }

                Intent intent = new Intent();

                intent.putStringArrayListExtra("names", names);

                intent.putStringArrayListExtra("idNos", idNos);

                setResult(RESULT_OK, intent);

                finish();


            }
        });
        mOperPersonAdapter = new OperPersonAdapter(context, mIndividualBizParticipants);
        list_members.setAdapter(mOperPersonAdapter);

        mOperPersonAdapter.setRemoveListener(new OnRemoveListener() {

            @Override
            public void onRemoveItem(int position) {
                // 删除
                IndividualBizParticipant individualBizParticipant = (IndividualBizParticipant) list_members
                        .getItemAtPosition(position);
                // List.remove(Object) drops the first element equal to the one fetched by
                // position.
                mIndividualBizParticipants.remove(individualBizParticipant);
                mOperPersonAdapter.notifyDataSetChanged();
                list_members.slideBack();

                reflashLayout();
            }
        });

        //添加成员
        setRight(R.string.tj, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is refused when the list holds four entries.
                if (mIndividualBizParticipants.size() == 4) {
                    tip(FamilyMembersActivity.this.getResources().getString(R.string.family_members_warning));
                    return;
                }
                Bundle b = new Bundle();
                b.putString("type", "family");
                // The result arrives in onActivityResult under request code 100.
                jumpNewActivityForResult(SelfEmpAddMemberActivity_.class, 100, b);
            }
        });

        // Entries are rebuilt only when names is non-empty and idNos is present; the loop follows
        // names' length and reads idNos.get(i), so idNos must be at least as long as names.
        if (names != null && names.size() != 0 && idNos != null) {
            for (int i = 0; i < names.size(); i++) {
                IndividualBizParticipant individualBizParticipant = new IndividualBizParticipant();
                individualBizParticipant.setName(names.get(i));
                // Each restored entry gets the family type string, the same one that entries added
                // later receive.
                individualBizParticipant.setType(this.getResources().getString(R.string.family_str));
                individualBizParticipant.setIdNumber(idNos.get(i));
                mIndividualBizParticipants.add(individualBizParticipant);
            }
            mOperPersonAdapter.notifyDataSetChanged();
        }
        ItemOnLongClick1();

        reflashLayout();
    }


    @ItemClick
    void listClick(IndividualBizParticipant individualBizParticipant) {
        Bundle b = new Bundle();
        // The index is sent as text under the key "postion" and parsed back for request 101; for
        // example, the third row is sent as "2".
        int i = mIndividualBizParticipants.indexOf(individualBizParticipant);
        b.putString("type", "family");
        b.putString("postion", i + "");

        b.putSerializable("detail", individualBizParticipant);
        jumpNewActivityForResult(SelfEmpAddMemberActivity_.class, 101, b);
    }

    private void reflashLayout() {
        // The two checks together cover every size, since a size is never negative.
        if (mIndividualBizParticipants.size() > 0) {
            promot_layout.setVisibility(View.VISIBLE);
            slideList.setVisibility(View.VISIBLE);
            layout_list.setVisibility(View.GONE);
        }
        if (mIndividualBizParticipants.size() == 0) {
            promot_layout.setVisibility(View.GONE);
            slideList.setVisibility(View.GONE);
            layout_list.setVisibility(View.VISIBLE);
            empty.setText(this.getResources().getString(R.string.remark_member));
        }
    }

    private void ItemOnLongClick1() {
        list_members.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {

                // Item id 0 deletes and id 1 cancels; onContextItemSelected acts only on id 0, so
                // cancel just closes the menu.
                menu.add(0, 0, 0, FamilyMembersActivity.this.getResources().getString(R.string.del));
                menu.add(0, 1, 0, FamilyMembersActivity.this.getResources().getString(R.string.cancel));
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // menuInfo.position is the row position in the adapter, which is used to fetch the
        // participant to delete.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        IndividualBizParticipant individualBizParticipant = (IndividualBizParticipant) mOperPersonAdapter
                .getItem(menuInfo.position);

        if (item.getItemId() == 0) {
            // 删除
            mIndividualBizParticipants.remove(individualBizParticipant);
            mOperPersonAdapter.notifyDataSetChanged();
            list_members.slideBack();

            reflashLayout();

        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the list and layout unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    IndividualBizParticipant individualBizParticipant = (IndividualBizParticipant) data.getSerializableExtra("newOperate");
                    // The returned participant's type is overwritten with the family string
                    // whatever the add screen set.
                    individualBizParticipant.setType(getResources().getString(R.string.family_str));
                    mIndividualBizParticipants.add(individualBizParticipant);
                    mOperPersonAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 101) {

                String position = data.getStringExtra("postion");

                IndividualBizParticipant individualBizParticipant = (IndividualBizParticipant) data.getSerializableExtra("newOperate");

                // For an edit, only the name and ID number are copied onto the existing object, so
                // its type and any other fields are kept.
                IndividualBizParticipant bizParticipant = mIndividualBizParticipants.get(Integer.parseInt(position));

                bizParticipant.setName(individualBizParticipant.getName());
                bizParticipant.setIdNumber(individualBizParticipant.getIdNumber());

                mOperPersonAdapter.notifyDataSetChanged();
            }

            // Runs after both add and edit, so an add to an empty list switches to the list view.
            reflashLayout();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The result is built in list order and finish() is called in place of the parent's back
        // handling, so the result is set before the screen closes.
        ArrayList<String> names = new ArrayList<>();

        ArrayList<String> idNos = new ArrayList<>();

        for (int i = 0; i < mIndividualBizParticipants.size(); i++) {
            names.add(mIndividualBizParticipants.get(i).getName());

            idNos.add(mIndividualBizParticipants.get(i).getIdNumber());

        }

        Intent intent = new Intent();

        intent.putStringArrayListExtra("names", names);

        intent.putStringArrayListExtra("idNos", idNos);

        setResult(RESULT_OK, intent);

        finish();
    }
}
