/*
 * A view holder for an item_choose_identity row. The single text view is looked up by id after
 * BaseHolder's constructor has stored the row.
 */
package com.alnenor.pilotsassociation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnenor.pilotsassociation.R;
import com.jalmedor.recycleviewlibrary.BaseHolder;

public class ChooseIdentityHolder extends BaseHolder {

    public TextView tv = (TextView) getView(R.id.tv);

    public ChooseIdentityHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    public ChooseIdentityHolder(View itemView) {
        super(itemView);
    }
}
