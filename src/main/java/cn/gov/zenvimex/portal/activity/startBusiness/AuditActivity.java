package cn.gov.zenvimex.portal.activity.startBusiness;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;

/**
 * 审批事项说明: what a pre-approval (前置许可) and a post-approval (后置许可) item of the business
 * scope is; opened from RangeBussinessActivity's query link.
 */
public class AuditActivity extends BaseActivity {

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.audit_title));
    }
}
