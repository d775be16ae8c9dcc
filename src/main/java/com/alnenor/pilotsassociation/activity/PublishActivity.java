/*
 * Composes and posts a circle entry: title, content, a discussion group chosen on another screen,
 * a visibility choice and up to nine pictures. Picked pictures arrive as local paths and are
 * compressed when larger than about 1 MB. Each one is uploaded in its own request, and every
 * upload success appends the server's file name to the picture grid. The group screen returns a
 * category path that onActivityResult splits into cateIds and discussId. Publishing checks group,
 * title and content, joins the grid's file names into image and posts everything in one request.
 */
package com.alnenor.pilotsassociation.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.PictureAdapter;
import com.alnenor.pilotsassociation.entity.CateBean;
import com.alnenor.pilotsassociation.weight.BottomSingleDialog;
import com.yolanda.nohttp.rest.Request;
import com.jalmedor.recycleviewlibrary.OnItemClickListener;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.ToastUtils;
import com.jalmedor.utilslibrary.dialog.CancelClick;
import com.jalmedor.utilslibrary.dialog.ConfirmClick;
import com.jalmedor.utilslibrary.dialog.UDialog;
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

public class PublishActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecycleView_picture;
    private PictureAdapter adapter;
    /**
     * Request codes that onActivityResult uses to tell a picture-picker result (666) from a
     * group-picker result (777).
     */
    private static final int REQUEST_PICK = 666;

    private static final int REQUEST_CODE_CATE = 777;

    private RelativeLayout rv_type;
    private TextView tv_publish;
    private TextView tv_search;

    private RelativeLayout rv_search;

    private TextView tv_type;
    private TextView tv_cancel;

    private EditText ev_title;
    private EditText ev_content;

    /**
     * Visibility flag sent as authorStatus. It is "1" for the seeType option, which initDatas sets
     * as the default, and "0" for seeType2.
     */
    private String authorStatus ;

    /**
     * Starts empty and seeds the grid. Before each picker launch it is reassigned to the adapter's
     * list, so the picker receives what the grid currently holds.
     */
    private List<String> allSelectedPicture;

    /**
     * Id of the last entry in the chosen category path, sent as discussId.
     */
    public String discussId;

    /**
     * Comma-joined ids of every entry in the chosen path except the last. While it is empty,
     * publishing is blocked.
     */
    public String cateIds;

    public String cate1;

    public String cate2;

    /**
     * Comma list of uploaded file names. It is rebuilt on publish only when the grid has items;
     * otherwise it keeps its earlier value, which starts as null.
     */
    public String image;

    @Override
    protected void initDatas() {

        allSelectedPicture = new ArrayList<>();

        authorStatus = "1";

    }

    @Override
    public void initViews() {
        rv_type = mDanceViewHolder.getRelativeLayout(R.id.rv_type);
        tv_publish = mDanceViewHolder.getTextView(R.id.tv_publish);
        tv_search = mDanceViewHolder.getTextView(R.id.tv_search);
        tv_type = mDanceViewHolder.getTextView(R.id.tv_type);
        ev_title = mDanceViewHolder.getEditText(R.id.ev_title);
        ev_content = mDanceViewHolder.getEditText(R.id.ev_content);
        tv_cancel = mDanceViewHolder.getTextView(R.id.tv_cancel);

        rv_search = mDanceViewHolder.getRelativeLayout(R.id.rv_search);

        rv_type.setOnClickListener(this);
        rv_search.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        mRecycleView_picture = mDanceViewHolder.getRecycleview(R.id.mRecycleView_picture);

        adapter = new PictureAdapter(mContext);
        // Four pictures per row in the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4);
        mRecycleView_picture.setLayoutManager(gridLayoutManager);
        adapter.appendList(allSelectedPicture);
        mRecycleView_picture.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(View v, int position) {
                // Only a tap on the last position opens the picker, and only while fewer than 9
                // pictures are held. Other taps, and taps on a full grid, do nothing.
                if (adapter.getItemCount() -1 == position){
                    Intent intent = new Intent();
                    allSelectedPicture = adapter.getDataList();
                    intent.setClass(mContext, SelectPictureActivity.class);
                    intent.putExtra("allSelectedPicture", (Serializable) allSelectedPicture);
                    if (allSelectedPicture.size() < 9){

                    startActivityForResult(intent, REQUEST_PICK);

                    }
                }
            }
        });

        // The statement dialog appears each time the screen opens until its confirm button has
        // stored isFirstPublish as true.
        if (!SPUtils.getInstance().getBoolean("isFirstPublish")){
            showSettingDialog(this);
        }
    }

    public void showSettingDialog(Context mContext) {

        UDialog.builder(mContext)
                .title("郑重声明")
                .msg("※您在使用圈子发布功能时务必遵守法律法规，不得利用本功能制作、" +
                        "上载、发布、传播或转载如下内容：\n" +
                        "（1）反对宪法所确定的基本原则的；\n" +
                        "（2）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n" +
                        "（3）损害国家荣誉和利益的；\n" +
                        "（4）煽动民族仇恨，民族歧视，破坏民族团结的；\n" +
                        "（5）破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
                        "（6）破坏社会稳定、违反公序良俗、散步谣言、侮辱、诽谤、淫秽、赌博、暴力以及任何违反国家法律法规的；\n" +
                        "（7）虚构事实，隐瞒真相以误导、欺骗他人的；\n" +
                        "含有法律、行政法规禁止的其他内容的信息。").button("同意此声明", "取消").setGravity(Gravity.LEFT)
                .confirmClick(new ConfirmClick() {

                    @Override
                    public void onConfirmClick(String name, Dialog dialog) {
                        SPUtils.getInstance().put("isFirstPublish",true);
                        dialog.dismiss();
                    }
                }).cancelClick(new CancelClick() {

            @Override
            public void onCancelClick(Dialog dialog) {
                // Declining stores false, so the dialog returns next time. It also closes the
                // screen, so publishing cannot go ahead without agreement.
                SPUtils.getInstance().put("isFirstPublish",false);
                dialog.dismiss();
                finish();
            }
        }).build();
    }


    public static void lunch(Context mContext) {
        mContext.startActivity(new Intent(mContext, PublishActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_type:
                showPDialog();
                break;
            case R.id.tv_publish:

                // Checks run group first, then title, then content, each stopping at the first gap
                // with its own toast. Title and content are trimmed, so input made only of
                // whitespace counts as empty.
                if (TextUtils.isEmpty(cateIds)){
                    ToastUtils.showShort("请先选择发布的讨论组");
                    return;
                }

                String title = ev_title.getText().toString().trim();
                String content = ev_content.getText().toString().trim();

                if (TextUtils.isEmpty(title)){
                    ToastUtils.showShort("请填写标题");
                    return;
                }

                if (TextUtils.isEmpty(content)){
                    ToastUtils.showShort("请填写发表内容");
                    return;
                }

                requstPublishData(title,content);

                break;
            case R.id.rv_search:
                // The group picker returns its chosen path to onActivityResult under
                // REQUEST_CODE_CATE.
                CateOneActivity.lunch(PublishActivity.this,REQUEST_CODE_CATE);
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void requstPublishData(String title,String content) {
        List<String> dataList = adapter.getDataList();
        if (dataList != null && dataList.size() > 0){

            // Every name gets a trailing comma, so ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg,".
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : dataList) {
                stringBuilder.append(s + ",");
            }

            image = stringBuilder.toString();

        }
        // All six fields go in one JSON body: cateIds and discussId come from the group path,
        // image from the grid and authorStatus from the visibility dialog.
        Map paramater = new HashMap();
        paramater.put("title", title);
        paramater.put("cateIds", cateIds);
        paramater.put("discussId", discussId);
        paramater.put("content", content);
        paramater.put("image", image);
        paramater.put("authorStatus", authorStatus);
        String paramaterJson = GsonUtils.toJson(paramater);

        Log.e("aaa","--发表上传的json-----"+paramaterJson);

        Request<String> request = ParameterUtils.getSingleton().forPostRequest(paramaterJson,HttpConfig.CIRCLEADD);
        // Its success closes the screen.
        CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_CIRCLEADD, request, this, false, true);
    }



    private void showPDialog(){
        // Any choice other than the seeType label counts as seeType2 and sets authorStatus to "0".
        new BottomSingleDialog(this, new BottomSingleDialog.DialogClickListener() {
            @Override
            public void selectItem(View view, String content) {
                if (getString(R.string.seeType).equals(content)){
                    authorStatus = "1";
                    tv_type.setText(getString(R.string.seeType));
                }else {
                    authorStatus = "0";
                    tv_type.setText(getString(R.string.seeType2));
                }
            }
        }).dispaly(getString(R.string.seeType),getString(R.string.seeType2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other result code are ignored, leaving the grid and the chosen group
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK) {
                //获取已经选中的图片


                ArrayList<String> selectedPics = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");

                // The picked local paths are uploaded rather than shown directly, so the grid only
                // grows as each upload succeeds.
                asyncPostFileRequest(selectedPics);

            } else if (requestCode == REQUEST_CODE_CATE) {

                if (data != null) {

                    List<CateBean> selectCateList = (List<CateBean>) data.getSerializableExtra("selectCateList");
                    StringBuilder cateIdsBuilder = new StringBuilder();
                    StringBuilder labelBuilder = new StringBuilder();
                    if (selectCateList != null && selectCateList.size() > 0){

                      // Example: path [A(1), B(2), C(3)] gives the label "A >B >C", cateIds "1,2"
                      // and discussId "3". A single entry only sets discussId and leaves cateIds
                      // empty.
                      for (int i=0; i < selectCateList.size();i++) {
                          if (i < (selectCateList.size() - 2)) {
                              labelBuilder.append(selectCateList.get(i).name + " >");
                              cateIdsBuilder.append(selectCateList.get(i).id + ",");
                          }else if (i  == (selectCateList.size() - 2)){
                              labelBuilder.append(selectCateList.get(i).name + " >");
                              cateIdsBuilder.append(selectCateList.get(i).id );
                          }else if (i == (selectCateList.size() - 1)){
                              labelBuilder.append(selectCateList.get(i).name );
                              discussId = selectCateList.get(i).id ;
                          }
                      }

                    }

                    // An empty or missing list still overwrites cateIds and the label with empty
                    // strings, which blocks publishing until another path is chosen.
                    cateIds = cateIdsBuilder.toString();
                    tv_search.setText(labelBuilder.toString());
                }
            }
        }
    }

    /**
     * 上传多张图片
     */
    private void asyncPostFileRequest(List<String> allSelectedPicture) {
        for (String s : allSelectedPicture) {
            File file = new File(s);

            // Size is in whole KB by integer division, so the > 1024 test compresses only files of
            // at least 1025 KB. For example, 3,000,000 bytes gives 2929 KB and is compressed.
            long pre = file.length() / 1024;

            Log.e("aaa","file压缩前大小："+pre);

            if (pre > 1024){
                //需要压缩
                file = picCompressor(file);

                long now = file.length() / 1024;

                Log.e("aaa","file压缩后大小："+now);


            }

            // Compressed or original, each file is posted to UPLODEIMG under the same request
            // code, so onSucceed handles every upload alike.
            Request<String> request = ParameterUtils.getSingleton().forPostRequestImage(file,HttpConfig.UPLODEIMG);
            // One request per file. Each success appends one file name to the grid.
            CallServer.getRequestInstance().add(this, HttpConfig.REQUEST_UPLODEIMG, request, this, false, true);
        }

    }

    private File picCompressor(File file) {
        //一行代码压缩
        File compressedImage = file;
        try {
            compressedImage = new Compressor(this).compressToFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return compressedImage;
    }


    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        try {

            BaseBean baseBean = GsonUtils.fromJson(result,BaseBean.class);

            if (baseBean.code == 0){

                Log.e("aaa","发表 onSucceed:"+result);
                if (what == HttpConfig.REQUEST_UPLODEIMG){

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The stored name is read from a top-level fileName field. It becomes a
                        // grid item and later part of image.
                        String fileName = jsonObject.getString("fileName");
                        adapter.appendItem(fileName);

                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }else if (what ==HttpConfig.REQUEST_CIRCLEADD){
                    ToastUtils.showShort("已发布");
                    finish();
                }

            }else {

                // A non-zero code from an upload or from the publish call only shows the server
                // message. Nothing is retried and the screen stays open.
                ToastUtils.showShort(baseBean.msg);
            }

            Log.e("aaa","图片上传onSucceed："+result);
        }catch (Exception e){
            // Any exception, such as a response that cannot be parsed as BaseBean, shows a generic
            // toast instead.
            ToastUtils.showShort("服务器数据异常");
        }
    }

    @Override
    public void onFailed(int what, int responseCode, String errorMsg) {
        super.onFailed(what, responseCode, errorMsg);
        // Failures only toast. A failed upload leaves its picture out of the grid, and a failed
        // publish keeps the screen open for another try.
        ToastUtils.showShort(errorMsg);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_publish;
    }
}
