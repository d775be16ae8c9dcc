// Stand-in for Android-PickerView (not served by any registry): called with the chosen option's index.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
