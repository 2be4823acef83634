package cn.gov.zenvimex.portal.activity;

import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.fragment.PersonFragment;
import cn.gov.zenvimex.portal.fragment.WorkFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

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
        workFragment = WorkFragment.getInstance();
        personFragment = PersonFragment.getInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_content, workFragment)
                .add(R.id.home_content, personFragment)
                .hide(personFragment)
                .commit();
        tabWork.setChecked(true);
    }

    @Click({R.id.tab_work, R.id.tab_person})
    public void clickAction(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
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
