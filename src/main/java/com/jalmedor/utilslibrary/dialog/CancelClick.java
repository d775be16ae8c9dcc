/*
 * Callback that receives the Dialog it concerns, so the handler can close it.
 */
package com.jalmedor.utilslibrary.dialog;

import android.app.Dialog;

public interface CancelClick {
    void onCancelClick(Dialog dialog);
}
