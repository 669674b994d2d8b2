/*
 * Derives a connection quality from the active network's type and mobile subtype instead of from
 * measured traffic. It passes the quality to setQuality, which notifies listeners only when the
 * value changes. start reads the quality once and then registers for connectivity broadcasts. stop
 * unregisters, so stop must follow a start.
 */
package ru.pelraro.util.connection_class;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.facebook.network.connectionclass.ConnectionQuality;

/**
 * Judges the quality from the kind of network alone: Wi-Fi and Ethernet are excellent, mobile
 * networks go by their generation; read again on each connectivity change while started.
 */
public class HardwareConnectionClassManager extends MailRuConnectionClassManager {

	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each connectivity broadcast reads the network again, so the quality follows a switch
			// from one network to another.
			setQuality(readQuality());
		}
	};

	public HardwareConnectionClassManager(Context context, NetworkInfoProvider infoProvider) {
		super(context, infoProvider);
	}

	@Override
	public void start() {
		setQuality(readQuality());
		getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void stop() {
		getContext().unregisterReceiver(connectivityReceiver);
	}

	@Override
	public void reset() {
		setQuality(readQuality());
	}

	private ConnectionQuality readQuality() {
		NetworkInfo info = getNetworkInfo();
		// No active network info gives UNKNOWN.
		if (info == null) {
			return ConnectionQuality.UNKNOWN;
		}
		// Every type other than mobile counts as excellent, whatever its real speed.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return ConnectionQuality.EXCELLENT;
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return ConnectionQuality.POOR;
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_NR:
				return ConnectionQuality.GOOD;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				return ConnectionQuality.UNKNOWN;
			// Mobile subtypes not listed above, such as UMTS or HSPA, fall here; HSPA therefore
			// gives MODERATE.
			default:
				return ConnectionQuality.MODERATE;
		}
	}
}
