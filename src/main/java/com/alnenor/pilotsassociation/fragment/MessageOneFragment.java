/*
 * Shows the fragment_message_setting layout. It loads no data and sets up no views; newInstance
 * only attaches an empty arguments bundle.
 */
package com.alnenor.pilotsassociation.fragment;

import android.os.Bundle;

import com.alnenor.pilotsassociation.R;

public class MessageOneFragment extends BaseFragment {

    public static MessageOneFragment newInstance() {

        Bundle bundle = new Bundle();
        MessageOneFragment fragment = new MessageOneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getContentView() {
        return R.layout.fragment_message_setting;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }
}
