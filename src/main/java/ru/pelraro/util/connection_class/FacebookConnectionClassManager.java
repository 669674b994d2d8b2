/*
 * Reports the Facebook connection class library's bandwidth quality through the inherited
 * setQuality. start() publishes the current reading, which may be the wrapper's cached override,
 * then subscribes to library state changes and to app visibility. stop() removes both
 * subscriptions. Each return to the foreground calls the inherited reset(). start() and stop()
 * should be paired, since each start() adds the same listener objects again.
 */
package ru.pelraro.util.connection_class;

import android.app.Activity;
import android.content.Context;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

public class FacebookConnectionClassManager extends MailRuConnectionClassManager
		implements StackedActivityLifecycleHandler.AppVisibilityListener {

	private final com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener qualityStateListener =
			new com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener() {
		@Override
		public void onBandwidthStateChange(ConnectionQuality connectionQuality) {
			// Each library state change is published unchanged.
			setQuality(connectionQuality);
		}
	};

	public FacebookConnectionClassManager(Context context, NetworkInfoProvider infoProvider) {
		super(context, infoProvider);
	}

	@Override
	public void start() {
		// Publishing first gives a quality at once, without waiting for the next bandwidth change.
		applyCurrentQuality();
		ConnectionClassManagerWrapper.addStateListener(this.qualityStateListener);
		((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().addAppVisibilityListener(this);
	}

	private void applyCurrentQuality() {
		setQuality(ConnectionClassManagerWrapper.getQuality());
	}

	@Override
	public void stop() {
		ConnectionClassManagerWrapper.removeStateListener(this.qualityStateListener);
		((MailApplication) getContext().getApplicationContext()).getLifecycleHandler().removeAppVisibilityListener(this);
	}

	@Override
	public void onForeground(Activity activity) {
		// Every return to the foreground resets this manager's state.
		reset();
	}

	@Override
	public void onBackground(Activity activity) {

	}
}
