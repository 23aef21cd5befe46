/*
 * Walks the app's start path in Robolectric and records every screen on the way. launch starts the
 * first splash activity, then repeats three steps. First show prints the visible texts and renders
 * the window, plus any showing dialog, into a PNG. Then three seconds of main-looper time pass,
 * and Screens.next builds the activity the current one started. The loop ends at MainActivity, and
 * a screen that starts nothing makes Screens.next fail instead of looping forever.
 */
package com.melrotec.tttquotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command's example (mvn test -Dtest=Launch): Robolectric plays the device. It starts
 * the launcher, lets the splash delays pass and starts each activity the app asks for until
 * MainActivity shows, printing each screen's texts and writing its PNG into target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Activity activity = Robolectric.buildActivity(SplashScreenMelrotec.class).setup().get();
		while (true) {
			show(activity);
			if (activity instanceof MainActivity) {
				break;
			}
			// Three seconds covers the first splash's two-second delay and the second splash's
			// wait, as StartTest times them.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			activity = Screens.next(activity);
		}
	}

	private static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name);
		View decor = activity.getWindow().getDecorView();
		printTexts(decor);
		// Drawing into a real bitmap relies on the class's NATIVE graphics mode. The size comes
		// from the decor view as setup() laid it out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		// The latest dialog may belong to an earlier screen, so only one still showing is printed
		// and drawn. It is centred over the activity by shifting the canvas half the size
		// difference: a 480x800 window and a 400x300 dialog give a shift of 40, 250.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / "
					+ shadowOf(dialog).getMessage());
			View dialogView = dialog.getWindow().getDecorView();
			printTexts(dialogView);
			canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f,
					(decor.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		// Each screen writes a file named after its simple class name, replacing any earlier run's
		// file, and mkdirs does nothing when the folder already exists.
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printTexts(View view) {
		// Hidden or gone subtrees are skipped whole, so only texts a user could see are printed,
		// and empty texts are left out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
