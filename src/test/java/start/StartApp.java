package start;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Starts the app in its host, Robolectric, as Android would: the Application, then the launcher
 * activity from its MAIN/LAUNCHER intent, against the stand-in server serving stubs/standin/data.
 * Prints the texts on screen and saves target/screenshots/start.png. Not a test: run it with
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		standin.StandInServer server = standin.StandInServer.start(new File("stubs/standin/data"));
		try {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.jisu2345");
			String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(main, 0).get(0).activityInfo.name;
			main.setClassName("com.jisu2345", launcher);
			Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
			for (int i = 0; i < 50; i++) { // let the splash end and the remote data arrive
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				Thread.sleep(40);
			}
			View decor = activity.getWindow().getDecorView();
			System.out.println("== " + activity.getClass().getName() + " shows:");
			print(decor);
			Bitmap bmp = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bmp));
			File out = new File("target/screenshots/start.png");
			out.getParentFile().mkdirs();
			try (FileOutputStream f = new FileOutputStream(out)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
			}
			System.out.println("== screenshot: " + out.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static void print(View v) {
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
