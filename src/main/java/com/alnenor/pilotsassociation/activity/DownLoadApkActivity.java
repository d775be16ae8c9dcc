/*
 * Downloads an update APK to the shared download folder, showing progress as a percentage, then
 * hands the file to the system installer. On API 26 and up it first checks whether the app may
 * install packages. If not, it asks for the permission; if that is refused, a dialog offers the
 * system settings page, and installing is tried again on return. mFilePath carries the downloaded
 * path from the finish callback to these later callbacks. The isForce extra blocks the back key;
 * otherwise back cancels the download.
 */
package com.alnenor.pilotsassociation.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.alnenor.pilotsassociation.R;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.DownLoadCallServer;

import java.io.File;

public class DownLoadApkActivity extends BaseActivity {
    /**
     * Set from the extras that lunch puts in.
     */
    private String downUrl;
    /**
     * When true, the back key is swallowed so the user cannot leave during the download.
     */
    private boolean isForce;

    private ProgressBar pb_progressbar;
    private TextView progress_count;

    /**
     * Written in onFinish; read by onRequestPermissionsResult and onActivityResult, which run
     * after the download callback has returned.
     */
    private String mFilePath;

    @Override
    public int getContentViewId() {
        return R.layout.activity_downapk;
    }

    @Override
    public void getIntentData() {
        downUrl = getIntent().getStringExtra("downUrl");
        isForce = getIntent().getBooleanExtra("isForce", false);
    }

    @Override
    public void initViews() {
        setHeadVisibility(View.GONE);
        setTitle("正在下载");
        pb_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);
        progress_count = (TextView) findViewById(R.id.progress_count);
    }

    @Override
    public void initDatas() {
        // The path ends in a slash, so joining it with the file name gives
        // .../download/Pilotsassociation.apk.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
        DownLoadCallServer requestInstance = DownLoadCallServer.getRequestInstance();
        String saveFileName = "Pilotsassociation.apk";
        File file = new File(path+saveFileName);
        // Any earlier copy of the APK is removed before the new download starts.
        if(file.exists()){
            file.delete();
        }

        requestInstance.add(this, 0, NoHttp.createDownloadRequest(downUrl, path, saveFileName, true, false), new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                ToastUtils.showShort("更新失败");
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            }

            @Override
            public void onProgress(int what, int progress, long fileCount) {
                Log.e(DownLoadApkActivity.class.getSimpleName(), "progress = " + progress + " downCount = " + fileCount);
                // progress is a percentage, used both for the bar and for the text, e.g. 42 shows
                // "42%".
                pb_progressbar.setProgress(progress);
                progress_count.setText(progress + "%");
            }

            @Override
            public void onFinish(int what, String filePath) {
                // Saved because installation may be deferred until a permission or settings result
                // arrives.
                mFilePath = filePath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//如果 API level 是大于等于 26
                    //先判断是否有安装未知来源应用的权限
                    boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                    if (haveInstallPermission) {
                        //有权限，直接安装应用
                        openFile(new File(filePath));
                    } else {
                        //没有权限，申请权限，权限申请结果在 onRequestPermissionsResult 里回调
                        ActivityCompat.requestPermissions(DownLoadApkActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
                    }
                } else {
                    //如果小于 API level 26，调用以下方法
                    openFile(new File(filePath));
                }
            }

            @Override
            public void onCancel(int what) {
            }
        });
    }
    /**
     * Separate request codes let the two callbacks below tell the permission result from the
     * settings result.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 9999;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            // Granted: install straight away. Denied or empty result: explain and offer the
            // settings page, where the user can allow installs from this app.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFile(new File(mFilePath));
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("安装权限")
                        .setMessage("需要打开允许来自此来源，请去设置中开启此权限")
                        .setCancelable(false)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // Points the settings screen at this application's own entry.
                                Uri packageURI = Uri.parse("package:com.alnenor.pilotsassociation");
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                // The return from settings is routed to onActivityResult by
                                // GET_UNKNOWN_APP_SOURCES.
                                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                            }
                        }).create().show();
            }
        }
    }

    protected static final int GET_UNKNOWN_APP_SOURCES = 9998;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            // Install is retried whatever the result code; the installer runs without checking
            // that the permission was actually granted.
            openFile(new File(mFilePath));
        }
    }

    private void openFile(File file) {
        Intent intent = new Intent();
        String path = file.getPath();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android7.0+ 使用FileProvider兼容共享文件
            uri = FileProvider.getUriForFile(mContext, "com.alnenor.pilotsassociation.fileprovider", new File(path));
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(path));
            intent.setAction(Intent.ACTION_VIEW);
            // The pre-7.0 path opens the file URI with ACTION_VIEW and starts it as a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
        // Closes this screen once the installer has been launched.
        finish();
    }

    public static void lunch(Context context, String downUrl, boolean isForce) {
        Intent intent = new Intent(context, DownLoadApkActivity.class);
        intent.putExtra("downUrl", downUrl);
        intent.putExtra("isForce", isForce);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In forced mode back returns false without calling super, so the screen stays and the
        // download continues.
        if (isForce && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Cancels the requests queued with this activity as their sign; the super call then
            // performs the normal back handling.
            DownLoadCallServer.getRequestInstance().cancelBySign(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
