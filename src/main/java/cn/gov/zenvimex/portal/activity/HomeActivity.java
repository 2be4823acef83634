/*
 * Hosts the two home tabs as fragments in home_content and, each time the views are set up, loads
 * the form option dictionaries from the server into SharedPredUtil. afterCreateView reuses
 * fragments that the fragment manager restored by tag, or adds both with the person tab hidden.
 * clickAction then only switches visibility between the two stored references, so both fields must
 * be set before any tab is tapped.
 */
package cn.gov.zenvimex.portal.activity;

import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.fragment.PersonFragment;
import cn.gov.zenvimex.portal.fragment.WorkFragment;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.SelectTypes;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生首页: 底部两个标签, "办事" (WorkFragment) 和 "我的" (PersonFragment).
 */
@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity {
    @ViewById
    RadioButton tabWork;
    @ViewById
    RadioButton tabPerson;
    private Fragment workFragment;
    private Fragment personFragment;

    @AfterViews
    void afterCreateView() {
        workFragment = getSupportFragmentManager().findFragmentByTag("work");
        personFragment = getSupportFragmentManager().findFragmentByTag("person");
        // After recreation the manager already holds both fragments under their tags, and adding
        // them again would stack a second pair, so new ones are made only when a tag lookup fails;
        // tabWork is checked only in that case.
        if (workFragment == null || personFragment == null) {
            workFragment = WorkFragment.getInstance();
            personFragment = PersonFragment.getInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_content, workFragment, "work")
                    .add(R.id.home_content, personFragment, "person")
                    .hide(personFragment)
                    .commit();
            tabWork.setChecked(true);
        }
        getSelectTypes();
    }

    //获取表单所用的选项字典
    private void getSelectTypes() {
        Map<String, String> params = new HashMap<>();
        // The signature is taken over the map while it is still empty; access_token is added
        // afterwards and is not covered by it.
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", preferences.getString("access_token", ""));
        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/select_types").params(params).post(
                new ResultCallback<Response<SelectTypes>>() {
                    // Failures are ignored: no tip is shown and the dictionaries already stored
                    // stay unchanged.
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Response<SelectTypes> response) {
                        // All three checks must pass (a non-null response, code 1 and body
                        // success) before anything is written; then all ten dictionaries are
                        // overwritten together.
                        if (response != null && response.getCode() == 1 && response.getBody().getSuccess()) {
                            SelectTypes types = response.getBody().getData();
                            SharedPredUtil.setNation(context, types.getNations());
                            SharedPredUtil.setPoliticalOutlook(context, types.getPoliticalRoles());
                            SharedPredUtil.setEducationDegree(context, types.getEducationLevels());
                            SharedPredUtil.setOccupationalStatus(context, types.getEmploymentStatus());
                            SharedPredUtil.setHouseOwership(context, types.getHouseOwnership());
                            SharedPredUtil.setHourseUsages(context, types.getHourseUsages());
                            SharedPredUtil.setAgentCertificateType(context, types.getPersonalIdTypes());
                            SharedPredUtil.setMainPlaceProperty(context, types.getBusinessSitePropertyTypes());
                            SharedPredUtil.setInvestmentCurrencys(context, types.getInvestmentCurrencys());
                            SharedPredUtil.setInvestorTypes(context, types.getInvestorTypes());
                        }
                    }
                }, null, null);
    }

    @Click({R.id.tab_work, R.id.tab_person})
    public void clickAction(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Any other id leaves the transaction empty, and committing it changes nothing.
        switch (view.getId()) {
            case R.id.tab_work:
                transaction.show(workFragment).hide(personFragment);
                break;
            case R.id.tab_person:
                transaction.show(personFragment).hide(workFragment);
                break;
        }
        transaction.commit();
    }
}
