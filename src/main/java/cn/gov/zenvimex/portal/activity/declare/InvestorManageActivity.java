/*
 * Shows the list of NameStockInfo records held in the NameDeclarationInfo passed in, and lets the
 * user add, edit and delete entries. The add button opens InvestorActivity_ with request 1000, and
 * an item tap opens it with request 1001 and the item's index. onActivityResult then appends or
 * replaces the entry. Deletion asks for confirmation first. Leaving by the back button or the
 * system back key writes the list into the declaration and returns it with RESULT_OK.
 */
package cn.gov.zenvimex.portal.activity.declare;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.InverstorAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.NameDeclarationInfo;
import cn.gov.zenvimex.portal.mode.NameStockInfo;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.view.EmptyLayout;
import cn.gov.zenvimex.portal.widget.ListSlideView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_investor_manage)
public class InvestorManageActivity extends BaseActivity {


    @ViewById
    ListSlideView listView;

    private InverstorAdapter adapter;
    /**
     * Replaced in getInvestor by the declaration's own list. The adapter shares this list object,
     * so changes to it show up after notifyDataSetChanged.
     */
    private List<NameStockInfo> investorList= new ArrayList<>();
    private NameDeclarationInfo nameDeclarationInfo;
    /**
     * Derived from the declaration's adminMain: "01" gives "2", "02" gives "3", and anything else
     * keeps "1". It is passed to InvestorActivity_ and also picks the delete prompt.
     */
    private String people_type="1";

    @AfterViews
    void createview() {
        ActivityStack.getInstance().addActivityList(this);
        // Does the same as onBackPressed, so the caller always gets RESULT_OK with the current
        // list, even when nothing changed.
        setLeft(0, R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                nameDeclarationInfo.setNameStocks(investorList);
                intent.putExtra("nameDeclarationInfo", nameDeclarationInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        setTitleText(getString(R.string.investor_manage_title));
        setRight(R.string.add_investor, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("type","add");
                bundle.putString("people_type",people_type);
                jumpNewActivityForResult(InvestorActivity_.class,1000,bundle);
            }
        });

        emptyLayout = (EmptyLayout)findViewById(R.id.error_layout);
        // The listener is empty, so tapping the empty layout does nothing.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The caller must supply the declaration, and its adminMain must be non-null, because
        // equals is called on it.
        nameDeclarationInfo = (NameDeclarationInfo) getIntent().getSerializableExtra("nameDeclarationInfo");
        if (nameDeclarationInfo.getAdminMain().equals("01")) {
            people_type="2";
            setTitleText(getString(R.string.operator_title));
        } else if (nameDeclarationInfo.getAdminMain().equals("02")){
            setTitleText("设立人");
            people_type="3";
        }
        getInvestor();

    }

    void getInvestor() {
        // When the declaration already has a list, that same list is edited in place. The
        // setNameStocks call on exit also covers the case where a new list is created here.
        investorList = nameDeclarationInfo.getNameStocks();
        if (investorList == null) {
            investorList = new ArrayList<>();
        }
        adapter = new InverstorAdapter(context,investorList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The remove action on a row only opens the confirmation dialog and does not delete
        // directly.
        adapter.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemoveItem(int postion) {
                delDialog(postion);
            }
        });
        showEmptylayout(investorList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode==RESULT_OK){
            // A new record is appended at the end of the list.
            if (requestCode==1000) {
                if(data!=null) {
                    NameStockInfo nameStockInfoBean = (NameStockInfo) data.getSerializableExtra("investor");
                    investorList.add(nameStockInfoBean);
                    adapter.notifyDataSetChanged();
                    showEmptylayout(investorList);
                }
            }
            if (requestCode == 1001) {
                if(data!=null) {
                    String postion = data.getStringExtra("postion");
                    NameStockInfo nameStockInfoBean = (NameStockInfo) data.getSerializableExtra("investor");
                    // postion comes from itemClickAction and is sent back unchanged by
                    // InvestorActivity. For example, tapping the third entry sends "2", and set(2,
                    // ...) replaces that entry.
                    investorList.set(Integer.parseInt(postion), nameStockInfoBean);
                    adapter.notifyDataSetChanged();
                    showEmptylayout(investorList);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @ItemClick(R.id.listView)
    void itemClickAction(NameStockInfo bean){
        Bundle bundle = new Bundle();
        // indexOf returns the first element equal to bean, and its index becomes the string extra
        // "postion".
        int postion = investorList.indexOf(bean);
        bundle.putString("type","update");
        bundle.putString("postion",""+postion);
        bundle.putSerializable("nameStockInfo",bean);
        bundle.putString("people_type",people_type);
        jumpNewActivityForResult(InvestorActivity_.class, 1001, bundle);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        nameDeclarationInfo.setNameStocks(investorList);
        intent.putExtra("nameDeclarationInfo", nameDeclarationInfo);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * The prompt is chosen by people_type. The "取消" text is wired to the positive button and only
     * closes the dialog, while "确定" is the negative button and performs the deletion.
     */
    public void delDialog(final int postion) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        String title = "";
        if (people_type.equals("1")) {
            title = "投资人信息删除后无法恢复，请确认是否删除？";
        } else if(people_type.equals("2")) {
            title = "经营者信息删除后无法恢复，请确认是否删除？";
        } else {
            title = "设立人信息删除后无法恢复，请确认是否删除？";
        }
        builder.setTitle(title);
        builder.edtshow(false);
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The entry is looked up by its position in the list view, and remove(Object) then
                // deletes the first element equal to it.
                NameStockInfo investorBean = (NameStockInfo) listView.getItemAtPosition(postion);
                investorList.remove(investorBean);
                adapter.notifyDataSetChanged();
                showEmptylayout(investorList);
            }
        });
        builder.create("two").show();
    }
}
