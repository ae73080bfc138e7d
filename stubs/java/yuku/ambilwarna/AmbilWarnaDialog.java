/*
 * Stand-in for the AmbilWarna colour picker library, which no registry here serves: a small working
 * picker built in code. Red, green and blue sliders set the colour shown in a swatch above them;
 * OK hands it to onOk, Cancel (or dismissing the dialog) calls onCancel.
 */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onOk(AmbilWarnaDialog dialog, int color);

		void onCancel(AmbilWarnaDialog dialog);
	}

	private final AlertDialog dialog;
	private final SeekBar[] channels = new SeekBar[3];
	private final View swatch;

	/** Opens at color; listener hears the user's choice. */
	public AmbilWarnaDialog(Context context, int color,
			final OnAmbilWarnaListener listener) {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		box.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		int[] start = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < 3; i++) {
			channels[i] = new SeekBar(context);
			channels[i].setMax(255);
			channels[i].setProgress(start[i]);
			channels[i].setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
					swatch.setBackgroundColor(chosen());
				}

				public void onStartTrackingTouch(SeekBar bar) {
				}

				public void onStopTrackingTouch(SeekBar bar) {
				}
			});
			box.addView(channels[i]);
		}
		swatch.setBackgroundColor(chosen());
		dialog = new AlertDialog.Builder(context)
				.setView(box)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								listener.onOk(AmbilWarnaDialog.this, chosen());
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								listener.onCancel(AmbilWarnaDialog.this);
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				}).create();
	}

	private int chosen() {
		return Color.rgb(channels[0].getProgress(), channels[1].getProgress(),
				channels[2].getProgress());
	}

	public void show() {
		dialog.show();
	}
}
