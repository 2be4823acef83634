/*
 * Real-name verification intro page. On start, it makes sure the Register has a type and forwards
 * it to the ID-card photo step.
 */
package cn.gov.zenvimex.portal.activity.register;

import android.os.Bundle;
import android.view.View;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Register;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 实名认证说明页: 开始认证后进入拍摄身份证 (线上认证, 类型 "0")
 */
@EActivity(R.layout.activity_register_certification)
public class RegisterCertificationActivity extends BaseActivity {
    @Extra("Register")
    Register register;

    @AfterViews
    void afterCreateView() {
        setTitleText(register.getTitle());
        setLeft(0, R.drawable.back);
    }

    @Click(R.id.start_layout)
    public void clickAction(View view) {
        // The type defaults to "0" only when none was set, so a type chosen earlier in the flow is
        // kept.
        if (register.getType() == null) {
            register.setType("0");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("Register", register);
        jumpNewActivity(Register3rdActivity_.class, bundle);
        // Because this page finishes itself, pressing back from the photo step skips it.
        finish();
    }
}
