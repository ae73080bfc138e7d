/*
 * Runs Text_act under Robolectric as the launcher would start it, over a plain white photo, and
 * drives it with clicks and synthesised touch events. Most results are judged by rendering relImg
 * into a bitmap and boxing the pixels of one exact colour. The gift tests serve stubs/feed on the
 * port in Global.GIFT_URL, then poll the main looper while background threads fetch the feed and
 * icons. Global.imageBitmap and Global.GIFT_URL are static state shared across tests: start resets
 * the first, and the test that changes the second restores it in finally.
 */
package com.brimeza.photobackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import touch.code.PhotoSorterView;

/**
 * Native graphics makes drawing real, so ink can read the true colours of rendered text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Text_actTest {

	@Test
	public void startsFromTheLauncherOverThePhoto() {
		Text_act activity = start();
		// The background is expected to hold the bitmap that start put in Global.imageBitmap.
		BitmapDrawable background = (BitmapDrawable) activity.findViewById(R.id.relImg).getBackground();
		assertEquals(Global.imageBitmap, background.getBitmap());
		ViewGroup relAddText = activity.findViewById(R.id.relAddText);
		// relAddText should hold only the PhotoSorterView that the texts go into.
		assertEquals(1, relAddText.getChildCount());
		assertTrue(relAddText.getChildAt(0) instanceof PhotoSorterView);
		ViewGroup main = activity.findViewById(R.id.mainLayout1);
		// The stub AdView draws nothing, so only its place as the last child of mainLayout1 is
		// checked.
		assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof AdView);
		// adview123 is the button the gift tests click; it is expected to be animating from the
		// start.
		assertNotNull(activity.findViewById(R.id.adview123).getAnimation());
	}

	@Test
	public void addsTextInTheChosenFont() {
		Text_act activity = start();
		// Empty text keeps the dialog open, shows the toast and draws no black pixels.
		Dialog empty = addText(activity, "", R.id.t1);
		assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isShowing());
		assertNull(ink(activity, Color.BLACK));

		// With text the dialog closes, and sans is the box of the word drawn in the first font
		// sample.
		assertFalse(addText(activity, "Hi", R.id.t1).isShowing());
		Rect sans = ink(activity, Color.BLACK);
		assertNotNull(sans);
		// Removing first means the next box covers only the t3 text, so the widths compare one
		// font with another.
		activity.findViewById(R.id.removeText).performClick();
		addText(activity, "Hi", R.id.t3);
		assertTrue(ink(activity, Color.BLACK).width() != sans.width());
	}

	@Test
	public void colourPickerSetsTheColourOfTheNextText() {
		Text_act activity = start();
		activity.findViewById(R.id.addText).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ImageView sample = dialog.findViewById(R.id.imgColor);
		// OK with pure red must update the swatch, and Cancel with green must leave it red.
		pickColour(sample, 255, 0, 0, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Color.RED, ((ColorDrawable) sample.getBackground()).getColor());
		pickColour(sample, 0, 255, 0, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Color.RED, ((ColorDrawable) sample.getBackground()).getColor());

		((EditText) dialog.findViewById(R.id.edt)).setText("Hi");
		// Clicking a font sample adds the text, which should show in exact red and nowhere in pure
		// green.
		dialog.findViewById(R.id.t1).performClick();
		assertNotNull(ink(activity, Color.RED));
		assertNull(ink(activity, Color.GREEN));
	}

	@Test
	public void textMovesAndResizesByTouch() {
		Text_act activity = start();
		addText(activity, "Hi", R.id.t1);
		View sorter = ((ViewGroup) activity.findViewById(R.id.relAddText)).getChildAt(0);
		Rect before = ink(activity, Color.BLACK);
		// The drag starts at the centre of the text's ink, which lies inside the item's bounds.
		float x = before.exactCenterX(), y = before.exactCenterY();
		touch(sorter, MotionEvent.ACTION_DOWN, x, y);
		touch(sorter, MotionEvent.ACTION_MOVE, x + 20, y + 10);
		touch(sorter, MotionEvent.ACTION_UP, x + 20, y + 10);
		Rect moved = ink(activity, Color.BLACK);
		// The one-pixel tolerance covers the int casts in PhotoSorterView.onDraw.
		assertEquals(before.left + 20, moved.left, 1);
		assertEquals(before.top + 10, moved.top, 1);
		assertEquals(before.width(), moved.width(), 1);

		x += 20;
		y += 10;
		// A masked ACTION_POINTER_DOWN with action index 1 announces the second finger.
		int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch(sorter, MotionEvent.ACTION_DOWN, x - 40, y);
		touch(sorter, second, x - 40, y, x + 40, y);
		// The span falls from 80 to 40, so the scale becomes pinchStartScale * 40 / 80 and the ink
		// width should halve, within 3 px for rounding at the edges.
		touch(sorter, MotionEvent.ACTION_MOVE, x - 20, y, x + 20, y);
		Rect pinched = ink(activity, Color.BLACK);
		assertEquals(moved.width() / 2f, pinched.width(), 3);
	}

	@Test
	public void removeClearsEveryText() {
		Text_act activity = start();
		addText(activity, "Hi", R.id.t1);
		addText(activity, "Yo", R.id.t2);
		// Two texts and one remove: no black pixel may remain.
		activity.findViewById(R.id.removeText).performClick();
		assertNull(ink(activity, Color.BLACK));
	}

	@Test
	public void saveWritesTheComposedImageAndOpensTheNextScreen() throws Exception {
		Text_act activity = start();
		addText(activity, "Hi", R.id.t1);
		activity.findViewById(R.id.save).performClick();

		File[] saved = new File(Environment.getExternalStorageDirectory(),
				"DCIM/Photo Background Changer").listFiles();
		// Exactly one file is expected, with a 36-character name of hex digits and dashes and a
		// .png extension.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("[0-9a-f-]{36}\\.png"));
		byte[] bytes = Files.readAllBytes(saved[0].toPath());
		// 0x89 followed by 'P' opens the PNG signature, so the content is checked, not just the
		// name.
		assertEquals((byte) 0x89, bytes[0]);
		assertEquals((byte) 'P', bytes[1]);
		Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// This assumes the saved image has relImg's size and layout, so the on-screen text box
		// marks where the text should be in the file.
		Rect text = ink(activity, Color.BLACK);
		int dark = 0;
		for (int y = text.top; y <= text.bottom; y++) {
			for (int x = text.left; x <= text.right; x++) {
				// A pixel whose red channel is under 64 counts as dark; more than 100 of them
				// shows the text was drawn over the white photo in the file.
				dark += Color.red(image.getPixel(x, y)) < 64 ? 1 : 0;
			}
		}
		assertTrue(dark > 100);
		assertEquals("Image saved", ShadowToast.getTextOfLatestToast());

		// Building the next screen from the started intent checks that it really opens.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(After_Save_Button_Click.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(After_Save_Button_Click.class, next).setup();
	}

	@Test
	public void shareOffersTheImageToOtherApps() {
		Text_act activity = start();
		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a SEND intent that offers a JPEG by content URI.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

		// A media store that refuses to write the picture gives a toast, not a crash or an empty share.
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting a row reveals the last id the shadow resolver gave out, so the share's own
		// insert is expected to get last + 1, and writing there throws.
		long last = ContentUris.parseId(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
		shadowOf(resolver).registerOutputStreamSupplier(
				ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, last + 1), () -> {
					throw new SecurityException("denied");
				});
		activity.findViewById(R.id.share).performClick();
		// No chooser may start; the toast reports the failure instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void giftDialogListsTheFeedAndOpensTheChosenApp() throws Exception {
		// The server binds the fixed port from GIFT_URL, so it is stopped in finally, leaving that
		// port free for the next test.
		HttpServer feed = serveFeed();
		try {
			Text_act activity = start();
			activity.findViewById(R.id.adview123).performClick();
			Dialog gift = ShadowDialog.getLatestDialog();
			GridView grid = gift.findViewById(R.id.left_drawer);
			// The dialog opens at once; the feed and the icons arrive later.
			assertTrue(gift.isShowing());
			// No adapter yet: the feed is fetched off the UI thread, and the adapter is set after
			// it arrives.
			assertNull(grid.getAdapter());
			settle(() -> grid.getAdapter() != null);
			// gift.xml in stubs/feed is expected to list three apps, the first named Collage
			// Maker.
			assertEquals(3, grid.getAdapter().getCount());
			View cell = grid.getAdapter().getView(0, null, grid);
			assertEquals("Collage Maker", ((TextView) cell.findViewById(R.id.name)).getText().toString());
			ImageView icon = cell.findViewById(R.id.icon);
			// The adapter clears the icon with setImageBitmap(null), which leaves a BitmapDrawable
			// with no bitmap until the fetch lands.
			assertNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
			settle(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap() != null);
			// The icon served from stubs/feed is expected to be 48 px wide.
			assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

			grid.performItemClick(cell, 0, 0);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Are you sure want to go ??", shadowOf(ask).getMessage().toString());
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling runs what the button posted before the started intent is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent open = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals("market://details?id=com.example.collage", open.getDataString());
		} finally {
			feed.stop(0);
		}
	}

	@Test
	public void giftDialogWithoutTheFeed() throws Exception {
		Text_act activity = start();
		String feedUrl = Global.GIFT_URL;
		// Nothing listens on loopback port 1, so the fetch fails, yet the grid should still get an
		// adapter, an empty one.
		Global.GIFT_URL = "http://127.0.0.1:1/gift.xml";
		try {
			activity.findViewById(R.id.adview123).performClick();
			GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.left_drawer);
			settle(() -> grid.getAdapter() != null);
			assertEquals(0, grid.getAdapter().getCount());
		} finally {
			// Restoring the static URL keeps later tests on the served feed.
			Global.GIFT_URL = feedUrl;
		}

		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, isOnline returns false, so the click should only show the
		// toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.findViewById(R.id.adview123).performClick();
		assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
	}

	/** Starts the app as the launcher does, over a white photo. */
	private static Text_act start() {
		// Each test gets a fresh white 320x400 photo, so ink finds drawn text against white only.
		Global.imageBitmap = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
		Global.imageBitmap.eraseColor(Color.WHITE);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// This confirms that Text_act is the launcher's entry screen.
		assertEquals(Text_act.class.getName(), launch.getComponent().getClassName());
		// setup runs the activity through creation to visible, so views are laid out with real
		// sizes before ink reads them.
		return Robolectric.buildActivity(Text_act.class, launch).setup().get();
	}

	private static Dialog addText(Text_act activity, String text, int sample) {
		activity.findViewById(R.id.addText).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt)).setText(text);
		// Clicking a font sample submits the text; the dialog is returned so callers can check
		// whether it stayed open.
		dialog.findViewById(sample).performClick();
		return dialog;
	}

	private static void pickColour(ImageView sample, int red, int green, int blue, int button) {
		sample.performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ArrayList<SeekBar> bars = new ArrayList<SeekBar>();
		// The stub picker's sliders have no ids, so a depth-first walk finds them in the order
		// they were added: red, green, blue.
		collect(picker.getWindow().getDecorView(), bars);
		bars.get(0).setProgress(red);
		bars.get(1).setProgress(green);
		bars.get(2).setProgress(blue);
		picker.getButton(button).performClick();
		// Idling runs the posted button handler before the swatch is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void collect(View view, ArrayList<SeekBar> bars) {
		if (view instanceof SeekBar) {
			bars.add((SeekBar) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), bars);
			}
		}
	}

	/** The box around relImg's pixels of exactly this colour, or null when there are none. */
	private static Rect ink(Text_act activity, int colour) {
		View img = activity.findViewById(R.id.relImg);
		// Draws relImg, with its background and children, into an offscreen bitmap of the view's
		// size.
		Bitmap shot = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
		img.draw(new Canvas(shot));
		Rect box = null;
		for (int y = 0; y < shot.getHeight(); y++) {
			for (int x = 0; x < shot.getWidth(); x++) {
				// Only exact matches count, so antialiased edge pixels in other shades fall
				// outside the box.
				if (shot.getPixel(x, y) == colour) {
					if (box == null) {
						box = new Rect(x, y, x, y);
					}
					// Edges are inclusive: a single hit at (5,7) gives left = right = 5 and top =
					// bottom = 7, which is why callers loop with <=.
					box.union(x, y);
				}
			}
		}
		return box;
	}

	private static void touch(View view, int action, float... xy) {
		// Coordinates come as x, y pairs, one per finger, and pointer ids 0 and 1 match the
		// indices PhotoSorterView reads.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			pointers[i] = new MotionEvent.PointerProperties();
			pointers[i].id = i;
			pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Times are zero and pressure and size are 1; PhotoSorterView reads only the action, the
		// pointer count and the coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, pointers, coords, 0, 0, 1, 1,
				0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	/** Waits for the background fetches, running what they hand to the UI thread, until done holds. */
	private static void settle(BooleanSupplier done) throws InterruptedException {
		// This polls at most 1000 times at 10 ms, about ten seconds, then returns even if done
		// never holds, leaving the next assertion to fail.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Running the main looper delivers what the background threads posted with
			// runOnUiThread.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Serves stubs/feed at the address Global.GIFT_URL names, as the README's start command does. */
	private static HttpServer serveFeed() throws Exception {
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", URI.create(Global.GIFT_URL).getPort()), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(Paths.get("stubs/feed", exchange.getRequestURI().getPath()));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
