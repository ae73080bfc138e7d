package com.brimeza.photobackgroundchanger;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by Text_act once the composed image is saved; it tells the user so.
 */
public class After_Save_Button_Click extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.after_save);
	}
}
