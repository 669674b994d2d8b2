/*
 * Forwards account-drawer events to the app's analytics, which is looked up from the stored
 * context on each call.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;

public class AccountsAnalytic {

	private final Context context;

	public AccountsAnalytic(Context context) {
		this.context = context;
	}

	public void trackDrawerExpanded() {
		MailAppDependencies.analytics(context).onAccountDrawerExpanded();
	}

	public void trackDrawerOpened() {
		MailAppDependencies.analytics(context).onAccountDrawerOpened();
	}

	public void trackAvatarClick(int drawerState) {
		MailAppDependencies.analytics(context).onAccountDrawerAvatarClick(describeDrawerState(drawerState));
	}

	/**
	 * Maps 4 to "opened", 3 to "expanded" and any other value, for example 0, to "unknown".
	 */
	private String describeDrawerState(int drawerState) {
		if (drawerState == 4) {
			return "opened";
		} else if (drawerState == 3) {
			return "expanded";
		} else {
			return "unknown";
		}
	}
}
