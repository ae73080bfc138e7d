package com.brimeza.photobackgroundchanger.adnetwork;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimeza.photobackgroundchanger.R;
import com.brimeza.photobackgroundchanger.Text_act;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One grid cell per gift feed entry: its icon, fetched from its iconlink, above its name.
 */
public class TicktostartAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<HashMap<String, String>> data;

	public TicktostartAdapter(Activity activity,
			ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		if (cell == null) {
			cell = activity.getLayoutInflater().inflate(R.layout.gift_item,
					parent, false);
		}
		HashMap<String, String> entry = data.get(position);
		((TextView) cell.findViewById(R.id.name)).setText(entry
				.get(Text_act.KEY_TITLE));
		final ImageView icon = cell.findViewById(R.id.icon);
		icon.setImageBitmap(null);
		// The icon is fetched on a background thread and set only while the cell still shows
		// this entry.
		final String link = entry.get(Text_act.KEY_iconlink);
		icon.setTag(link);
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(link).openStream();
					try {
						final Bitmap bitmap = BitmapFactory.decodeStream(in);
						activity.runOnUiThread(new Runnable() {
							public void run() {
								if (link.equals(icon.getTag())) {
									icon.setImageBitmap(bitmap);
								}
							}
						});
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// No icon: the cell shows the name alone.
				}
			}
		}).start();
		return cell;
	}
}
