/*
 * Lets the user edit a profile's nickname, description and background pictures, starting from the
 * UserHomeBean that lunch passes in. initDatas splits the stored comma-joined picture string into
 * a list, and initViews fills the text fields and a four-column grid from it. Tapping a grid item
 * opens SelectPictureActivity; each picked file is compressed if large and uploaded as its own
 * request, and every upload reply appends the returned fileName to the grid. Submitting joins the
 * grid back into one string and posts it with the text, and only that request's success returns
 * RESULT_OK and closes the screen.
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
import com.alnenor.pilotsassociation.entity.UserHomeBean;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditActivity extends BaseActivity {

    public EditText ev_content;
    public EditText et_nikeName;
    public TextView tv_summit;
    /**
     * Tags the picker launch so onActivityResult can recognise its reply.
     */
    private static final int REQUEST_PICK = 666;
    public UserHomeBean user;
    private RecyclerView mRecycleView_picture;
    private PictureAdapter adapter;
    /**
     * Starting picture list, replaced by the adapter's current list each time the picker is
     * opened.
     */
    private List<String> allSelectedPicture;
    /**
     * Comma-joined picture string, built only when the user submits.
     */
    public String image;
    /**
     * Nickname and description are captured in the submit click and read later by
     * requestUpdateUse.
     */
    public String nikeName;
    public String description;

    @Override
    protected void initDatas() {
        // Depends on the "user" extra that lunch puts in; its fields are read below without a null
        // check.
        user = (UserHomeBean) getIntent().getSerializableExtra("user");
        allSelectedPicture = new ArrayList<>();
        if (!TextUtils.isEmpty(user.backgroundImage)) {
            // Example: "a.jpg,b.jpg" gives [a.jpg, b.jpg], a value with no comma gives a one-item
            // list, and a null or empty value leaves the list empty.
            if (user.backgroundImage.contains(",")) {
                allSelectedPicture = Arrays.asList(user.backgroundImage.split(","));
            } else {
                allSelectedPicture.add(user.backgroundImage);
            }
        }
    }

    @Override
    public void initViews() {
        mRecycleView_picture = mDanceViewHolder.getRecycleview(R.id.mRecycleView_picture);
        tv_summit = mDanceViewHolder.getTextView(R.id.tv_summit);
        ev_content = mDanceViewHolder.getEditText(R.id.ev_content);
        et_nikeName = mDanceViewHolder.getEditText(R.id.et_nikeName);
        //填充数据
        et_nikeName.setText(user.userName);
        ev_content.setText(user.description);
        adapter = new PictureAdapter(mContext);
        // Four pictures per grid row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        mRecycleView_picture.setLayoutManager(manager);
        adapter.appendList(allSelectedPicture);
        mRecycleView_picture.setAdapter(adapter);


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent();
                // Re-reads the adapter so the picker also sees pictures uploaded since the screen
                // opened.
                allSelectedPicture = adapter.getDataList();
                intent.setClass(mContext, SelectPictureActivity.class);
                intent.putExtra("allSelectedPicture", (Serializable) allSelectedPicture);
                // The picker opens only while the grid holds fewer than nine pictures; at nine or
                // more the tap does nothing. The tapped position is not used.
                if (allSelectedPicture.size() < 9) {
                    startActivityForResult(intent, REQUEST_PICK);
                }

            }
        });

        tv_summit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname is required, while the description may be left empty.
                nikeName = et_nikeName.getText().toString().trim();
                if (TextUtils.isEmpty(nikeName)) {
                    ToastUtils.showShort("请输入昵称");
                    return;
                }
                description = ev_content.getText().toString().trim();

                requestUpdateUse();
            }
        });
    }

    /**
     * Sends the full picture list, nickname and description as one JSON body.
     */
    private void requestUpdateUse() {
        Map<String, Object> map = new HashMap<>();
        List<String> dataList = adapter.getDataList();
        //图片地址
        StringBuilder sb = new StringBuilder();
        // Each entry is followed by a comma, so [a, b] is sent as "a,b," and an empty grid as an
        // empty string.
        for (String s : dataList) {
            sb.append(s + ",");
        }
        image = sb.toString();
        map.put("backgroundImage", image);
        map.put("userNickName", nikeName);
        map.put("description", description);
        String json = GsonUtils.toJson(map);
        Log.e("aaa", "修改个人信息json：" + json);
        // Sent under REQUEST_USERUPDATE so onSucceed can tell this reply from the picture uploads.
        Request<String> request = ParameterUtils.getSingleton().forPostRequest(json, HttpConfig.USERUPDATE);
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_USERUPDATE, request, this, false, true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the grid unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK) {
                //点击图库图片：
                //获取选中图片的地址
                List<String> selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
                // The picker returns its selection under "intent_selected_picture"; this loop only
                // logs each path before the uploads start.
                for (String s : selectedPicture) {
                    Log.e("aaa", "选择的照片的地址：" + s);
                }
                //图片上传
                asyncPostFileRequest(selectedPicture);
            }
        }
    }

    /**
     * Each path becomes its own upload. Each success appends the server's fileName to
     * the grid, so the list grows one reply at a time.
     */
    private void asyncPostFileRequest(List<String> strings) {
        for (String path : strings) {
            //压缩
            File fileImage = new File(path);
            long length = fileImage.length() / 1024;
            Log.e("aaa", "file压缩前大小：" + length);
            // Integer kilobytes: a 1,049,600-byte file gives 1025 and is compressed, while
            // 1,049,599 bytes gives 1024 and is sent as is.
            if (fileImage.length() / 1024 > 1024) {
                fileImage = picCompressor(fileImage);
                Log.e("aaa", "file压缩后大小：" + fileImage.length() / 1024);
            }
            Request<String> requestImage = ParameterUtils.getSingleton().forPostRequestImage(fileImage, HttpConfig.UPLODEIMG);
            // Every upload uses the same REQUEST_UPLODEIMG tag, so onSucceed treats each reply
            // alike without knowing which path it came from.
            CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_UPLODEIMG, requestImage, this, false, true);
        }
    }

    /**
     * Returns the compressed copy, or the original file when compression throws IOException, so
     * the upload still goes ahead.
     */
    private File picCompressor(File fileImage) {
        //压缩图片
        try {
            return new Compressor(this).compressToFile(fileImage);
        } catch (IOException e) {
            e.printStackTrace();
            return fileImage;
        }
    }


    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        try {
            BaseBean bean = GsonUtils.fromJson(response, BaseBean.class);
            // The common code field is checked before branching on the request; a non-zero code
            // shows the server's msg and changes nothing.
            if (bean.code == 0) {
                Log.e("aaa", "修改个人信息页面：" + " onSucceed:" + response);
                if (what == HttpConfig.REQUEST_UPLODEIMG) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The new picture name is read from the top level of the reply; if the key
                        // is missing a JSONException is logged and the grid stays as it was.
                        String fileName = jsonObject.getString("fileName");
                        adapter.appendItem(fileName);
                        adapter.notifyDataSetChanged();
                        Log.e("aaa", "图片地址：" + image);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (what == HttpConfig.REQUEST_USERUPDATE) {
                    Intent intent = new Intent();
                    // RESULT_OK reaches the caller through the request code it passed to lunch.
                    setResult(RESULT_OK, intent);
                    finish();
                }

            } else {
                ToastUtils.showShort(bean.msg);
            }
        } catch (Exception e) {
            // Any other exception, such as a reply that is not the expected JSON, only shows a
            // generic error toast.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String errorMsg) {
        super.onFailed(what, responseCode, errorMsg);
        ToastUtils.showShort(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the editor for a result, so the caller learns of a successful save through
     * onActivityResult.
     */
    public static void lunch(Activity activity, int requestCode, UserHomeBean user) {
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra("user", user);
        activity.startActivityForResult(intent, requestCode);
    }

}
