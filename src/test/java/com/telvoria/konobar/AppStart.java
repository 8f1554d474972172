/*
 * Runs the app under Robolectric against the database SqlServerStandIn.start provides and reports
 * what a first launch shows. It writes the server settings into SharedPreferences, launches
 * SplashActivity, and follows the intent it starts into MainActivity. It then lets the main looper
 * run the animations, draws the decor view into a bitmap saved as a PNG, and prints the visible
 * texts and any toasts. A second splash launch then reports whether the animation repeats.
 */
package com.telvoria.konobar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvoria.konobar.postavke.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.SqlServerStandIn;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): the app in its Android host here,
 * Robolectric, on the SQL Server stand-in. It launches the launcher activity as a fresh install
 * would, lets the main screen settle, saves it as target/konobar-main.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The database has to be running before any activity queries it.
        SqlServerStandIn.start("KONOBAR");
        Context app = RuntimeEnvironment.getApplication();
        // the server settings as the settings screen saves them, pointing at the stand-in
        app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit()
                .putString("serverName", "localhost").putString("instance", "").putString("databaseName", "KONOBAR")
                .putString("username", SqlServerStandIn.USER)
                .putString("password", Util.translate(SqlServerStandIn.PASSWORD, Util.cDesGreska()))
                .putString("brojMaloprodaje", "1").commit();

        // setup() runs create, start and resume. Whether the logo view exists is how the output
        // tells the animated splash apart from the other one.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Splash: logo " + (splash.findViewById(R.id.logoImageView) != null ? "turning" : "missing"));
        // Advancing the main looper by two seconds lets the splash's delayed work run and start
        // the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(splash).getNextStartedActivity();
        // MainActivity is built from the splash's own intent, so any extras the splash adds reach
        // the main screen.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TestEnv.await(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));      // the cards' animation

        View root = a.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the screen qualifiers set
        // on the class.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/konobar-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + a.getClass().getSimpleName() + " \"" + a.getSupportActionBar().getTitle() + "\"");
        print(a.findViewById(R.id.drawer_layout));
        // Toasts with a custom layout are read from their toast_text view. Toasts without a view
        // have their text taken from the shadow's field.
        for (android.widget.Toast t : shadowOf(a.getApplication()).getShownToasts()) {
            TextView tv = t.getView() == null ? null : t.getView().findViewById(R.id.toast_text);
            Object text = tv != null ? tv.getText() : ReflectionHelpers.getField(shadowOf(t), "text");
            System.out.println("Toast: " + String.valueOf(text).trim());
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        // A second launch in the same run sees the state the first launch left behind. When the
        // splash has no logo, the output names the activity it went straight to.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Second launch: " + (again.findViewById(R.id.logoImageView) == null
                ? "no animation, straight to " + shadowOf(again).getNextStartedActivity().getComponent().getShortClassName() : "animation"));
    }

    /**
     * Walks the view tree depth first, skipping any view that is not VISIBLE along with all its
     * children. It prints non-empty texts with continuation lines indented.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + ((TextView) v).getText().toString().replace("\n", "\n  "));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
