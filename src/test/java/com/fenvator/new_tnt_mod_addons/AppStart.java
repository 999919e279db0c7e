package com.fenvator.new_tnt_mod_addons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: MainActivity as the launcher starts it, against the update server that the
 * start command runs. Prints the texts on the screen and in each dialog, answers a first start's
 * consent dialog with its first button, and draws each to target/<name>.png. Not one of the tests: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = MainActivityTest.start();
        show("screen", main.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View refuse = dialog == null ? null : dialog.findViewById(R.id.hrelhr0vbc);
        if (refuse != null) {
            show("consent", dialog.getWindow().getDecorView());
            System.out.println("  -> " + ((TextView) refuse).getText());
            refuse.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("dialog", dialog.getWindow().getDecorView());
        }
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name + " (target/" + name + ".png)");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
