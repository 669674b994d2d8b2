package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows what a banner binder knows about its ad (the text it passes as "extra_info"). The mail
 * list offers it as a quick action on banners only while isEnabled answers true.
 */
public class BannerDebugActivity extends Activity {

	public static final String EXTRA_INFO = "extra_info";

	/**
	 * The banner debug screen is off in this build.
	 */
	public static boolean isEnabled() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setTextIsSelectable(true);
		text.setText(getIntent().getStringExtra(EXTRA_INFO));
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
