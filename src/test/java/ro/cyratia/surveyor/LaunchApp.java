/*
 * Starts the launcher activity under Robolectric and prints the text on the screen, then saves a
 * picture of it. Native graphics mode makes drawing produce real pixels. The paused looper runs
 * posted work only when the test idles it. After start-up the view tree is walked for visible
 * text, and the decor view is drawn into a bitmap that is written as a PNG.
 */
package ro.cyratia.surveyor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import ro.cyratia.surveyor.ui.userland.StartupActivity;

/**
 * Start command (see README): opens the manifest's launcher the way a user does, prints the text the
 * screen shows and saves a picture of it to target/screen.png. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // In paused looper mode, work the activity posted during setup stays queued until this
        // call runs it, so the printed text and the picture include its effects.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        printTexts(root, "");
        // Setup has already measured and laid out the decor view, so these are the window's pixel
        // sizes; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE together with all of its
     * children; each level adds two spaces of indent.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A view with no text prints its hint in brackets instead, and "(null)" when it has no
            // hint either.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown.replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent + "  ");
        }
    }
}
