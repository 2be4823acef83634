/*
 * Lets the user photograph the front and back of an ID card with the camera app, stores each
 * photo's path in preferences and shows it as a preview. Once both paths are stored, the next
 * button opens ChangeCard2ndActivity_ with a Register and the behavior type. Each side's constant
 * is both the camera request code and the selector of its output file, which is how
 * onActivityResult maps a result back to a side.
 */
package cn.gov.zenvimex.portal.activity.card;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.util.ActivityStack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.io.File;

/**
 * 更换证件 (或凭证件更换手机号) 第一步: 拍摄新身份证正反面, 再填写证件信息
 */
@EActivity(R.layout.activity_register_id_card)
public class ChangeCard1stActivity extends BaseActivity {
    private static final int FRONT = 1;
    private static final int BACK = 2;
    @ViewById
    ImageView ivFront;
    @ViewById
    ImageView ivBack;
    @Extra("behavior_type")
    String behaviorType = "CHANGE_CARD";

    @AfterViews
    void afterCreateView() {
        setTitleText("CHANGE_PHONE".equals(behaviorType) ? "更换手机号码" : "更换证件");
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
    }

    private File photo(int side) {
        return new File(getExternalFilesDir(null), side == FRONT ? "id_card_front.jpg" : "id_card_back.jpg");
    }

    @Click({R.id.iv_front, R.id.iv_back, R.id.next_layout})
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.iv_front:
            case R.id.iv_back:
                int side = view.getId() == R.id.iv_front ? FRONT : BACK;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to a fixed file for each side, so capturing the same side
                // again replaces the earlier photo.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo(side)));
                startActivityForResult(intent, side);
                break;
            case R.id.next_layout:
                // Both stored paths must be non-empty; onActivityResult writes them after a
                // successful capture.
                if (preferences.getString("front_IDCard_path", "").isEmpty() || preferences.getString("back_IDCard_path", "").isEmpty()) {
                    tip(R.string.id_card_photo_tip);
                } else {
                    // 人脸核验按类型 "3" 选择失败页 (FaceLivenessExpActivity.verificationFail)
                    Register register = new Register();
                    register.setType("3");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Register", register);
                    // The keys "Register" and "behavior_type" match the extras that
                    // ChangeCard2ndActivity_ reads.
                    bundle.putString("behavior_type", behaviorType);
                    jumpNewActivity(ChangeCard2ndActivity_.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one that left no file, changes nothing. Any request code other
        // than FRONT maps to the back file; a code of 3, for example, is treated as the back side.
        if (resultCode != RESULT_OK || !photo(requestCode).isFile()) {
            return;
        }
        String path = photo(requestCode).getAbsolutePath();
        preferences.edit().putString(requestCode == FRONT ? "front_IDCard_path" : "back_IDCard_path", path).commit();
        (requestCode == FRONT ? ivFront : ivBack).setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
