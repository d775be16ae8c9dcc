package com.alnenor.pilotsassociation.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;

/**
 * 文件描述：介绍页
 */
public class IntroductionFragment extends BaseFragment {
    /**
     * Static, so every instance shows the content from the most recent newInstance call rather
     * than its own arguments.
     */
    private static String type;
    private static String mContent;

    public static IntroductionFragment newInstance(String type, String content) {
        IntroductionFragment.type = type;
        IntroductionFragment.mContent = content;
        Bundle args = new Bundle();
        IntroductionFragment fragment = new IntroductionFragment();
        args.putString("type", type);
        args.putString("content", mContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {


    }

    @Override
    public void initViews() {
        //显示介绍内容
        TextView tv_content = danceViewHolder.getTextView(R.id.tv_content);
        tv_content.setText(mContent);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_introduction;
    }
}
