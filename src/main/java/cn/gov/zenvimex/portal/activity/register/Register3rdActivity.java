/*
 * Third registration step: the user photographs the front and back of an ID card with the system
 * camera, then moves on to step four. Tapping a card image starts the camera with a fixed output
 * file and the side constant as the request code. onActivityResult maps that code back to the same
 * file, saves the file's path in preferences and shows the picture. The next button checks only
 * those two preference keys before it forwards the Register object.
 */
package cn.gov.zenvimex.portal.activity.register;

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
 * 注册第三步: 拍摄身份证正反面, 路径存入 front_IDCard_path / back_IDCard_path, 再填写证件信息 (第四步)
 */
@EActivity(R.layout.activity_register_id_card)
public class Register3rdActivity extends BaseActivity {
    /**
     * These values are both side selectors and camera request codes, so they must stay distinct
     * from any other request code this activity handles.
     */
    private static final int FRONT = 1;
    private static final int BACK = 2;
    @ViewById
    ImageView ivFront;
    @ViewById
    ImageView ivBack;
    @Extra("Register")
    Register register;

    @AfterViews
    void afterCreateView() {
        setTitleText(register.getTitle());
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
    }

    /**
     * Each side has a fixed file name, so retaking a side overwrites the earlier photo. Any value
     * other than FRONT selects the back file; for example, request code 2 gives id_card_back.jpg.
     */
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
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo(side)));
                startActivityForResult(intent, side);
                break;
            case R.id.next_layout:
                // The check reads preferences, not the image views, so paths saved by an earlier
                // capture still pass. The empty default means the side has not been taken yet.
                if (preferences.getString("front_IDCard_path", "").isEmpty() || preferences.getString("back_IDCard_path", "").isEmpty()) {
                    tip(R.string.id_card_photo_tip);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Register", register);
                    jumpNewActivity(Register4thActivity_.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a result with no file on disk, leaves the stored path and the
        // shown image unchanged.
        if (resultCode != RESULT_OK || !photo(requestCode).isFile()) {
            return;
        }
        String path = photo(requestCode).getAbsolutePath();
        preferences.edit().putString(requestCode == FRONT ? "front_IDCard_path" : "back_IDCard_path", path).commit();
        (requestCode == FRONT ? ivFront : ivBack).setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
