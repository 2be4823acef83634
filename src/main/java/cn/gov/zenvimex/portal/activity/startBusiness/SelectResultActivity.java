/*
 * Shows a three-column grid of picked photos with an add tile at the end, lets the user add or
 * preview photos, and on the right button compresses every photo and uploads them all. images
 * drives the grid and holds the paths plus a trailing "-1" while below max_select_num;
 * localMediaList holds the same paths without it and feeds preview and upload. compressMore runs
 * the compressions one after another, then calls upload. upload posts the files in one request
 * and, on success, broadcasts the paths and the returned file ids before finishing.
 * onActivityResult and onSelectDone rebuild both lists.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.FileUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.view.ImagePreviewActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SelectResultActivity extends BaseActivity {
    /**
     * Key for the incoming path list and for the path list in the outgoing broadcast.
     */
    public static final String EXTRA_IMAGES = "extraImages";
    private RecyclerView resultRecyclerView;
    /**
     * Grid data: one path per photo, then "-1" as the last entry whenever fewer than
     * max_select_num photos are held, so each photo's index here equals its index in
     * localMediaList.
     */
    private ArrayList<String> images = new ArrayList<>();
    private List<LocalMedia> localMediaList = new ArrayList<>();
    private int max_select_num;
    private WaitDialog waitDialog;

    void initView() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.upload_pic_titile));
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> paths = new ArrayList<>();
                // With no photos the button does nothing, which also keeps compressMore from
                // popping an empty task queue.
                if (localMediaList.size() > 0) {
                    for (int i = 0; i < localMediaList.size(); i++) {
                        paths.add(localMediaList.get(i).getPath());
                    }
                    compressMore(paths);
                }
            }
        });
        waitDialog = DialogHelper.getWaidDialog(this, "");
        // A missing extra gives null, which is replaced with an empty list so the size checks
        // below work.
        images = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        // Falls back to 15 photos when the caller sets no limit.
        max_select_num = getIntent().getIntExtra("MAX_SELECT_NUM", 15);
        resultRecyclerView = (RecyclerView) findViewById(R.id.result_recycler);
        resultRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                // localMediaList is filled before the sentinel is added, so it never contains
                // "-1".
                localMediaList.add(new LocalMedia(images.get(i)));
            }
        }

        // For example, 4 photos with a limit of 15 give 5 cells, the last being the add tile; at
        // 15 photos no add tile is shown.
        if (images.size() < max_select_num) {
            images.add("-1");
        }
        resultRecyclerView.setAdapter(new GridAdapter());
    }

    // Compresses the pictures one after another, then uploads them all
    private void compressMore(List<String> paths) {
        // Each compress runs only after the previous one finishes (a failed one keeps the original
        // file); the last one uploads all the files, in order.
        final LinkedList<Runnable> taskList = new LinkedList<>();
        // Collects one file per path, in path order, since each task starts only after the
        // previous one reports back.
        final List<File> newList = new ArrayList<>();
        // Bound to the calling thread's looper, so every task is posted back to that thread.
        final Handler handler = new Handler();
        for (final String name : paths) {
            name.replace(" ", "").replace(":", "");
            class Task implements Runnable {
                String path;

                Task(String path) {
                    this.path = path;
                }

                @Override
                public void run() {
                    // Writes into FileUtil.getPath(); ignoreBy(300) sets the size below which
                    // Luban leaves a file uncompressed.
                    Luban.with(SelectResultActivity.this).load(new File(path)).setTargetDir(FileUtil.getPath()).ignoreBy(300).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            newList.add(file);
                            // The queue holds only tasks not yet started, so an empty queue marks
                            // the last file: with paths A, B, C, A's result starts B, B's starts
                            // C, and C's calls upload with three files.
                            if (!taskList.isEmpty()) {
                                Runnable task = taskList.pop();
                                handler.post(task);

                            } else {
                                upload(newList);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            onSuccess(new File(path));
                        }
                    }).launch();
                }
            }
            taskList.add(new Task(name));
        }
        // pop removes the first task before it runs, which is what makes the empty-queue check
        // mark the last one; paths must be non-empty here.
        handler.post(taskList.pop());
    }

    void upload(List<File> picList) {
        Map<String, String> param = new HashMap<>();
        // param only serves to compute sign; the same token, type and sign go in the query string
        // built below, and the request body carries only the files.
        param.put("type", "3");
        param.put("access_token", preferences.getString("access_token", ""));
        String sign = SHA1.signRequestParameters(param);
        param.put("sign", sign);

        File[] files = new File[picList.size()];
        String[] fileKey = new String[picList.size()];
        int index = 0;
        File tempFile;
        // Every file is sent under the same form key "files", in list order; index always equals
        // i.
        for (int i = 0; i < picList.size(); i++) {
            tempFile = picList.get(i);
            files[index] = tempFile;
            fileKey[index] = "files";
            index++;
        }
        String urlS = "?access_token=" + preferences.getString("access_token", "") + "&type=3&sign=" + sign;

        if (waitDialog != null) {
            waitDialog.show();
        }

        try {
            // Both a server reply and a network failure dismiss the wait dialog first.
            OkHttpClientManager.postAsyn("https://gateway.example:19008/yzwH5/home/api/upload_file" + urlS, new OkHttpClientManager.ResultCallback2<Response>() {
                                             @Override
                                             public void onError(Request request, Exception e) {
                                                 waitDialog.dismiss();
                                             }

                                             @Override
                                             public void onResponse(Response response) {
                                                 waitDialog.dismiss();
                                                 if (response != null) {
                                                     if (response.getCode() == 1) {
                                                         // On success the broadcast carries the paths from
                                                         // localMediaList, not the compressed files, along
                                                         // with the file id string from the body.
                                                         if (response.getBody().getSuccess()) {

                                                             String fileIds = (String) response.getBody().getData();
                                                             List<String> paths = new ArrayList<>();
                                                             for (LocalMedia localMedia : localMediaList) {
                                                                  paths.add(localMedia.getPath());
                                                             }
                                                             Intent intent = new Intent();
                                                             intent.putExtra(EXTRA_IMAGES, (Serializable) paths);
                                                             intent.putExtra("certificateFileIds", fileIds);
                                                             // A local broadcast with action store_pictures is
                                                             // delivered only within this app's process; the
                                                             // screen then closes.
                                                             intent.setAction("store_pictures");
                                                             LocalBroadcastManager.getInstance(SelectResultActivity.this.context).sendBroadcast(intent);
                                                             finish();
                                                         } else {
                                                             // Failures show a message and leave the screen open.
                                                             tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), SelectResultActivity.this.context));
                                                         }
                                                     } else {
                                                         tip(ErrorcodeUtil.getErrorMsg(response.getCode(), SelectResultActivity.this.context));
                                                     }
                                                 }
                                             }
                                         }
                    , files, fileKey);
        } catch (IOException e) {
            // An IOException while building the request still dismisses the dialog shown above.
            e.printStackTrace();
            waitDialog.dismiss();
        }

    }


    /**
     * One cell per images entry: the add tile for a trailing "-1" and a photo for every other
     * entry.
     */
    private class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            LinearLayout take_photo;

            public ViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.image);
                take_photo = (LinearLayout) view.findViewById(R.id.take_photo);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The tile shows only when the last entry is the sentinel; at the limit the last cell
            // is a normal photo.
            if (position == images.size() - 1 && images.get(position).equals("-1")) {
                holder.take_photo.setVisibility(View.VISIBLE);
                // The remaining slots leave out the sentinel: 4 photos plus "-1" with a limit of
                // 15 allow 11 more.
                holder.take_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开选择页面
                        ImageSelectorActivity.start(SelectResultActivity.this, max_select_num - (images.size() - 1), 2, true, false, true);
                    }
                });
            } else {
                holder.take_photo.setVisibility(View.GONE);
                Glide.with(SelectResultActivity.this).load(new File(images.get(position))).centerCrop().into(holder.imageView);
                // position also indexes localMediaList, because the sentinel only ever sits last.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开预览页面
                        ImagePreviewActivity.startPreview(SelectResultActivity.this, localMediaList, localMediaList, max_select_num, position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 68 replaces the selection with the returned LocalMedia list, but only when
            // isDone is true.
            if (requestCode == 68) {
                boolean isDone = data.getBooleanExtra("isDone", false);
                List<LocalMedia> outputMediaList = (List<LocalMedia>) data.getSerializableExtra("outputList");
                if (isDone) {
                    onSelectDone(outputMediaList);
                }
            }
            if (requestCode == 66) {
                // Request 66 appends the returned paths to both lists, landing after the current
                // sentinel, so the sentinel is moved back to the end next.
                List<String> mediaList = (List<String>) data.getSerializableExtra("outputList");
                if (mediaList != null && mediaList.size() > 0) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        localMediaList.add(new LocalMedia(mediaList.get(i)));
                        images.add(mediaList.get(i));
                    }
                }
                // Example: 3 photos and "-1" plus 2 new paths give p1,p2,p3,-1,q1,q2; the first
                // "-1" is removed and, since 5 is below 15, added again last.
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i).equals("-1")) {
                        images.remove(i);
                        break;
                    }
                }
                if (images.size() < max_select_num) {
                    images.add("-1");
                }
                resultRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * 接收选择图片后的返回值
     */
    public void onSelectDone(List<LocalMedia> outputMediaList) {
        // images is rebuilt first, then localMediaList from it, and only afterwards is the
        // sentinel added, so it stays out of localMediaList.
        images.clear();
        for (LocalMedia localMedia : outputMediaList) {
            images.add(localMedia.getPath());
        }
        localMediaList.clear();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                localMediaList.add(new LocalMedia(images.get(i)));
            }
        }
        if (images.size() < max_select_num) {
            images.add("-1");
        }
        resultRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
