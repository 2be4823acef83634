/*
 * Shows the real-name verification failure message. The complete button closes the page and
 * returns to the previous screen.
 */
package cn.gov.zenvimex.portal.activity.register;

import android.view.View;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Register;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 实名核验失败: 返回上一步重新核对证件信息
 */
@EActivity(R.layout.activity_verify_result)
public class RegisterErrorActivity extends BaseActivity {
    @Extra("Register")
    Register register;
    @ViewById
    TextView tvResult;

    @AfterViews
    void afterCreateView() {
        // The title falls back to register_title when no Register or no title was passed, so this
        // page does not need the extra.
        setTitleText(register != null && register.getTitle() != null ? register.getTitle() : getString(R.string.register_title));
        setLeft(0, R.drawable.back);
        tvResult.setText(R.string.verify_fail);
    }

    @Click(R.id.btn_complete)
    public void clickAction(View view) {
        // finish() closes only this page, and the screen that opened it shows again.
        finish();
    }
}
