/*
 * Builds the helpers repository from the Locator's RequestArbiter plus local and server helper
 * storage, and attaches listeners that keep two per-login preferences in line with helper state.
 * The thread helper listener persists changes through a command run on the arbiter. When a sync
 * reveals a mismatch, it also clears that login's cached mail items. The to-myself helper listener
 * reacts only to syncs.
 */
package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.fs.SaveThreadsStateInPrefCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.helpers.HelpersRepositoryImpl;
import ru.pelraro.logic.helpers.LocalHelpersStorageImpl;
import ru.pelraro.logic.helpers.ServerHelpersStorage;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.utils.Locator;

public class SetUpHelpersRepository extends SetUpService {
	@Override
	public void setUp(MailApplication application) {
		super.setUp(application);
	}

	@Override
	public Object createService(MailApplication application) {
		return createHelpersRepository(application);
	}

	SetUpHelpersRepository() {
		super(HelpersRepository.class);
	}

	public HelpersRepository createHelpersRepository(final MailApplication application) {
		final RequestArbiter arbiter = Locator.locate(application, RequestArbiter.class);
		HelpersRepositoryImpl helpersRepository = new HelpersRepositoryImpl(
				arbiter,
				new LocalHelpersStorageImpl(application),
				new ServerHelpersStorage(application));
		// Listeners are attached before the repository is returned, so callers never receive it
		// without them.
		registerHelperListeners(application, arbiter, helpersRepository);
		return helpersRepository;
	}

	private void registerHelperListeners(final Context appContext, final RequestArbiter arbiter, HelpersRepository repository) {
		repository.addHelperUpdateListener(HelperType.THREAD_HELPER.getIndex(), new HelpersRepository.HelperUpdateListener() {
			@Override
			public void onHelperUpdated(MailboxContext mailboxContext, Helper helper) {
				new SaveThreadsStateInPrefCommand(appContext, new SaveThreadsStateInPrefCommand.Params(mailboxContext, helper.isEnabled()))
						.execute(arbiter);
			}

			@Override
			public void onHelperSynced(MailboxContext mailboxContext, Helper helper) {
				String login = mailboxContext.getProfile().getLogin();
				// Acts only on a mismatch. If the stored value is true and the synced value is
				// false, it saves false and clears that login's mail items. Equal values do
				// nothing, and other logins are untouched.
				if (ThreadPreferenceActivity.readThreadsEnabledPref(appContext, login) != helper.isEnabled()) {
					onHelperUpdated(mailboxContext, helper);
					CommonDataManager.from(appContext).clearMailItems(login);
				}
			}
		});
		repository.addHelperUpdateListener(HelperType.TO_MYSELF_METATHREAD_HELPER.getIndex(), new HelpersRepository.HelperUpdateListener() {
			@Override
			public void onHelperSynced(MailboxContext mailboxContext, Helper helper) {
				String login = mailboxContext.getProfile().getLogin();
				// Writes straight to preferences, without going through the arbiter, and only when
				// the value changed.
				if (ThreadPreferenceActivity.readToMyselfEnabledPref(appContext, login) != helper.isEnabled()) {
					ThreadPreferenceActivity.saveToMyselfEnabledPref(appContext, login, helper.isEnabled());
				}
			}

			// Left empty, so local updates of this helper change no preference here.
			@Override
			public void onHelperUpdated(MailboxContext mailboxContext, Helper helper) {

			}
		});
	}
}
