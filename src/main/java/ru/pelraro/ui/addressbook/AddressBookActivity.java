/*
 * Hosts the address book fragment and hands the user's choice back to the calling activity as a
 * result Intent. On creation it builds the theme toolbar configuration, styles the status bar and
 * creates the snackbar updater over the coordinator layout. Unless state is being restored, it
 * then adds a fragment whose variant depends on the launching Intent's extras. Choosing a contact
 * or the mail-to-myself entry sets RESULT_OK with a user_action extra and finishes; snackbar calls
 * are forwarded to the snackbar updater.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.snackbar.SnackbarParams;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AddressBookActivity")
public class AddressBookActivity extends BaseMailActivity implements AddressBookFragmentListener, ToolbarConfigurationResolver, SnackbarUpdater {

  private ThemeToolbarConfiguration toolbarConfiguration;
  private SnackbarUpdaterImpl snackbarUpdater;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_addressbook);
    initToolbarConfiguration();
    configureStatusBar();
    snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.coordinator_layout), LayoutInflater.from(this), this);

    // Only a fresh start adds the fragment; after recreation the FragmentManager restores the
    // previous one, and adding again would stack a second copy.
    if (savedInstanceState == null) {
      AddressBookFragment fragment = createAddressBookFragment();
      replaceFragment(R.id.fragment_container, fragment);
    }
    MailAppDependencies.analytics(this).contactsView();
  }

  /**
   * Variants are tried in order: the self-email one needs include_email_to_myself true and a
   * non-null my_email; the calls one needs any non-empty with_p2p extra and receives whether the
   * outgoing P2P calls feature is enabled; otherwise the plain fragment is used.
   */
  protected AddressBookFragment createAddressBookFragment() {
    Intent intent = getIntent();
    boolean includeEmailToMyself = (intent!= null && intent.getBooleanExtra("include_email_to_myself", false));
    if (includeEmailToMyself) {
      String myEmail = intent.getStringExtra("my_email");
      if (myEmail != null) {
        return AddressBookFragment.newInstanceForEmail(myEmail);
      }
    }

    if ((intent != null && !TextUtils.isEmpty(intent.getStringExtra("with_p2p")))) {
      return AddressBookFragment.newInstanceWithCallsEnabled(CommonDataManager.from(getApplicationContext()).isFeatureEnabled(MailFeature.callsP2pOutgoingFeature, getApplicationContext()));
    }

    return AddressBookFragment.newInstance();
  }

  @Override
  public void onContactSelected(ContactViewState contactViewState, Activity activity) {
    Intent data = new Intent();
    data.putExtra("user_action", "contact_chosen");
    // The caller reads contact_email and contact_display_name alongside user_action set to
    // contact_chosen.
    data.putExtra("contact_email", contactViewState.getContact().getEmail());
    data.putExtra("contact_display_name", contactViewState.getContact().getDisplayName());
    setResult(Activity.RESULT_OK, data);
    finish();
  }

  @Override
  public void onCallContact(ContactViewState contactViewState, Activity activity) {
  }

  @Override
  public void onMailToMyselfClicked() {
    Intent data = new Intent();
    data.putExtra("user_action", "mail_to_myself_clicked");
    setResult(Activity.RESULT_OK, data);
    finish();

    // finish only schedules the close, so the analytics event below still fires, carrying whether
    // email-to-myself suggestions are enabled in the configuration.
    boolean headerInfo = getHeaderInfo();

    MailAppDependencies.analytics(this).emailToMyselfAddressBookClicked(headerInfo);
  }

  @Override
  public void onFolderLoginCancelled(MailBoxFolder folder) {
    finish();
  }

  @Override
  public boolean isDuplicate(SnackbarParams newSnackbarParams) {
    // Shows the params at once and always reports them as a duplicate.
    snackbarUpdater.show(newSnackbarParams);
    return true;
  }

  @Override
  public void enqueue(SnackbarParams snackbarParams) {
    snackbarUpdater.enqueue(snackbarParams);
  }

  @Override
  public void update(SnackbarParams old, SnackbarParams aNew) {
    snackbarUpdater.update(old, aNew);
  }

  @Override
  public ThemeToolbarConfiguration getToolbarConfiguration() {
    // Builds the configuration on demand if it is requested before onCreate has set it.
    if (toolbarConfiguration == null) {
      initToolbarConfiguration();
    }
    return toolbarConfiguration;
  }

  private void initToolbarConfiguration() {
    ThemeConfigToolbarConfigurationCreator creator = new ThemeConfigToolbarConfigurationCreator(getApplicationContext());
    toolbarConfiguration = creator.create();
  }

  private void configureStatusBar() {
    StatusBarConfigurator.configure(this);
  }

  public static Intent createIntent(Context context) {
    return new Intent(context, AddressBookActivity.class);
  }

  public static Intent createIntentWithEmail(Context context, String myEmail) {
    Intent intent = new Intent(context, AddressBookActivity.class);
    intent.putExtra("include_email_to_myself", true);
    intent.putExtra("my_email", myEmail);
    return intent;
  }

  private boolean getHeaderInfo() {
    return ConfigurationRepository.from(this).getConfiguration().getEmailToMyselfSuggestionsConfig().isEnabled();
  }
}
