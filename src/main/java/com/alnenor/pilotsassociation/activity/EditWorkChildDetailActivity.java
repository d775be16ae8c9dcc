/*
 * Edits a discussion's title, content and pictures, starting from the DisscuessBean that lunch
 * passes in. initDatas turns the comma-joined jjImages string into a list and drops empty pieces,
 * and initViews fills the fields and a four-column picture grid. Tapping the grid opens
 * SelectPictureActivity; picked files are compressed when large and uploaded one by one, and each
 * reply's fileName is appended to the grid. Submitting joins the grid into one string and posts it
 * with the discussion id and text, and only that request's success returns RESULT_OK and closes
 * the screen.
 */
package com.alnenor.pilotsassociation.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.PictureAdapter;
import com.alnenor.pilotsassociation.entity.DisscuessBean;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.http.CallServer;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.ParameterUtils;
import com.jalmedor.utilslibrary.http.response.BaseBean;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditWorkChildDetailActivity extends BaseActivity {

    private EditText et_name;
    private EditText et_content;
    private TextView tv_summit;
    private RecyclerView mRecycleView_picture;
    private PictureAdapter adapter;
    private List<String> allSelectedPicture;
    private static final int REQUEST_PICK = 666;
    private DisscuessBean disscuess;
    /**
     * Holds the incoming jjImages string at first and the rebuilt comma-joined string after
     * submit.
     */
    private String pictures;

    @Override
    protected void initDatas() {
        // Depends on the "disscuess" extra set by lunch; its fields are read without a null check.
        disscuess = (DisscuessBean) getIntent().getSerializableExtra("disscuess");
        if (allSelectedPicture == null) {
            allSelectedPicture = new ArrayList<>();
        }
        pictures = disscuess.jjImages;
        if (!TextUtils.isEmpty(pictures)){
            if (pictures.contains(",")){
                // Empty pieces are skipped, so "a,,b," yields [a, b].
                String[] split = pictures.split(",");
                for (int i = 0; i < split.length; i++) {
                    if (!TextUtils.isEmpty(split[i])) {
                        allSelectedPicture.add(split[i]);
                    }
                }
            }else {
                allSelectedPicture.add(pictures);
            }
        }
    }

    @Override
    public void initViews() {
        tv_summit = mDanceViewHolder.getTextView(R.id.tv_summit);
        et_name = mDanceViewHolder.getEditText(R.id.et_name);
        et_content = mDanceViewHolder.getEditText(R.id.et_content);
        // The fields keep their layout defaults when the stored title or content is empty.
        if (!TextUtils.isEmpty(disscuess.title)) {
            et_name.setText(disscuess.title);
        }
        if (!TextUtils.isEmpty(disscuess.content)) {
            et_content.setText(disscuess.content);
        }

        mRecycleView_picture = mDanceViewHolder.getRecycleview(R.id.mRecycleView_picture);
        adapter = new PictureAdapter(mContext);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        mRecycleView_picture.setLayoutManager(manager);
        adapter.appendList(allSelectedPicture);
        mRecycleView_picture.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent();
                allSelectedPicture = adapter.getDataList();
                intent.setClass(mContext, SelectPictureActivity.class);
                intent.putExtra("allSelectedPicture", (Serializable) allSelectedPicture);
                // Opens the picker only while fewer than nine pictures are shown, whichever item
                // is tapped.
                if (allSelectedPicture.size() < 9) {
                    startActivityForResult(intent, REQUEST_PICK);
                }

            }
        });

        tv_summit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and content are not validated and are sent even when empty.
                String title = et_name.getText().toString().trim();
                String content = et_content.getText().toString().trim();
                updateDiscuss(title, content);


            }
        });
    }

    /**
     * Posts images, discussId, title and content as one JSON body; its success finishes the
     * screen.
     */
    private void updateDiscuss(String title, String content) {
        Map<String, Object> map = new HashMap<>();
        List<String> dataList = adapter.getDataList();
        //图片地址
        StringBuilder sb = new StringBuilder();
        // Every entry gets a trailing comma: [a, b] becomes "a,b,"; an empty grid becomes "".
        for (String s : dataList) {
            sb.append(s + ",");
        }
        pictures = sb.toString();
        map.put("images", pictures);
        // The id from the incoming bean tells the server which discussion to update.
        map.put("discussId", disscuess.id);
        map.put("title", title);
        map.put("content", content);
        String json = GsonUtils.toJson(map);
        Log.e("aaa", "修改个人信息json：" + json);
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.UPDATEDISCUSS);
        // The REQUEST_UPDATEDISCUSS tag separates this reply from the upload replies in onSucceed.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_UPDATEDISCUSS, request, this, false, true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_edit_work_detail;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker, matched by REQUEST_PICK, triggers uploads.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK) {
                //点击图库图片：
                //获取选中图片的地址
                List<String> selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
                // The selected paths come back under "intent_selected_picture"; this loop just
                // logs them.
                for (String s : selectedPicture) {
                    Log.e("aaa", "选择的照片的地址：" + s);
                }
                //图片上传
                asyncPostFileRequest(selectedPicture);
            }
        }
    }

    private void asyncPostFileRequest(List<String> strings) {
        for (String path : strings) {
            //压缩
            File fileImage = new File(path);
            long length = fileImage.length() / 1024;
            Log.e("aaa", "file压缩前大小：" + length);
            // Files larger than 1024 whole kilobytes are compressed first; 1,049,599 bytes is 1024
            // KB and is not.
            if (fileImage.length() / 1024 > 1024) {
                fileImage = picCompressor(fileImage);
                Log.e("aaa", "file压缩后大小：" + fileImage.length() / 1024);
            }
            // Each picture is its own request, and each reply appends one fileName.
            Request<String> requestImage = ParameterUtils.getSingleton().forPostRequestImage(fileImage, HttpConfig.UPLODEIMG);
            CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_UPLODEIMG, requestImage, this, false, true);
        }
    }

    /**
     * Falls back to the uncompressed file when compression throws IOException, so the picture is
     * still uploaded.
     */
    private File picCompressor(File fileImage) {
        //压缩图片
        try {
            return new Compressor(this).compressToFile(fileImage);
        } catch (IOException e) {
            return fileImage;
        }
    }

    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        try {
            BaseBean bean = GsonUtils.fromJson(response, BaseBean.class);
            // A non-zero code shows the server's msg and leaves the grid and screen unchanged.
            if (bean.code == 0) {
                if (what == HttpConfig.REQUEST_UPLODEIMG) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without a top-level fileName throws JSONException, which is
                        // logged, and nothing is appended.
                        String fileName = jsonObject.getString("fileName");
                        adapter.appendItem(fileName);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (what == HttpConfig.REQUEST_UPDATEDISCUSS) {
                    Intent intent = new Intent();
                    // The caller receives RESULT_OK under the request code it gave lunch.
                    setResult(RESULT_OK, intent);
                    finish();
                }

            } else {
                ToastUtils.showShort(bean.msg);
            }
        } catch (Exception e) {
            // Malformed replies and other exceptions end in a generic error toast.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String errorMsg) {
        super.onFailed(what, responseCode, errorMsg);
        ToastUtils.showShort(errorMsg);
    }

    /**
     * Opens the editor for a result so the caller can react once the update succeeds.
     */
    public static void lunch(Activity activity, int requestCode, DisscuessBean disscuess) {
        Intent intent = new Intent(activity, EditWorkChildDetailActivity.class);
        intent.putExtra("disscuess", disscuess);
        activity.startActivityForResult(intent, requestCode);
    }
}
