/*
 * Collects one participant's details and returns them to the calling screen as an
 * IndividualBizParticipant through setResult. The details are a name and ID number, plus contact
 * data, four list choices and both ID-card photos in "manage" mode. afterCreateView fills the form
 * from a passed-in participant or from stored preferences, and for certified users may download
 * stored card photos. clickAction opens a picker, a selection screen or the camera, and results
 * come back through onActivityResult, which updates both the labels and the shared
 * mIndividualBizParticipant. A cropped photo is uploaded and the returned file id is kept. The
 * positive flag, set before capture, decides which card side each id, path and image belongs to.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.SelectTypeActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.model.IndividualBizParticipant;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.pickerview.PopOneHelper;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yongchun.library.utils.FileUtils;
import com.yongchun.library.view.ImageCropActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One screen for adding or editing a participant. The caller reads the result extras "postion",
 * "newOperate" and, in manage mode, the two photo paths.
 */
public class SelfEmpAddMemberActivity extends BaseActivity {
    /**
     * Request code for the camera intent. The crop screen's result is matched against the literal
     * 69, and the selection screens against 100 to 103. The two permission codes below are only
     * read in checkPermission and onRequestPermissionsResult, not in onActivityResult.
     */
    public static final int REQUEST_CAMERA = 67;
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 101;
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 100;

    /**
     * ID_Positive shows the front side of the card and ID_Opposite the back. Each is filled from a
     * local file path, an upload or a download.
     */
    ImageView ID_Positive,ID_Opposite;

    EditText  name,documents_num,phone_num,address_val,ecode_val,expiry_date,sign_date;
    /**
     * The fields ending in _t are labels. checkIsEmpty recolors them to mark the first field that
     * fails validation and resets them on each run.
     */
    TextView sex_val,job_status,polity,nation_val,educationLevel_status,name_t,documents_num_t,phone_num_t,nation_val_t,idCard_t,ecode_val_t,address_val_t,educationLevel_status_t,polity_t,job_status_t;
    LinearLayout manage_layout;
    /**
     * When non-null, this is sent back unchanged in the result so the caller can tell which entry
     * was edited.
     */
    String postion;
    /**
     * Backing list for the single-choice sex picker. It is cleared and refilled each time the
     * picker opens.
     */
    private List<String> listItem = new ArrayList<>();
    private PopOneHelper popOneHelper;
    /**
     * True while handling the front side (image_result) and false for the back (image_result2).
     * upload and its asynchronous callback both read it, so the side is decided by its value when
     * the response arrives.
     */
    private boolean positive = true;
    /**
     * Local files of the front and back photos. Manage mode requires both to be non-empty, and
     * they are returned to the caller.
     */
    String id_card_zm_path;
    String id_card_fm_path;
    /**
     * "manage" or "family" selects the mode. Any other value, or null, leaves the title and the
     * layout visibility untouched.
     */
    String type;
    /**
     * Server file ids of the uploaded photos. They start empty so manage-mode validation fails
     * until an upload, a passed-in participant or downPhoto sets them. The participant's getters
     * may set them to null, which checkIsEmpty also rejects.
     */
    private String identifierBeforeFileId="",identifierBackFileId="";
    /**
     * Shared target for every form value. The selection results write names and ids into it
     * directly, and getReportValue fills in the rest before it is returned.
     */
    IndividualBizParticipant mIndividualBizParticipant;

    /**
     * Sets up the screen. It dereferences type, the view fields, the participant and both photo
     * paths, so these must be assigned before it runs. The order matters: the mode is set first,
     * then the field values, and the photo loading comes last.
     */
    void afterCreateView() {
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0,R.drawable.back);
        // The "complete" action only returns a result when validation passes. Validation also
        // copies the form into mIndividualBizParticipant before it is put in the intent.
        setRight(R.string.complate, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    Intent intent = new Intent();
                    if(postion!=null)
                        intent.putExtra("postion", postion);
                    intent.putExtra("newOperate",mIndividualBizParticipant);
                    // Photo paths are only returned in manage mode, the only mode that shows the
                    // photo section.
                    if(type!=null&&type.equals("manage")){
                        intent.putExtra("id_card_zm_path", id_card_zm_path);
                        intent.putExtra("id_card_fm_path", id_card_fm_path);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Manage mode locks name and ID number against editing, while family mode lets both be
        // typed. Both modes keep the two date fields unfocusable, so they only show stored values.
        if(type!=null&&type.equals("manage")) {
            setTitleText(getResources().getString(R.string.manage_str));
            manage_layout.setVisibility(View.VISIBLE);
            name.setFocusable(false);
            documents_num.setFocusable(false);
            sign_date.setFocusable(false);
            expiry_date.setFocusable(false);
        }else if(type!=null&&type.equals("family")){
            setTitleText(getResources().getString(R.string.family_str));
            manage_layout.setVisibility(View.GONE);
            name.setFocusable(true);
            documents_num.setFocusable(true);
            sign_date.setFocusable(false);
            expiry_date.setFocusable(false);
        }

        // Edit case: copy the given participant into the views. The sign and expiry dates still
        // come from preferences, not from the participant.
        if(mIndividualBizParticipant!=null){
            name.setText(mIndividualBizParticipant.getName());
            documents_num.setText(mIndividualBizParticipant.getIdNumber());
            phone_num.setText(mIndividualBizParticipant.getPhoneNumber());
            if(mIndividualBizParticipant.getAddress()!=null)
            address_val.setText(mIndividualBizParticipant.getAddress());
            // A genderId of "2568" selects the first sex label and any other non-null value the
            // second. getReportValue writes "2568" or "2569" back, so the value survives a round
            // trip.
            if(mIndividualBizParticipant.getGenderId()!=null) {
                if (mIndividualBizParticipant.getGenderId().equals("2568"))
                    sex_val.setText(getResources().getString(R.string.sex_man_str));
                else
                    sex_val.setText(getResources().getString(R.string.sex_woman_str));
            }
            ecode_val.setText(mIndividualBizParticipant.getZipCode());
            job_status.setText(mIndividualBizParticipant.getWorkStatus());
            nation_val.setText(mIndividualBizParticipant.getNation());
            polity.setText(mIndividualBizParticipant.getPoliticalRole());
            // Taking the existing file ids lets previously uploaded photos pass the id checks, but
            // checkIsEmpty still needs the local paths to be set.
            identifierBeforeFileId = mIndividualBizParticipant.getIdCardFront();
            identifierBackFileId = mIndividualBizParticipant.getIdCardBack();
            educationLevel_status.setText(mIndividualBizParticipant.getEducationLevel());
            sign_date.setText(preferences.getString("signDate",""));
            // An empty stored expiry date shows an eight-zero string instead of a blank field.
            if(preferences.getString("expiryDate","").isEmpty())
                expiry_date.setText("00000000");
            else
                expiry_date.setText(preferences.getString("expiryDate",""));
        }else{
            // New entry: create the participant now so the selection results in onActivityResult
            // have an object to write into.
            mIndividualBizParticipant=new IndividualBizParticipant();
            if(type!=null&&type.equals("manage")){
                name.setText(preferences.getString("name",""));
                documents_num.setText(preferences.getString("idNumber",""));
                phone_num.setText(preferences.getString("mobile",""));
                address_val.setText(preferences.getString("address",""));
                ecode_val.setText(preferences.getString("zipCode",""));
                // Preferences store sex as "1" or "2", a different scheme from genderId. Any other
                // value leaves sex_val empty, which getReportValue then turns into "2569".
                if(preferences.getString("gender_code","").equals("1"))
                    sex_val.setText("男");
                else if(preferences.getString("gender_code","").equals("2"))
                    sex_val.setText("女");
                address_val.setText(preferences.getString("address",""));
                sign_date.setText(preferences.getString("signDate",""));
                if(preferences.getString("expiryDate","").isEmpty())
                    expiry_date.setText("00000000");
                else
                    expiry_date.setText(preferences.getString("expiryDate",""));
            }
        }
        // The helper gets the window so clickAction can dim it to 0.7 alpha while the picker is
        // showing.
        popOneHelper = new PopOneHelper(context, getWindow());
        // A known local photo is shown with both Glide caches skipped, so a file rewritten at the
        // same path is read again instead of being served stale.
        if(id_card_zm_path!=null&&!id_card_zm_path.isEmpty())
            Glide.with(this).load(new File(id_card_zm_path)).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ID_Positive);
        else{
            // With no local front photo, certified users fetch the stored one. "1" asks for the
            // front and "2" for the back.
            if (preferences.getBoolean("certified",false))
                downPhoto("1");
        }
        if(id_card_fm_path!=null&&!id_card_fm_path.isEmpty())
            Glide.with(this).load(new File(id_card_fm_path)).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ID_Opposite);
        else{
            if (preferences.getBoolean("certified",false))
                downPhoto("2");
        }
    }

    /**
     * Returns true when the form is valid and stops at the first failing field, marking its label
     * and showing a tip. Every label is reset first so only the current failure stays marked. On
     * success it also calls getReportValue.
     */
    private boolean checkIsEmpty(){
        setFinishColor(name_t);
        setFinishColor(documents_num_t);
        if(name.getText().toString().isEmpty()){
            setUnfinishedColor(name_t);
            tip("请输入姓名");
            return false;
        }
        if(documents_num.getText().toString().isEmpty()){
            setUnfinishedColor(documents_num_t);
            tip("请输入身份证号");
            return false;
        }
        // The ID number must be 15 or 18 characters after trimming. For example, 17 characters is
        // rejected with the idcode_waring message.
        if (!documents_num.getText().toString().isEmpty()
                && (documents_num.getText().toString()
                .trim().length() != 15 && documents_num
                .getText().toString()
                .trim().length() != 18)) {
            tip(R.string.idcode_waring);
            setUnfinishedColor(documents_num_t);
            return false;
        }
        // The remaining checks run only while manage_layout is visible, which is only set in
        // manage mode.
        if (manage_layout.getVisibility() == View.VISIBLE) {
            setFinishColor(phone_num_t);
            setFinishColor(address_val_t);
            setFinishColor(ecode_val_t);
            setFinishColor(nation_val_t);
            setFinishColor(educationLevel_status_t);
            setFinishColor(polity_t);
            setFinishColor(job_status_t);
            setFinishColor(idCard_t);

            if(phone_num.getText().toString().isEmpty()){
                setUnfinishedColor(phone_num_t);
                tip("请输入联系电话");
                return false;
            }
            // Only the length is checked, not the characters. For example, "123456" is rejected
            // and "1234567" passes.
            if (phone_num.getText().toString().length() < 7) {
                setUnfinishedColor(phone_num_t);
                tip("请输入正确联系电话");
                return false;
            }
            if(polity.getText().toString().isEmpty()){
                setUnfinishedColor(polity_t);
                tip("请选择政治面貌");
                return false;
            }
            if(nation_val.getText().toString().isEmpty()){
                setUnfinishedColor(nation_val_t);
                tip("请选择民族信息");
                return false;
            }
            if(educationLevel_status.getText().toString().isEmpty()){
                setUnfinishedColor(educationLevel_status_t);
                tip("请选择文化程度");
                return false;
            }
            if(job_status.getText().toString().isEmpty()){
                setUnfinishedColor(job_status_t);
                tip("请选择职业状况");
                return false;
            }
            if(address_val.getText().toString().isEmpty()){
                setUnfinishedColor(address_val_t);
                tip("请输入详细地址");
                return false;
            }
            if(ecode_val.getText().toString().isEmpty()){
                setUnfinishedColor(ecode_val_t);
                tip("请输入邮政编码");
                return false;
            }
            // The postal code must be exactly 6 characters, for example "100000".
            if(ecode_val.getText().toString().length()!=6){
                setUnfinishedColor(ecode_val_t);
                tip("请输入正确邮政编码");
                return false;
            }
            // Each side needs both a server file id and a local path. A photo that is only shown,
            // or an id with no file, still fails.
            if(identifierBeforeFileId==null || identifierBeforeFileId.isEmpty()){
                setUnfinishedColor(idCard_t);
                tip("请上传身份证正面照");
                return false;
            }
            if(id_card_zm_path==null ||id_card_zm_path.isEmpty()){
                setUnfinishedColor(idCard_t);
                tip("请上传身份证正面照");
                return false;
            }
            if(identifierBackFileId==null||identifierBackFileId.isEmpty()){
                setUnfinishedColor(idCard_t);
                tip("请上传身份证反面照");
                return false;
            }
            if(id_card_fm_path == null || id_card_fm_path.isEmpty()){
                setUnfinishedColor(idCard_t);
                tip("请上传身份证反面照");
                return false;
            }
        }
        getReportValue();
        return true;
    }

    /**
     * Copies the typed fields and the photo ids into the participant. Nation, political role, work
     * status and education are not copied here because onActivityResult already stored their names
     * and ids.
     */
    void getReportValue(){
        if(mIndividualBizParticipant==null)
            mIndividualBizParticipant=new IndividualBizParticipant();
        mIndividualBizParticipant.setIdNumber(documents_num.getText().toString());
        mIndividualBizParticipant.setName(name.getText().toString());
        mIndividualBizParticipant.setPhoneNumber(phone_num.getText().toString());
        mIndividualBizParticipant.setAddress(address_val.getText().toString());
        mIndividualBizParticipant.setZipCode(ecode_val.getText().toString());
        // Only an exact match with the first sex label gives "2568". Anything else, including an
        // empty field, gives "2569".
        if(sex_val.getText().equals(getResources().getString(R.string.sex_man_str)))
            mIndividualBizParticipant.setGenderId("2568");
        else
            mIndividualBizParticipant.setGenderId("2569");
        mIndividualBizParticipant.setIdCardFront(identifierBeforeFileId);
        mIndividualBizParticipant.setIdCardBack(identifierBackFileId);
    }

    /**
     * Handles clicks by view id. The four list fields open SelectTypeActivity_ with request codes
     * 100 to 103, which onActivityResult maps back to each field.
     */
    public void clickAction(View view){
        switch (view.getId()){
            case R.id.sex_info:
                // Cleared first so that opening the picker again does not duplicate the two
                // entries.
                listItem.clear();
                listItem.add(getResources().getString(R.string.sex_man_str));
                listItem.add(getResources().getString(R.string.sex_woman_str));
                popOneHelper.setListItem(listItem);
                popOneHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String answer) {
                        sex_val.setText(answer);
                    }
                });
                popOneHelper.show(sex_val);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.7f;
                getWindow().setAttributes(params);
                break;
            case R.id.nation_val:
                Bundle nation_bundle = new Bundle();
                nation_bundle.putString("type", "nation");
                // Nation passes its shown name as the current choice. The other three pass the
                // stored id from the participant instead.
                nation_bundle.putString("select_name", nation_val.getText().toString());
                jumpNewActivityForResult(SelectTypeActivity_.class,100,nation_bundle);
                break;
            case R.id.polity:
                Bundle polity_bundle = new Bundle();
                polity_bundle.putString("type", "polity");
                polity_bundle.putString("valueId", mIndividualBizParticipant.getPoliticalRoleId());
                jumpNewActivityForResult(SelectTypeActivity_.class,101,polity_bundle);
                break;
            case R.id.job_status:
                Bundle job_bundle = new Bundle();
                job_bundle.putString("type", "job_status");
                job_bundle.putString("valueId", mIndividualBizParticipant.getWorkStatusId());
                jumpNewActivityForResult(SelectTypeActivity_.class,102,job_bundle);
                break;
            case R.id.educationLevel_status_info:
                Bundle level_bundle = new Bundle();
                level_bundle.putString("type", "educationLevel_status");
                level_bundle.putString("valueId", mIndividualBizParticipant.getEducationLevelId());
                jumpNewActivityForResult(SelectTypeActivity_.class,103,level_bundle);
                break;
            case R.id.image_result:
                // The side is recorded before the permission check because startCamera may run
                // later, from the permission callback.
                positive = true;
                // From Android M onward the camera goes through a runtime permission check. Older
                // versions start it directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission(REQUEST_CODE_PERMISSION_CAMERA);
                } else {
                    startCamera();
                }
                break;
            case R.id.image_result2:
                positive = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission(REQUEST_CODE_PERMISSION_CAMERA);
                } else {
                    startCamera();
                }
                break;
        }
    }

    /**
     * Path of the file the camera writes to. It is kept in the instance state because
     * onActivityResult needs it after the camera returns, even if the activity was recreated
     * meanwhile.
     */
    private  String cameraPath;
    public void startCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing happens and cameraPath keeps its
        // previous value.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = FileUtils.createCameraFile(this);
            cameraPath = imageFile.getAbsolutePath();
            Uri imageUri;
            imageUri = Uri.fromFile(imageFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(captureIntent, REQUEST_CAMERA);
        }
    }

    /**
     * Opens the crop screen for the given file. onActivityResult handles its result under request
     * code 69, reading the "outputPath" extra.
     */
    public void startCrop(String cropPath) {
            ImageCropActivity.startCrop(this, cropPath,"1");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only fills a value that is still missing in memory, so a path that was set keeps
        // priority.
        if (cameraPath == null)
            cameraPath = savedInstanceState.getString("cameraPath");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch needs RESULT_OK, so a cancelled selection, capture or crop changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && data != null) {
                String id = data.getStringExtra("id");
                String nameM = data.getStringExtra("name");
                nation_val.setText(nameM);
                mIndividualBizParticipant.setNation(nameM);
                mIndividualBizParticipant.setNationId(id);

            }
            if (requestCode == 101 && data != null) {
                String id = data.getStringExtra("id");
                String nameM = data.getStringExtra("name");
                polity.setText(nameM);
                mIndividualBizParticipant.setPoliticalRole(nameM);
                mIndividualBizParticipant.setPoliticalRoleId(id);

            }
            if (requestCode == 102 && data != null) {
                String id = data.getStringExtra("id");
                String nameM = data.getStringExtra("name");
                job_status.setText(nameM);
                mIndividualBizParticipant.setWorkStatus(nameM);
                mIndividualBizParticipant.setWorkStatusId(id);

            }
            if (requestCode == 103 && data != null) {
                String id = data.getStringExtra("id");
                String nameM = data.getStringExtra("name");
                educationLevel_status.setText(nameM);
                mIndividualBizParticipant.setEducationLevel(nameM);
                mIndividualBizParticipant.setEducationLevelId(id);
            }
            if (requestCode == REQUEST_CAMERA) {// 拍照的返回，裁剪
                // A media scan is broadcast for the new photo, which is then passed on to
                // cropping.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(cameraPath))));
                startCrop(cameraPath);
            }
            // result of the crop screen
            if (requestCode == 69) {
                // The cropped file becomes a one-element list because upload takes a list of
                // paths.
                String resultPath = data.getStringExtra("outputPath");
                List<String> pics = new ArrayList<>();
                pics.add(resultPath);
                upload(pics,resultPath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the given files as a multipart post with every part under the key "files". type is
     * "1" for the front and "2" for the back. The signed type, token and signature are also sent
     * in the query string.
     */
    void upload(List<String> pics, final String path){
        Map<String, String> params = new HashMap<String, String>();
        if(positive)
            params.put("type", "1");
        else
            params.put("type", "2");
        params.put("access_token", preferences.getString("access_token", ""));
        // The signature is computed before "sign" is added to the map, so it covers only type and
        // access_token.
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        File[] files = new File[pics.size()];
        String[] fileKeys = new String[pics.size()];
        // index always equals i, so every file and key lands at the same position as its path.
        for (int i = 0, index = 0; i < pics.size(); i++) {
            File f = new File(pics.get(i));
            files[index] = f;
            fileKeys[index] = "files";
            index++;
        }
        String url;
        if(positive)
            url = "?access_token=" + preferences.getString("access_token", "") + "&type=1&sign=" + sign;
        else
            url = "?access_token=" + preferences.getString("access_token", "") + "&type=2&sign=" + sign;

        final WaitDialog waitDialog = DialogHelper.getWaidDialog(this, "");
        waitDialog.show();
        try {
            // Only a response with code 1 and a successful body stores the returned data as the
            // file id. In that case it also records the path and shows the image. Any other
            // outcome shows a tip and keeps the earlier id and path.
            OkHttpClientManager.postAsyn("https://portal.example:19008/yzwH5/home/api/upload_file" + url, new OkHttpClientManager.ResultCallback2<Response>() {
                @Override
                public void onError(Request request, Exception e) {
                    waitDialog.dismiss();
                    tip(getString(R.string.upload_error));
                }
                @Override
                public void onResponse(Response response) {
                    if(response!=null){
                        int errordCode = response.getCode();
                        if(errordCode==1){
                            if (response.getBody() != null && response.getBody().getSuccess()){
                                if(positive)
                                    identifierBeforeFileId = (String) response.getBody().getData();
                                else
                                    identifierBackFileId=(String) response.getBody().getData();
                                if(positive) {
                                    id_card_zm_path=path;
                                    Glide.with(SelfEmpAddMemberActivity.this).load(new File(path)).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ID_Positive);
                                }
                                else {
                                    id_card_fm_path=path;
                                    Glide.with(SelfEmpAddMemberActivity.this).load(new File(path)).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ID_Opposite);
                                }

                            }else if (response.getBody() != null)
                                tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()),context));
                        }else
                            tip(ErrorcodeUtil.getErrorMsg(Integer.valueOf(response.getCode()),context));
                    }
                    // The dialog is closed after any response, including a null one. onError
                    // closes it as well.
                    waitDialog.dismiss();
                }
            }, files, fileKeys);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查权限。
     */
    public void checkPermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_STORAGE:
                    AndPermission.with(this)
                            .requestCode(REQUEST_CODE_PERMISSION_STORAGE)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .send();
                    break;
                case REQUEST_CODE_PERMISSION_CAMERA:
                    if (!AndPermission.hasPermission(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AndPermission.with(this)
                                .requestCode(REQUEST_CODE_PERMISSION_CAMERA)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .send();
                    } else {
                        startCamera();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_STORAGE: {
                // Storage results are passed to AndPermission with this activity as the receiver.
                AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
            }

            break;
            case REQUEST_CODE_PERMISSION_CAMERA: {
                AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode,  List<String> grantedPermissions) {
                        startCamera();
                    }
                    @Override
                    public void onFailed(int requestCode,  List<String> deniedPermissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(SelfEmpAddMemberActivity.this, deniedPermissions)) {
                            AndPermission.defaultSettingDialog(SelfEmpAddMemberActivity.this, REQUEST_CODE_PERMISSION_CAMERA)
                                    .setTitle(getString(R.string.permission_request_error))
                                    .setMessage(getString(R.string.permission_avatar))
                                    .setNegativeButton(getString(R.string.cancel_value), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();
                        }
                    }
                });
            }

        }
    }
    /**
     * Downloads the stored card photo for type "1" (front) or "2" (back) through a signed request.
     * The file is saved under a folder in external storage as the ID number plus "_1.jpg" or
     * "_2.jpg".
     */
    public void downPhoto(final String type){
        Map<String, String> params = new HashMap<String, String>();
        params.put("photo_type", type);
        params.put("access_token", preferences.getString("access_token", ""));
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        // As in upload, the signature covers only photo_type and access_token.
        final String url = "https://portal.example:19008/yzwH5/home/api/download_photos?access_token=" + params.get("access_token")  + "&photo_type=" + params.get("photo_type") + "&sign=" + params.get("sign");
        String fileDir=Environment.getExternalStorageDirectory()+"";
        String savePath=fileDir+"/JSGS"+"/";
        final String fileName;
        if(type.equals("1")){
            fileName=preferences.getString("idNumber","")+"_1"+".jpg";
            // The file id is set to the stored ID number before the download finishes, so the id
            // check passes. The path check in checkIsEmpty still needs a successful download.
            identifierBeforeFileId = preferences.getString("idNumber","");
        }else{
            fileName=preferences.getString("idNumber","")+"_2"+".jpg";
            identifierBackFileId=preferences.getString("idNumber","");
        }
        OkHttpClientManager.downloadAsyn(url,savePath,fileName,new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed download only shows a tip. The photo path stays empty, so manage-mode
                // validation still asks for that side.
                tip(getString(R.string.down_file_error));
            }

            @Override
            public void onResponse(String response) {
                // The response string is used as the saved file's location: it is loaded into the
                // matching ImageView and kept as that side's path.
                if(response!=null) {
                    if (type.equals("1")) {
                        Glide.with(SelfEmpAddMemberActivity.this).load(response).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ID_Positive);
                        id_card_zm_path=response;
                    }else{
                        Glide.with(SelfEmpAddMemberActivity.this).load(response).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ID_Opposite);
                        id_card_fm_path=response;
                    }
                }
            }
        });
    }
}
