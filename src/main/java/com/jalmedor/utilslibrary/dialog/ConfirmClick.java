package com.jalmedor.utilslibrary.dialog;

import android.app.Dialog;

public interface ConfirmClick {
    /** text is what the input box holds, "" when the dialog has none. */
    void onConfirmClick(String text, Dialog dialog);
}
