/*
 * Displays text supplied at creation: newInstance stores type and content in the arguments Bundle,
 * initData copies them into fields, and initViews puts the content into tv_content.
 */
package com.alnenor.pilotsassociation.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;

/**
 * 文件描述：介绍页
 */
public class IntroductionFragment extends BaseFragment {
    /**
     * Read back from each instance's own arguments in initData.
     */
    private String type;
    private String mContent;

    public static IntroductionFragment newInstance(String type, String content) {
        Bundle args = new Bundle();
        IntroductionFragment fragment = new IntroductionFragment();
        args.putString("type", type);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Without arguments both fields stay null, and the TextView shows empty text.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            mContent = getArguments().getString("content");
        }

    }

    @Override
    public void initViews() {
        //显示介绍内容
        TextView tv_content = danceViewHolder.getTextView(R.id.tv_content);
        // This works because onCreateView always runs initData before initViews.
        tv_content.setText(mContent);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_introduction;
    }
}
