/*
 * Screen that hosts the avatar crop fragment under a navigation toolbar with default status-bar
 * styling. Back presses go to the fragment first and then to the base back handling.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.CropAvatarFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarWithTitleView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CropAvatarActivity")
public class CropAvatarActivity extends BaseMailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_avatar_activity);
		ToolbarWithTitleView toolbarWithTitleView = (ToolbarWithTitleView) findViewById(R.id.toolbar);
		new ToolbarConfigurator().setupNavigationToolbar(this, toolbarWithTitleView);
		StatusBarConfigurator.applyDefault(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onScreenShown also runs from the base onStart, so on a normal start it is called once
		// there and once here.
		onScreenShown();
	}

	@Override
	public void onBackPressed() {
		CropAvatarFragment fragment =
				(CropAvatarFragment) getSupportFragmentManager().findFragmentById(R.id.crop_avatar_fragment);
		// The fragment handles back first; the base deferred back handling then closes or pops as
		// usual.
		fragment.handleBackPressed();
		super.onBackPressed();
	}

}
