/*
 * Walks the app's screens and dumps each one's view tree and a PNG screenshot. The walk uses start
 * for the loop over activities, print for a recursive dump of views that descends into Compose
 * semantics through printSemantics, safeName for resource names, and shoot to draw the decor view
 * into a bitmap. Each round takes the intent for the next screen from the activity the previous
 * one started. Output goes to standard out and to files under target/screenshots.
 */
package obnotix.android.minipiano;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.midi.IMidiManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric the way a launcher does: the package's launch intent, then every
 * activity that the running one starts. Prints each screen's view tree and writes a screenshot
 * (target/screenshots/NN-Activity.png). Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // A device's MIDI service with nothing attached: Robolectric has none and prints a stack trace
        // when the app asks for it.
        ShadowServiceManager.addBinderService(Context.MIDI_SERVICE, IMidiManager.class, new IMidiManager.Default());
        Application app = ApplicationProvider.getApplicationContext();
        // The launch intent is null if the package has no launcher activity, and then the loop
        // below never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // At most four screens are visited. The loop ends early once no further activity is
        // started.
        for (int screen = 1; intent != null && screen <= 4; screen++) {
            System.out.println("== starting " + intent.getComponent());
            ActivityScenario<Activity> scenario = ActivityScenario.launch(intent);
            // The lambda passed to onActivity cannot assign a local variable, so a one-element
            // array carries the activity out.
            Activity[] current = new Activity[1];
            // Thirty rounds of 100 ms of looper time plus 50 ms of real sleep give posted work and
            // background threads about 4.5 s to settle before the screen is captured.
            for (int i = 0; i < 30; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            scenario.onActivity(activity -> current[0] = activity);
            Activity activity = current[0];
            System.out.println("== screen " + screen + ": " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finishing)" : ""));
            View root = activity.getWindow().getDecorView();
            print(root, "");
            shoot(root, new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName())));
            // This returns the next activity the app asked to start, or null when there is none,
            // which ends the walk.
            intent = Shadows.shadowOf(app).getNextStartedActivity();
        }
    }

    private static void print(View view, String indent) {
        // Only positive ids are looked up; views without an id print an empty string.
        String id = view.getId() > 0 && view.getResources() != null ? safeName(view) : "";
        System.out.println(indent + view.getClass().getName() + " " + id + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)")
                + (view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : ""));
        // A Compose host view carries its own semantics tree in addition to any child views, so
        // that tree is printed too.
        if (view instanceof ViewRootForTest) {
            printSemantics(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), indent + "  ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    /** Compose content: the texts and descriptions of its semantics nodes. */
    private static void printSemantics(SemanticsNode node, String indent) {
        SemanticsConfiguration config = node.getConfig();
        String text = config.contains(SemanticsProperties.INSTANCE.getText()) ? " text=" + config.get(SemanticsProperties.INSTANCE.getText()) : "";
        String description = config.contains(SemanticsProperties.INSTANCE.getContentDescription())
                ? " description=" + config.get(SemanticsProperties.INSTANCE.getContentDescription()) : "";
        // Nodes without text or a description are skipped, but their children are still visited.
        if (!text.isEmpty() || !description.isEmpty()) System.out.println(indent + "compose " + node.getBoundsInRoot() + text + description);
        for (SemanticsNode child : node.getChildren()) printSemantics(child, indent);
    }

    /**
     * Falls back to the numeric id when the resource lookup throws, for example for generated ids
     * that have no entry name.
     */
    private static String safeName(View view) {
        try {
            return "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }

    private static void shoot(View root, File file) throws Exception {
        // A view that has not been laid out reports a size of 0, and Bitmap.createBitmap rejects
        // 0, so each side is at least 1.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + file);
    }
}
