/*
 * Screen where the user picks one of three applicant categories before declaring a name.
 * createview registers the screen in ActivityStack and sets the back button and title. clickAction
 * handles taps on layout_1, layout_2 and layout_3: each stores a category code and display name in
 * the shared NameDeclarationInfo, puts it in a Bundle under "nameDeclarationInfo" and opens the
 * matching first declaration screen.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.os.Bundle;
import android.view.View;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.declare.EnterpriseDeclare1stActivity_;
import cn.gov.zenvimex.portal.activity.declare.FarmerDeclare1stActivity_;
import cn.gov.zenvimex.portal.activity.declare.IndividualDeclare1stActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.NameDeclarationInfo;
import cn.gov.zenvimex.portal.util.ActivityStack;

public class NameDeclarationActivity extends BaseActivity {

    /**
     * One instance serves every tap; each branch overwrites both fields before putting it in the
     * Bundle, so the most recent tap decides the values sent.
     */
    private final NameDeclarationInfo nameDeclarationInfo = new NameDeclarationInfo();

    void createview() {
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.name_declaration_title));
    }

    void clickAction(View v) {
        // Ids other than the three layouts match no case and the tap does nothing.
        switch (v.getId()) {
            case R.id.layout_1:
                nameDeclarationInfo.setAdminMain("03");
                nameDeclarationInfo.setAdminMainName("企业（含内资、外资）");
                Bundle bundle1 = new Bundle();
                // The key "nameDeclarationInfo" must match the key the target screens read the
                // object back with.
                bundle1.putSerializable("nameDeclarationInfo", nameDeclarationInfo);
                jumpNewActivity(EnterpriseDeclare1stActivity_.class, bundle1);
                break;
            case R.id.layout_2:
                nameDeclarationInfo.setAdminMain("02");
                nameDeclarationInfo.setAdminMainName("农民专业合作社 ");
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("nameDeclarationInfo", nameDeclarationInfo);
                jumpNewActivity(FarmerDeclare1stActivity_.class, bundle2);
                break;
            case R.id.layout_3:
                nameDeclarationInfo.setAdminMain("01");
                nameDeclarationInfo.setAdminMainName("个体工商户");
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("nameDeclarationInfo", nameDeclarationInfo);
                jumpNewActivity(IndividualDeclare1stActivity_.class, bundle3);
                break;
        }
    }
}
