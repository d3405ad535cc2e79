/*
 * The README's launcher example: does the host's part only. It starts the stand-in shop, points the app at it through
 * the existing setting subdomain_url, launches the launcher activity ActSplash under Robolectric, follows the activities
 * that each screen starts and prints each screen's visible texts; it also writes a PNG of each screen
 * (target/screens/N-Name.png). Run: mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Splash.Views.ActSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        ShopServer shop = new ShopServer(ShopServer.loadData());
        String base = shop.start(0);
        System.out.println("stand-in shop at " + base);
        new Pref(RuntimeEnvironment.getApplication()).SetValue("subdomain_url", base);
        new Pref(RuntimeEnvironment.getApplication()).SetValue("subdomain_store", "main"); // the shop lists two stores: this one
        Intent next = new Intent(RuntimeEnvironment.getApplication(), ActSplash.class);
        for (int screen = 1; next != null && next.getComponent() != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            Intent started = null;
            for (int i = 0; i < 250 && started == null; i++) { // the shop answers on its own thread: up to 5 s
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                started = shadowOf(activity).getNextStartedActivity();
                if (started == null && i > 100) break;
            }
            StringBuilder texts = new StringBuilder();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("screen " + screen + ": " + type.getSimpleName() + "\n" + texts);
            png(activity.getWindow().getDecorView(), new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png"));
            next = started;
        }
        shop.stop();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("  | ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    private static void png(View root, File file) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
