/*
 * Robolectric test that walks the app's chain of activities. It starts the launcher intent and
 * waits, records the visible texts and a PNG of the decor view, then follows the next activity the
 * app asked to start. The walk ends after 10 steps or when no further start is recorded; start,
 * idleFor, waitFor and click are inherited from AppTestBase.
 */
package com.alnenor.pilotsassociation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnenor.pilotsassociation.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: `mvn -q test -Dtest=AppStart`. Boots the app from its manifest against the stand-in
 * backend, starts the launcher activity and then each activity the app asks for, printing what
 * each shows and saving a screenshot under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Null when the package has no launcher activity, in which case the loop does not run.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The cap of 10 steps ends the walk even if activities keep starting one another.
        for (int step = 1; intent != null && step <= 10; step++) {
            Activity activity = start(intent);
            idleFor(3500);
            waitFor(() -> true);
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            // The tv_title text is printed when that view is shown; otherwise the activity's own
            // title is used.
            TextView title = activity.findViewById(R.id.tv_title);
            System.out.println("[" + step + "] " + activity.getClass().getSimpleName()
                    + " | title: " + (title != null && title.isShown() ? title.getText() : activity.getTitle())
                    + " | texts: " + texts);
            View root = activity.getWindow().getDecorView();
            // createBitmap throws if the decor view has zero width or height, so the activity has
            // to have been laid out by this point.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Files are named by step and activity class, for example 2-WelcomeActivity.png.
            try (FileOutputStream out = new FileOutputStream(new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Robolectric hands back and removes the oldest recorded start request, one per step,
            // so further starts are followed on later steps.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null && activity instanceof WelcomeActivity) {
                // The welcome screen waits for its button, as a new user would tap it.
                click(activity, R.id.tv_start);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false if the view or any ancestor is hidden, so hidden subtrees are skipped;
        // texts are collected depth-first in child order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
