package nl.galnolix.galnolix.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.api.ApiConfig;
import fragments.HomeFragment;
import nl.galnolix.galnolix.R;
import shopserver.ShopServer;

/**
 * Starts the app as a user does, with Robolectric as the host: the stand-in shop server, then the
 * launcher activity, until the home page shows; prints the texts on screen and writes
 * target/home.png. Run: mvn -B -q test -Dtest=LaunchApp (its name keeps it out of a plain mvn test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = startShopServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = launchToHome(30_000L);
        framesFor(activity, 2_000L); // the block images arrive from the server
        System.out.println("Home page texts:");
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = frame(activity);
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** The stand-in server on a free port; the app's URLs, fixed when ApiConfig loaded, are made again for it. */
    static ShopServer startShopServer() throws Exception {
        ShopServer server = ShopServer.start(0);
        ApiConfig.setShopId(ApiConfig.SHOP_IDS[0]);
        return server;
    }

    /** As startShopServer(), with the server's data (shop.json) changed by edit first. */
    static ShopServer startShopServer(Consumer<JsonObject> edit) throws Exception {
        JsonObject data;
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        edit.accept(data);
        File file = File.createTempFile("shop", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), data.toString());
        System.setProperty("shopserver.data", file.getPath());
        try {
            return startShopServer();
        } finally {
            System.clearProperty("shopserver.data");
        }
    }

    /** Launches MainActivity and runs the main looper until the home page is on screen. */
    static MainActivity launchToHome(long timeoutMillis) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!(shown(activity) instanceof HomeFragment) || shown(activity).getView() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no home page after " + timeoutMillis + " ms; showing " + shown(activity)
                        + ", texts " + texts(activity.getWindow().getDecorView()));
            }
            idleFor(20L);
        }
        idleFor(200L);
        return activity;
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Runs the main looper for about millis, its clock kept in step with the wall clock, while answers come in on other threads. */
    static void idleFor(long millis) throws InterruptedException {
        step(null, millis);
    }

    /**
     * As idleFor, and draws a frame each step as the host's renderer does: views that move, such
     * as the drawer sliding open, go on in computeScroll.
     */
    static void framesFor(MainActivity activity, long millis) throws InterruptedException {
        step(activity, millis);
    }

    private static void step(MainActivity activity, long millis) throws InterruptedException {
        long start = System.currentTimeMillis();
        long last = start;
        do {
            Thread.sleep(10L);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (activity != null) {
                frame(activity);
            }
        } while (last - start < millis);
    }

    static Bitmap frame(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The texts of the shown text views, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
