/*
 * Lets the user enter or edit one NameStockInfo record: a name, a type, a country, a certificate
 * type and a certificate number. createview sets the labels from people_type and wires the
 * complete button. In "update" mode it also loads the record passed in and shows its fields.
 * Tapping a selection row opens a picker screen, and onActivityResult stores the returned id and
 * name in both the view and the record. On complete, checkIsEmpty validates all five fields, and
 * the record and the incoming postion go back to the caller with RESULT_OK.
 */
package cn.gov.zenvimex.portal.activity.declare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.SelectTypeActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.NameStockInfo;
import cn.gov.zenvimex.portal.util.ActivityStack;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

/**
 * Views, extras and click handlers for this layout are bound by the InvestorActivity_ subclass,
 * which must be the class that is launched.
 */
@EActivity(R.layout.activity_investor)
public class InvestorActivity extends BaseActivity{

    /**
     * Each value view has a matching "_t" label view, whose colour checkIsEmpty switches to mark a
     * missing field.
     */
    @ViewById
    TextView stockType,stockType_t,country,country_t,certificateType,certificateType_t;
    @ViewById
    EditText stockName,certificateNo;
    @ViewById
    TextView stockName_t,certificateNo_t;
    /**
     * createview calls equals on this without a null check, so the launching intent must always
     * supply it. "update" loads an existing record, and any other value starts a new one.
     */
    @Extra
    String type;
    /**
     * Kept as a string and returned unchanged with the result, so the caller can tell which list
     * entry to replace.
     */
    @Extra
    String postion;
    /**
     * "1" and "2" choose the investor and operator labels, and any other value chooses the founder
     * labels.
     */
    @Extra
    String people_type;

    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Receives the picked ids and names and the typed text. In update mode the instance read from
     * the intent replaces this default one.
     */
    private NameStockInfo nameStockInfo=new NameStockInfo();

    /**
     * Created and shown by initOptionPlaceValue.
     */
    private OptionsPickerView Options;


    @AfterViews
    void createview() {
        setLeft(0,R.drawable.back);
        // people_type must be non-null here, because equals is called on it directly.
        if(people_type.equals("1")) {
            setTitleText(getString(R.string.investor_manage_title));
            stockType_t.setText("投资人类型");
        } else if(people_type.equals("2")){
            setTitleText(getString(R.string.operator_title));
            stockType_t.setText("经营者类型");
        } else {
            setTitleText("设立人");
            stockType_t.setText("设立人类型");
        }
        // Adds this screen to the shared activity stack.
        ActivityStack.getInstance().addActivityList(this);
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is returned until every field is filled; otherwise the screen stays open
                // with the empty labels highlighted.
                if (checkIsEmpty()) {
                    Intent intent = new Intent();
                    // By this point the record holds the picked ids from onActivityResult and the
                    // typed text copied in checkIsEmpty.
                    intent.putExtra("investor",nameStockInfo);
                    intent.putExtra("postion",postion);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        if (type.equals("update")) {
            // The caller must supply the record under "nameStockInfo". Later picks and edits are
            // written into this instance, so the edited record is what gets returned.
            nameStockInfo = (NameStockInfo) getIntent().getSerializableExtra("nameStockInfo");
            stockName.setText(nameStockInfo.getStockName());
            stockType.setText(nameStockInfo.getStockTypeName());
            country.setText(nameStockInfo.getCountryName());
            certificateType.setText(nameStockInfo.getCertificateTypeName());
            certificateNo.setText(nameStockInfo.getCertificateNo());
        } else {
            // A new record starts with country code "130", and its country name is taken from
            // whatever the country view shows from the layout. The country field can therefore
            // pass validation without a pick.
            nameStockInfo.setCountry("130");
            nameStockInfo.setCountryName(country.getText().toString());
        }
    }

    /**
     * Returns true only when all five fields are non-empty. Every empty field is flagged instead
     * of stopping at the first, and one error tip is shown. The typed fields are copied into the
     * record only on success.
     */
    private boolean checkIsEmpty() {
        // All labels are reset first, so a field flagged on an earlier attempt and since filled
        // loses its highlight.
        setFinishColor(stockName_t);
        setFinishColor(stockType_t);
        setFinishColor(country_t);
        setFinishColor(certificateType_t);
        setFinishColor(certificateNo_t);
        boolean hasData = true;
        if (stockName.getText().toString().isEmpty()) {
            setUnfinishedColor(stockName_t);
            hasData = false;
        }
        if (stockType.getText().toString().isEmpty()){
            setUnfinishedColor(stockType_t);
            hasData = false;
        }
        if (country.getText().toString().isEmpty()) {
            setUnfinishedColor(country_t);
            hasData = false;
        }
        if (certificateType.getText().toString().isEmpty()) {
            setUnfinishedColor(certificateType_t);
            hasData = false;
        }
        if (certificateNo.getText().toString().isEmpty()) {
            setUnfinishedColor(certificateNo_t);
            hasData = false;
        }

        if (hasData == false) {
            tip(R.string.input_error);
            return false;
        }
        // Only the two free-text fields are copied here, because the picked fields were already
        // stored when their pickers returned.
        nameStockInfo.setStockName(stockName.getText().toString());
        nameStockInfo.setCertificateNo(certificateNo.getText().toString());
        return true;
    }

    /**
     * Each row opens a picker with a "type" key that names the list to show. The request codes
     * 2006 to 2008 are matched in onActivityResult.
     */
    @Click({R.id.layout_invest, R.id.layout_nationality, R.id.layout_IDType})
    void clickAction(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.layout_invest:
                bundle=new Bundle();
                bundle.putString("type","investorType");
                // The current name is passed as "select_name", presumably so the picker can mark
                // the existing choice.
                bundle.putString("select_name",stockType.getText().toString());
                jumpNewActivityForResult(SelectTypeActivity_.class,2006,bundle);
                break;
            case R.id.layout_nationality:
                bundle=new Bundle();
                bundle.putString("type","country");
                // Country uses a different picker screen, and no current selection is passed to
                // it.
                jumpNewActivityForResult(SelectIndustryActivity_.class,2007,bundle);
                break;
            case R.id.layout_IDType:
                bundle=new Bundle();
                bundle.putString("type","documentsType");
                bundle.putString("select_name",certificateType.getText().toString());
                jumpNewActivityForResult(SelectTypeActivity_.class,2008,bundle);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled pick is ignored, so the field keeps its earlier value.
        if (resultCode==RESULT_OK) {
            if (requestCode==2006) {
                if(data!=null){
                    // The picker returns a display "name" and an "id". Both are stored, so update
                    // mode can show the names again without a lookup.
                    String name = data.getStringExtra("name");
                    stockType.setText(name);
                    nameStockInfo.setStockType(data.getStringExtra("id"));
                    nameStockInfo.setStockTypeName(name);
                }
            }
            if (requestCode==2007) {
                if(data!=null) {
                    String name = data.getStringExtra("name");
                    country.setText(name);
                    nameStockInfo.setCountry(data.getStringExtra("id"));
                    nameStockInfo.setCountryName(name);
                }
            }
            if (requestCode==2008) {
                if(data!=null) {
                    String name = data.getStringExtra("name");
                    certificateType.setText(name);
                    nameStockInfo.setCertificateType(data.getStringExtra("id"));
                    nameStockInfo.setCertificateTypeName(name);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills options1Items for manageType "1", "2" or "3" and shows a one-column wheel. Any other
     * value gives an empty list and an empty title. A selection writes only the text into target,
     * not into nameStockInfo.
     */
    private void initOptionPlaceValue(String manageType, TextView target) {
        String title = "";
        // The list is cleared so that repeated calls do not add the same options again.
        options1Items.clear();
        if (manageType.equals("1")) {
            options1Items.add("有限公司");
            options1Items.add("有限公司(自然人控股)");
            options1Items.add("普通合伙企业");
            options1Items.add("特殊的普通合伙企业");
            options1Items.add("有限公司(国有独资)");
            options1Items.add("有限公司(国有独资－国家授权投资主体)");
            options1Items.add("有限合伙企业");
            options1Items.add("有限公司(法人独资)内资");
            title = "投资类别";
        }
        if (manageType.equals("2")) {
            options1Items.add("中国");
            title = "国别";
        }
        if (manageType.equals("3")) {
            options1Items.add("身份证");
            options1Items.add("居民身份证（澳门）");
            options1Items.add("永久性居民身份证");
            options1Items.add("营业执照");
            options1Items.add("其他");
            options1Items.add("护照");
            options1Items.add("回乡证");
            options1Items.add("注册证书");
            options1Items.add("农民身份证明文件名称（台湾）");
            options1Items.add("注册证书");
            title = "证件类型";
        }

//返回的分别是二个级别的选中位置
        Options = new OptionsPickerBuilder(InvestorActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes options1Items. The other two indexes are unused because only
                // one column is set.
                String tx = options1Items.get(options1) ;
                target.setText(tx);
            }
        })

                .setTitleText(title)
                .setContentTextSize(18)//设置滚轮文字大小
                .setDividerColor(getResources().getColor(R.color.view_line))//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(getResources().getColor(R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTitleColor(getResources().getColor(R.color.text_color))
                .setCancelColor(getResources().getColor(R.color.text_color))
                .setSubmitColor(getResources().getColor(R.color.text_color))
                .setTextColorCenter(getResources().getColor(R.color.progress_color))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();

        // The list must be filled before the picker is built and shown, because the wheel reads
        // these items.
        Options.setPicker(options1Items);
        Options.show();

    }
}
