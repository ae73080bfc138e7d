/*
 * Lets the user place styled text over a shared background bitmap, then share or save the composed
 * image, with banner and interstitial ads and a feed-driven grid of promoted apps. onCreate paints
 * Global.imageBitmap behind relImg and puts a PhotoSorterView into relText. BtnClick routes the
 * layout buttons: addText opens a dialog whose font samples call addTextView, which renders the
 * typed text into a bitmap for photoSorter, while share and save snapshot relImg through its
 * drawing cache. txtColor is shared state that the color picker writes and addTextView reads.
 * loadAds uses the interstitialAds and adRequest1 fields built in onCreate, so onCreate must run
 * before any call to it.
 */
package com.brimeza.photobackgroundchanger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brimeza.photobackgroundchanger.adnetwork.TicktostartAdapter;
import com.brimeza.photobackgroundchanger.adnetwork.XMLParser;
import com.brimeza.photobackgroundchanger.adnetwork.networkstatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import touch.code.PhotoSorterView;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class Text_act extends Activity  {
	/**
	 * Created once in onCreate; every loadAds call loads and shows through this same instance.
	 */
	InterstitialAd interstitialAds;
	/**
	 * Built once in onCreate and passed by loadAds on every call; the banner in onCreate uses its
	 * own local request instead.
	 */
	AdRequest adRequest1;
RelativeLayout relBorder;
	TextView t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15,
			t16, t17, t18, t19, t20, t21, t22;
/**
 * Set to a fresh UUID string on each save; SaveImage builds its file path from this field rather
 * than from its fileName parameter, so it must be assigned before SaveImage runs.
 */
String fieName;
	/**
	 * Color of the next rendered text bitmap; starts black, changes only through the color
	 * picker's OK button and keeps its value across later add-text dialogs.
	 */
	int txtColor = Color.BLACK;
	PopupWindow popupWindow;
	Animation  animFadein;
	ImageView edit_text;
	RelativeLayout relImg;
	RelativeLayout relText;
	PhotoSorterView photoSorter;
	/**
	 * Ids of the 22 font sample views in the add-text dialog; the listener on fontSample_id[i]
	 * passes i to addTextView, which reads t_fonts[i], so the two arrays must keep the same length
	 * and order.
	 */
	int[] fontSample_id = { R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6,
			R.id.t7, R.id.t8, R.id.t9, R.id.t10, R.id.t11, R.id.t12, R.id.t13,
			R.id.t14, R.id.t15, R.id.t16, R.id.t17, R.id.t18, R.id.t19,
			R.id.t20, R.id.t21, R.id.t22, };

	/**
	 * Holds the most recent snapshot of relImg's drawing cache, written by the save branch and
	 * again by SaveImage, which compresses it.
	 */
	Bitmap cpture_bmp;
	/**
	 * Asset font file names indexed by addTextView's tId; the add-text dialog previews the same
	 * names in the same order on its sample views.
	 */
	String[] t_fonts = { "acp1.otf", "acp2.ttf", "acp3.ttf", "acp4.ttf",
			"acp5.otf", "acp6.otf", "acp7.otf", "acp8.ttf", "acp9.otf",
			"acp10.ttf", "acp11.ttf", "acp12.ttf", "acp13.ttf", "acp14.otf",
			"acp15.ttf", "acp16.otf", "acp17.ttf", "acp18.ttf", "acp19.ttf",
			"acp20.ttf", "acp1.otf", "acp22.otf" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_xml);
		
		// Only the ad unit is set here; loading and showing happen later in loadAds.
		interstitialAds = new InterstitialAd(Text_act.this);
		interstitialAds.setAdUnitId(Global.interstial);
		
		adRequest1 = new AdRequest.Builder().build();      
		 
		try {
			// The banner is added only when the status check reports online; any exception,
			// including from the check itself, is swallowed so the screen still opens without a
			// banner.
			if (networkstatus.getInstance(getApplicationContext()).isOnline(
					getApplicationContext())) {

				AdView mAdView = new AdView(getApplicationContext());
				mAdView.setAdUnitId(Global.banner1);
				mAdView.setAdSize(AdSize.BANNER);

				RelativeLayout relMainLayout = findViewById(R.id.mainLayout1);
				RelativeLayout.LayoutParams pmLayout = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				// The banner is appended to mainLayout1 at full width and wrapped height.
				relMainLayout.addView(mAdView, pmLayout);
				// This local request shadows the adRequest1 field, so the banner load and later
				// interstitial loads use different request objects.
				AdRequest adRequest1 = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest1);

			}
		} catch (Exception e) {

		}
		relBorder = findViewById(R.id.relBorder);
		relText = findViewById(R.id.relAddText);
		relImg = findViewById(R.id.relImg);

		// Global.imageBitmap must already be set before this activity starts, since it becomes
		// relImg's background here.
		Drawable dr = new BitmapDrawable(getResources(), Global.imageBitmap);
		relImg.setBackgroundDrawable(dr);

		// relText is emptied first so the layout holds only this PhotoSorterView; addTextView and
		// the removeText button both act on this instance.
		photoSorter = new PhotoSorterView(Text_act.this, null);
		relText.removeAllViews();
		relText.addView(photoSorter);
		
		
		// Tapping this image opens the promoted-apps dialog only when online, otherwise a toast
		// asks the user to check the connection; exceptions from the check are ignored.
		final ImageView button1 = findViewById(R.id.adview123);
		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (networkstatus.getInstance(Text_act.this).isOnline(
							Text_act.this)) {
						Dialog();
					} else {
						Toast.makeText(
								getApplicationContext(),
								"Check Your Internet Connection",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}

				
			
			}
		});
		// The bounce animation is started once, when the screen is created.
		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bounce);
		button1.startAnimation(animFadein);
	}

	@SuppressLint("CutPasteId")
	public void BtnClick(View view) {
		// Dispatches by the id of the tapped layout view; ids not handled below fall through to
		// the empty default.
		switch (view.getId()) {
		case R.id.share:
			// Enabling the drawing cache before reading it gives a bitmap of relImg's current
			// rendering; it is disabled again after use so the next capture builds a new cache.
			RelativeLayout ret = findViewById(R.id.relImg);
			ret.setDrawingCacheEnabled(true);
			Bitmap share_bmp = ret.getDrawingCache();
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("image/jpeg");
			// getImageUri inserts the snapshot into the media store; a null result means the
			// insert failed and the user gets a toast instead of the share chooser.
			Uri shareUri = getImageUri(getApplicationContext(), share_bmp);
			if (shareUri != null) {
				sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, shareUri);
				startActivity(Intent.createChooser(sharingIntent, "Share image using"));
			} else {
				Toast.makeText(getApplicationContext(), "Image could not be shared",
						Toast.LENGTH_SHORT).show();
			}
			
			ret.setDrawingCacheEnabled(false);
			break;
			
			case R.id.save:
			RelativeLayout relShare = findViewById(R.id.relImg);
			relShare.setDrawingCacheEnabled(true);
			cpture_bmp = relShare.getDrawingCache();
			
			// A new random UUID per save gives each saved image its own file name, so earlier
			// saves are never overwritten.
			fieName = UUID.randomUUID().toString();
			// SaveImage enables the cache and takes its own snapshot of relImg again, then the
			// cache is disabled here after it returns.
			SaveImage(fieName, 50, cpture_bmp);
			relShare.setDrawingCacheEnabled(false);
			
			
			
				break;
				
		case R.id.addText:
			
			
			// A new dialog is built on each tap; editText and imageView are final so the listeners
			// below can capture them.
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.text_dialogue);
			dialog.setCancelable(true);
			dialog.setTitle("Edit Your Name");
			final EditText editText = dialog.findViewById(R.id.edt);
			final ImageView imageView = dialog
					.findViewById(R.id.imgColor);
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The picker always opens at black, whatever txtColor holds; OK stores the
					// chosen color and paints the swatch with it, while cancel leaves txtColor
					// unchanged.
					AmbilWarnaDialog dialog  = new AmbilWarnaDialog(Text_act.this,
							Color.BLACK, new OnAmbilWarnaListener() {
								public void onOk(AmbilWarnaDialog dialog,
										int color) {
									txtColor = color;
									imageView.setBackgroundColor(txtColor);
								}

								public void onCancel(AmbilWarnaDialog dialog) {

								}
							});
					dialog.show();
				}
			});

			// The sample views are looked up inside this dialog's layout, so they are rebound to
			// the new dialog on every tap.
			t1 = dialog.findViewById(R.id.t1);
			t2 = dialog.findViewById(R.id.t2);
			t3 = dialog.findViewById(R.id.t3);
			t4 = dialog.findViewById(R.id.t4);
			t5 = dialog.findViewById(R.id.t5);
			t6 = dialog.findViewById(R.id.t6);
			t7 = dialog.findViewById(R.id.t7);
			t8 = dialog.findViewById(R.id.t8);
			t9 = dialog.findViewById(R.id.t9);
			t10 = dialog.findViewById(R.id.t10);
			t11 = dialog.findViewById(R.id.t11);
			t12 = dialog.findViewById(R.id.t12);
			t13 = dialog.findViewById(R.id.t13);
			t14 = dialog.findViewById(R.id.t14);
			t15 = dialog.findViewById(R.id.t15);
			t16 = dialog.findViewById(R.id.t16);
			t17 = dialog.findViewById(R.id.t17);
			t18 = dialog.findViewById(R.id.t18);
			t19 = dialog.findViewById(R.id.t19);
			t20 = dialog.findViewById(R.id.t20);
			t21 = dialog.findViewById(R.id.t21);
			t22 = dialog.findViewById(R.id.t22);

			// These asset names repeat t_fonts in the same order, so a font changed in one place
			// must be changed in the other for the preview to match the rendered text.
			t1.setTypeface(Typeface
					.createFromAsset(getAssets(), "acp1.otf"));
			t2.setTypeface(Typeface
					.createFromAsset(getAssets(), "acp2.ttf"));
			t3.setTypeface(Typeface
					.createFromAsset(getAssets(), "acp3.ttf"));
			t4.setTypeface(Typeface.createFromAsset(getAssets(), "acp4.ttf"));
			t5.setTypeface(Typeface
					.createFromAsset(getAssets(), "acp5.otf"));
			t6.setTypeface(Typeface.createFromAsset(getAssets(), "acp6.otf"));

			t7.setTypeface(Typeface
					.createFromAsset(getAssets(), "acp7.otf"));
			t8.setTypeface(Typeface
					.createFromAsset(getAssets(), "acp8.ttf"));
			t9.setTypeface(Typeface
					.createFromAsset(getAssets(), "acp9.otf"));

			t10.setTypeface(Typeface.createFromAsset(getAssets(),
					"acp10.ttf"));
			t11.setTypeface(Typeface.createFromAsset(getAssets(),
					"acp11.ttf"));
			t12.setTypeface(Typeface.createFromAsset(getAssets(),
					"acp12.ttf"));
			t13.setTypeface(Typeface.createFromAsset(getAssets(),
					"acp13.ttf"));
			t14.setTypeface(Typeface.createFromAsset(getAssets(),
					"acp14.otf"));

			t15.setTypeface(Typeface.createFromAsset(getAssets(),
					"acp15.ttf"));
			t16.setTypeface(Typeface.createFromAsset(getAssets(),
					"acp16.otf"));
			t17.setTypeface(Typeface.createFromAsset(getAssets(),
					"acp17.ttf"));
			t18.setTypeface(Typeface.createFromAsset(getAssets(),
					"acp18.ttf"));
			t19.setTypeface(Typeface.createFromAsset(getAssets(),
					"acp19.ttf"));

			t20.setTypeface(Typeface.createFromAsset(getAssets(),
					"acp20.ttf"));
			t21.setTypeface(Typeface.createFromAsset(getAssets(),
					"acp1.otf"));
			t22.setTypeface(Typeface.createFromAsset(getAssets(),
					"acp22.otf"));


			// Each sample's listener follows the same rule: empty text shows a toast and keeps the
			// dialog open; otherwise the text is rendered with that sample's font index and the
			// dialog closes. Text that is only spaces passes this check.
			dialog.findViewById(fontSample_id[0]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								// The listeners at even indexes 0, 2, 4 up to 20 also call loadAds
								// after closing the dialog; the odd indexes 1 to 21 do not.
								addTextView(editText.getText().toString(), 0);

								dialog.cancel();
								loadAds();
								
							}
						}
					});
			// Odd index: renders and closes the dialog without calling loadAds.
			dialog.findViewById(fontSample_id[1]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 1);

								dialog.cancel();
							
							}
						}
					});
			dialog.findViewById(fontSample_id[2]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 2);

								dialog.cancel();
								loadAds();
							
							}
						}
					});
			dialog.findViewById(fontSample_id[3]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 3);

								dialog.cancel();
								
							}
						}
					});

			dialog.findViewById(fontSample_id[4]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 4);

								dialog.cancel();
								loadAds();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[5]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 5);

								dialog.cancel();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[6]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 6);

								dialog.cancel();
								loadAds();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[7]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 7);

								dialog.cancel();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[8]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 8);

								dialog.cancel();
								loadAds();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[9]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 9);

								dialog.cancel();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[10]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 10);

								dialog.cancel();
								loadAds();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[11]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 11);

								dialog.cancel();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[12]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 12);

								dialog.cancel();
								loadAds();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[13]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 13);

								dialog.cancel();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[14]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 14);

								dialog.cancel();
								loadAds();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[15]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 15);

								dialog.cancel();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[16]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 16);

								dialog.cancel();
								loadAds();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[17]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 17);
								dialog.cancel();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[18]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 18);
								dialog.cancel();
								loadAds();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[19]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 19);
								dialog.cancel();
								
							}
						}
					});
			dialog.findViewById(fontSample_id[20]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 20);
								dialog.cancel();
								loadAds();
								
							}
						}
					});
			// Index 21 is the last valid position in both fontSample_id and t_fonts.
			dialog.findViewById(fontSample_id[21]).setOnClickListener(
					new OnClickListener() {

						public void onClick(View v) {
							if (editText.getText().toString().equals("")) {
								Toast.makeText(Text_act.this, "Add Text",
										Toast.LENGTH_SHORT).show();
							} else {

								addTextView(editText.getText().toString(), 21);
								dialog.cancel();
								
							}
						}
					});

			// The dialog is shown only after every listener is attached, so no sample can be
			// tapped without a handler.
			dialog.show();

			break;
		

			case R.id.removeText:

				// Clears every text bitmap added through addTextView, then attempts an
				// interstitial.
				photoSorter.removeAllImages();
				loadAds();
				break;

			default:
				break;
		}
	}
	
	
	/**
	 * Puts the bitmap into the shared media store under the title "Title" and parses the returned
	 * string as a Uri, which the share intent attaches as EXTRA_STREAM.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// insertImage returns null if the insert fails, and so does this method.
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return path == null ? null : Uri.parse(path);
	}

	/**
	 * Writes the current relImg rendering as a PNG into DCIM/<app_name>/ on external storage, asks
	 * the media scanner to index it, then opens After_Save_Button_Click. The file name comes from
	 * the fieName field and the bitmap from a fresh snapshot rather than from the parameters. On
	 * an I/O failure only a stack trace is printed, with no toast and no navigation.
	 */
	private void SaveImage(String fileName, int uploadFlag, Bitmap bitmap) {
		// With app_name "Demo" the folder becomes <external storage root>/DCIM/Demo/, always
		// ending in a slash so the file name can be appended directly.
		String SCREENSHOTS_LOCATIONS = Environment.getExternalStorageDirectory()
				.toString()
				+ "/DCIM/"
				+ getApplicationContext().getResources().getString(
						R.string.app_name)
				+ "/";

		RelativeLayout v1 = findViewById(R.id.relImg);
		// The cache is left enabled here; the save branch of BtnClick disables it after this
		// method returns.
		v1.setDrawingCacheEnabled(true);
		cpture_bmp = v1.getDrawingCache();

		try {
			File sddir = new File(SCREENSHOTS_LOCATIONS);

			// The mkdirs result is not checked; if the folder cannot be created, opening the
			// output stream throws FileNotFoundException, which is caught below.
			if (!sddir.exists()) {
				sddir.mkdirs();
			}

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();

			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

			// The name is the UUID in fieName plus ".png", so the path is new for each save.
			File f = new File(SCREENSHOTS_LOCATIONS + fieName + ".png");
			Uri contentUri = Uri.fromFile(f);
			mediaScanIntent.setData(contentUri);
			f.createNewFile();
			// The file was just created empty, so opening in append mode still writes the image
			// from the first byte.
			FileOutputStream fo = new FileOutputStream(f, true);

			// The whole PNG is encoded into memory first and then written in a single call; the
			// quality value has no effect on PNG, which is lossless.
			cpture_bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			fo.write(bytes.toByteArray());
			fo.close();
			// scan only once the file has been written
			sendBroadcast(mediaScanIntent);

			Toast.makeText(getApplicationContext(), "Image saved",
					Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(this,
					After_Save_Button_Click.class);

			// If After_Save_Button_Click is already in the task, the activities above it are
			// cleared and that instance receives the intent instead of a new one being created.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders text as a bitmap just large enough for one line at 200 px, in the font at tId and
	 * the current txtColor, and adds it to photoSorter. For example an ascent of -185.3 and a
	 * descent of 48.7 give baseline (int)(185.3 + 0.5) = 185 and height (int)(185 + 48.7 + 50) =
	 * 283, leaving 50 px of clear space below the descenders. Text must measure wider than zero,
	 * since createBitmap rejects a zero width; the dialog listeners refuse empty text.
	 */
	private void addTextView(String text, int tId) {
		// tId indexes t_fonts, so it must be 0 to 21 and follow the order of fontSample_id.
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), t_fonts[tId]);

		Paint yourTextPain = new Paint();
		yourTextPain.setTextSize(200f);
		yourTextPain.setTypeface(myTypeface);
		yourTextPain.setColor(txtColor);
		yourTextPain.setTextAlign(Align.LEFT);
		yourTextPain.setAntiAlias(true);
		// Adding 0.5 before the int cast rounds the measured width to the nearest pixel, so 612.4
		// becomes 612 and 612.6 becomes 613.
		int width = (int) (yourTextPain.measureText(text) + 0.5f); // round

		float baseline = (int) (-yourTextPain.ascent() + 0.5f); // ascent() is
																// negative

		int h = (int) (baseline + yourTextPain.descent() + 50f);

		Bitmap image = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, yourTextPain);

		BitmapDrawable dr = new BitmapDrawable(getResources(), image);

		// Each call adds another drawable; earlier ones stay in photoSorter until removeAllImages
		// runs.
		photoSorter.addImage(getApplicationContext(), dr);
	}
	

	@Override
	public void onBackPressed() {
		// Default back handling finishes the activity; loadAds then still runs against the
		// interstitial built in onCreate.
		super.onBackPressed();
		 finish();
		 loadAds();
	}
	
	 @Override
	  protected void onRestart() {
	    super.onRestart();
	   
	    // Coming back to this screen from another activity, such as the share chooser or the
	    // after-save screen, triggers an interstitial attempt.
	    loadAds();
	  
	  }
	 
	 
	 
		/**
		 * Shows a full-height dialog that cannot be cancelled by back or outside taps and closes
		 * only through btnno. When online, a worker thread downloads and parses the gift feed,
		 * then fills the dialog's grid on the UI thread. The dialog is shown immediately, so the
		 * grid stays empty until the feed arrives; when offline no thread starts and the grid is
		 * never filled.
		 */
		private void Dialog() {
			final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.adview_dialog_screen);
			Button btnno = dialog.findViewById(R.id.btnno);
			btnno.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
		
			
			// The feed and its icons are fetched on background threads below, so the UI thread does not
			// wait for the network.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
	StrictMode.setThreadPolicy(policy);

	if (networkstatus.getInstance(this).isOnline(this)) {
		new Thread(new Runnable() {
			// Each item is a map from the KEY_ constants to that item's text values; the list is
			// created first, so a failed download or parse leaves it empty rather than null.
			ArrayList<HashMap<String, String>> list;

			public void run() {

		try {
			list = new ArrayList<HashMap<String, String>>();
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(Global.GIFT_URL);
			Document doc = parser.getDomElement(xml);
			// Only elements named by KEY_item become grid entries, in document order.
			NodeList nl = doc.getElementsByTagName(KEY_item);

			for (int i = 0; i < nl.getLength(); i++) {
				try {
					// A per-item try means one malformed item is skipped without dropping the
					// items already collected or the ones after it.
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
					map.put(KEY_Applink, parser.getValue(e, KEY_Applink));
					map.put(KEY_iconlink, parser.getValue(e, KEY_iconlink));

					list.add(map);
				} catch (Exception e) {

				}
			}

		} catch (Exception e) {

		}

		// The grid is filled on the UI thread once the feed has arrived, unless its dialog has
		// been closed meanwhile.
		runOnUiThread(new Runnable() {
			public void run() {
		if (!dialog.isShowing()) {
			return;
		}
		// appsList is assigned only here, on the UI thread, just before the adapter receives the
		// same list.
		appsList = list;
		gridView = dialog.findViewById(R.id.left_drawer);
		adapter = new TicktostartAdapter(Text_act.this, appsList);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {

				// position indexes appsList, the same list given to the adapter, so rows and
				// entries stay aligned.
				HashMap<String, String> app = appsList.get(position);

				// A tap opens a confirmation before leaving the app rather than launching the link
				// directly.
				OpenApps_onPlayStore(position, app);

			}
		});
			}
		});
			}
		}).start();

	}			
				dialog.show();
			
		}

	
	/**
	 * Asks for confirmation, then opens the item's Applink with ACTION_VIEW. If that launch
	 * throws, for instance when no app handles the market scheme, the market details prefix is
	 * rewritten to the Play Store web details address with the same id and the launch is retried;
	 * if that fails too, a toast is shown. A missing Applink makes replace throw, which also ends
	 * at the toast.
	 */
	private void OpenApps_onPlayStore(final int position,
			final HashMap<String, String> app) {

		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("Are you sure want to go ??");
		builder1.setCancelable(true);
		builder1.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

						try {

							Intent goToMarket = new Intent(Intent.ACTION_VIEW)
									.setData(Uri.parse(app.get(KEY_Applink)

									));

							startActivity(goToMarket);

						}

						catch (Exception e) {
							try {

								String httpAddress = app.get(KEY_Applink);
								// Only the exact market details prefix is rewritten; a link
								// without it is passed through unchanged to the second launch.
								String WebsiteReplaceMarketAddress = httpAddress
										.replace(

										"market://details?id=",
												"https://play.google.com/store/apps/details?id=");
								Intent goToMarket = new Intent(
										Intent.ACTION_VIEW).setData(Uri

								.parse(WebsiteReplaceMarketAddress));

								startActivity(goToMarket);

							} catch (Exception e2) {

								Toast.makeText(getApplicationContext(),
										"Opps.. Something Wrong..!!!",
										Toast.LENGTH_LONG).show();

							}
						}

					}
				});

		// No only closes the confirmation; the apps dialog stays open.
		builder1.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();

	}
	
	
	/**
	 * These constants serve both as the XML tag names passed to getValue and as the keys of each
	 * item map.
	 */
	public static final String KEY_item = "item";
	public static final String KEY_TITLE = "name";
	public static final String KEY_Applink = "Applink";
	public static final String KEY_iconlink = "iconlink";
	GridView gridView;
	public static final String KEY_ID = "id",
			KEY_description = "description";

	public final static String URL = Global.TicktostartURL;
	TicktostartAdapter adapter;
	/**
	 * Set on the UI thread when the feed arrives; item clicks read it by grid position.
	 */
	ArrayList<HashMap<String, String>> appsList;
	
	/**
	 * Starts a load with the shared request and shows the interstitial only if it reports loaded
	 * at the moment of the check. Loading finishes asynchronously, so the ad shown is one that an
	 * earlier call had already finished loading.
	 */
	public void loadAds() {
		interstitialAds.loadAd(adRequest1);
		if (interstitialAds.isLoaded()) {
			interstitialAds.show();
		}
	}
	
	
}
