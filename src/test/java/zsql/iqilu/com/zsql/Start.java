/*
 * Launches MainActivity as a launcher would. If the url system property is set, it goes in as the
 * url extra, which opens the tips tab. The test prints which fragment fills R.id.content, then
 * renders the decor view to a PNG through Robolectric's native graphics.
 */
package zsql.iqilu.com.zsql;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, its host here: mvn -q test -Dtest=Start [-Durl=address].
 * Prints the tab shown and its address, and draws the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String url = System.getProperty("url");
        // An empty property counts as none and adds no extra.
        if (url != null && !url.isEmpty())
            intent.putExtra("url", url);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        WebFragment shown = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        System.out.println("Shown tab: " + shown.getClass().getSimpleName() + " at " + shown.getUrl());

        View window = activity.getWindow().getDecorView();
        // After setup the decor view is laid out, so the bitmap takes its size; NATIVE mode makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory. PNG is lossless, so the quality value 100
        // has no effect.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window drawn to target/start.png");
    }
}
