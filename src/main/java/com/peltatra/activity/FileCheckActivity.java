/*
 * Downloads one fixed document into local storage and shows it inside this activity with a
 * TbsReaderView. onCreate finds the layout container and starts the download, and DownloadUtil
 * reports progress, success or failure through a listener that drives a horizontal progress
 * dialog. On success the saved path is wrapped in a FileModel and handed to displayFile.
 * displayFile adds a reader view to the container, takes the file type from the path's extension
 * and opens the file only if preOpen accepts that type. onDestroy stops the reader view if one was
 * created.
 */
package com.peltatra.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.peltatra.R;
import com.peltatra.utils.FileUtil;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.DownloadUtil;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.IOException;

public class FileCheckActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

    TbsReaderView mTbsReaderView;
    RelativeLayout mRelativeLayout;
    /**
     * Scratch directory passed to the reader view as tempPath; displayFile creates it with mkdir,
     * which makes only the last directory level, before opening a file.
     */
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";

    @Override
    protected void initData() {
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_check);
        // The container must be found before the download starts, because displayFile adds the
        // reader view to it once the download succeeds.
        mRelativeLayout = findViewById(R.id.X5TbsView);
        try {
            startUpload("https://files.example/public_image/aaa.doc");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the document at path into the file FileUtil returns for the name aaa.doc. The
     * dialog cannot be cancelled, so the user waits until success or failure dismisses it.
     */
    private void startUpload(String path) throws IOException {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载文件");
        progressDialog.setCancelable(false);
        File file = FileUtil.getFile("aaa.doc");

        DownloadUtil.getInstance().download(path, file, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // 下载完成进行相关逻辑操作
                progressDialog.dismiss();
                FileModel model = new FileModel();
                model.setPath(path);
                displayFile(model);
            }

            @Override
            public void onDownloading(int progress) {
                // show is called on every progress report, so the dialog first appears with the
                // first report and later calls leave it showing while the percentage updates.
                progressDialog.show();
                progressDialog.setMessage("已下载" + progress + "%");
                progressDialog.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                // 下载异常进行相关提示操作
                progressDialog.dismiss();
                showToast("文件下载失败，请返回！");
            }
        });

    }

    /**
     * Carries only the downloaded file's path from the download listener to displayFile.
     */
    class FileModel {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * 加载文件
     *
     * @param model 下载路径
     */
    public void displayFile(FileModel model) {
        mTbsReaderView = new TbsReaderView(this, this);
        File file = new File(tbsReaderTemp);
        if (!file.exists()) {
            file.mkdir();
        }
        mRelativeLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle bundle = new Bundle();
        bundle.putString("filePath", model.getPath());
        bundle.putString("tempPath", tbsReaderTemp);
        // preOpen checks whether the reader handles the extension, e.g. doc for a path ending in
        // aaa.doc; only when it returns true is the bundle with filePath and tempPath passed to
        // openFile.
        boolean result = mTbsReaderView.preOpen(getFileType(model.getPath()), false);
        Log.e("------X5web", "查看文档---" + result);
        if (result) {
            mTbsReaderView.openFile(bundle);
        } else {
            showToast("文件异常，请返回！");
        }
    }

    private String getFileType(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            Log.e("------X5web", "paramString---->null");
            return "";
        }
        Log.e("------X5web", "paramString:" + paramString);
        // The last dot anywhere in the path is used, so a.b.docx gives docx; an empty path or one
        // with no dot gives an empty type.
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            Log.d("------X5web", "i <= -1");
            return "";
        }
        String s = paramString.substring(i + 1);
        Log.e("------X5web", "paramString.substring(i + 1)------>" + s);
        return s;
    }


    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
        Log.e("触摸监听：", " ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reader view exists only after a successful download has reached displayFile; before
        // that the field is still null.
        if (null != mTbsReaderView) {
            mTbsReaderView.onStop();
            mTbsReaderView.destroyDrawingCache();
        }
    }
}
