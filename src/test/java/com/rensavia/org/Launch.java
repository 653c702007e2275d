/*
 * Builds an intent from target/launch-args.txt, one entry per line. A line without "=" names the
 * activity class, key=value lines add extras, and --card followed by a card code signs in through
 * the login screen first. Without a class line, the package's launch intent is used. Once the
 * activity is set up and made visible and its requests have settled, its texts and sign-in state
 * are printed. The decor view is then laid out at 1080 by 1920 and saved as a PNG.
 */
package com.rensavia.org;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.rensavia.org.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The start command's host (run by start.sh only): launches an activity as a device would, prints its texts, saves target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) @Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launch extends AppTestBase {
    @Test public void launch() throws Exception {
        List<String> args = Files.readAllLines(Path.of("target/launch-args.txt"));
        Intent i = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.rensavia.org");
        for (int n = 0; n < args.size(); n++) {
            String a = args.get(n);
            // Blank lines are skipped.
            if (a.isEmpty()) continue;
            if (a.equals("--card")) {
                Activity login = start(LoginActivity.class, null);
                ((EditText) login.findViewById(R.id.login_card_code)).setText(args.get(++n));
                login.findViewById(R.id.login_submit).performClick();
                waitHttp();
            } else if (!a.contains("=")) {
                i = new Intent().setClassName("com.rensavia.org", a);
            } else {
                // The type is whatever precedes the first colon of the value. For "count=int:3", k
                // is count, t is int and val is 3. A value without a colon has an empty type.
                String k = a.substring(0, a.indexOf('=')), v = a.substring(k.length() + 1), t = v.contains(":") ? v.substring(0, v.indexOf(':')) : "";
                String val = v.substring(t.isEmpty() ? 0 : t.length() + 1);
                if (t.equals("int")) i.putExtra(k, Integer.parseInt(val));
                else if (t.equals("bool")) i.putExtra(k, Boolean.parseBoolean(val));
                else if (t.contains(".")) {
                    // A dotted type is read as a class name. The value is parsed as JSON into that
                    // class and stored as a Parcelable if it is one, otherwise as a Serializable.
                    Object o = new Gson().fromJson(val, Class.forName(t));
                    if (o instanceof Parcelable) i.putExtra(k, (Parcelable) o); else i.putExtra(k, (Serializable) o);
                } else i.putExtra(k, v);
            }
        }
        // The activity class is read from the intent's component, which the launch intent or a
        // class line supplies.
        Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().visible().get();
        waitHttp();
        System.out.println("SCREEN " + a.getClass().getName() + " (signed in: " + com.rensavia.org.base.commom.CommomUtil.getIns().checkIsLogin() + ")");
        for (String s : texts(a.getWindow().getDecorView())) System.out.println("  " + s);
        View v = a.getWindow().getDecorView();
        // The view is measured and laid out at exactly the bitmap's size, so the drawing fills it.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/screen.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("picture: target/screen.png");
    }
}
