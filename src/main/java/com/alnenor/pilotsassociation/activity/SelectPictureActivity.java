/*
 * Lets the user pick images through the system chooser and returns paths to local copies. onCreate
 * works out how many more may be picked. It opens the picker only on a fresh start, so a recreated
 * screen waits for the pending result instead of opening a second picker. onActivityResult gathers
 * the chosen Uris and keeps at most max of them. It copies each into the cache dir with
 * PhotoUtils.copy and returns the paths that copied. Cancelling finishes without setting a result.
 */
package com.alnenor.pilotsassociation.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alnenor.pilotsassociation.utils.PhotoUtils;
import com.jalmedor.utilslibrary.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: the system picker chooses the images; they are copied into the cache dir and their
 * absolute paths returned as "intent_selected_picture", at most 9 minus "allSelectedPicture".
 */
public class SelectPictureActivity extends Activity {

    private static final int REQUEST_SYSTEM_PICK = 1;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<?> selected = (List<?>) getIntent().getSerializableExtra("allSelectedPicture");
        // For example, with 3 pictures already chosen, max is 6; with the list missing, it is 9.
        max = 9 - (selected == null ? 0 : selected.size());
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
            startActivityForResult(Intent.createChooser(pick, null), REQUEST_SYSTEM_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // Pickers that allow several items fill ClipData. A single pick may come only through
        // getData, which is read next when ClipData is absent.
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (clip == null && data.getData() != null) {
            uris.add(data.getData());
        }
        // The extra picks are warned about here and dropped by the subList below.
        if (uris.size() > max) {
            ToastUtils.showShort("最多选择9张图片");
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris.subList(0, Math.min(max, uris.size()))) {
            // The time and the number of copies so far give each copy its own file name within one
            // batch.
            File file = new File(getCacheDir(), "pick" + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
            if (PhotoUtils.copy(this, uri, file)) {
                paths.add(file.getAbsolutePath());
            } else {
                ToastUtils.showShort("图片读取失败");
            }
        }
        // Copies that failed are left out, so the list can be shorter than the pick, or even
        // empty.
        setResult(RESULT_OK, new Intent().putExtra("intent_selected_picture", paths));
        finish();
    }
}
