package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.Navigator;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator.NavigatorImplCompat;
import ru.pelraro.uikit.dialog.AlertDialog;

/**
 * The compose screen's choice of where attachments come from: the gallery, the camera, the file
 * browser, another app, the cloud, or (while the letter holds no transfer and is not scheduled) a
 * money transfer. The chosen source is opened by the navigator for the screen that opened the
 * picker, once the picker has closed.
 */
public class FilePickerFragment extends ResultReceiverDialog implements FinishableView {

	private static final String KEY_LOGIN = "login";
	private static final String KEY_HAS_MONEY = "has_money";
	private static final String KEY_SCHEDULED = "scheduled";
	private static final String KEY_SEND_MESSAGE_TYPE = "send_message_type";

	public static FilePickerFragment newInstance(String login, boolean hasMoney, boolean isScheduled, String sendMessageType) {
		FilePickerFragment fragment = new FilePickerFragment();
		Bundle args = new Bundle();
		args.putString(KEY_LOGIN, login);
		args.putBoolean(KEY_HAS_MONEY, hasMoney);
		args.putBoolean(KEY_SCHEDULED, isScheduled);
		args.putString(KEY_SEND_MESSAGE_TYPE, sendMessageType);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The screen the sources open for, and the code its results come back under.
	 */
	public void setResultReceiver(Fragment target, RequestCode requestCode) {
		setTarget(target, requestCode);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final List<Source> sources = getSources();
		CharSequence[] titles = new CharSequence[sources.size()];
		for (int i = 0; i < sources.size(); i++) {
			titles[i] = getString(sources.get(i).titleRes);
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.action_attach_add)
				.setItems(titles, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						open(sources.get(which));
					}
				})
				.create()
				.getDialog();
	}

	private List<Source> getSources() {
		Bundle args = getArguments();
		List<Source> sources = new ArrayList<>();
		sources.add(Source.GALLERY);
		sources.add(Source.CAMERA);
		sources.add(Source.FILES);
		sources.add(Source.OTHER_APPS);
		sources.add(Source.CLOUD);
		if (!args.getBoolean(KEY_HAS_MONEY) && !args.getBoolean(KEY_SCHEDULED)) {
			sources.add(Source.MONEY);
		}
		return sources;
	}

	private void open(Source source) {
		Fragment target = getTargetFragment();
		if (!(target instanceof AbstractAccessFragment)) {
			dismissAllowingStateLoss();
			return;
		}
		Navigator navigator = new NavigatorImplCompat((AbstractAccessFragment) target, this);
		Bundle args = getArguments();
		switch (source) {
			case GALLERY:
				navigator.openGallery(null);
				break;
			case CAMERA:
				navigator.openCamera();
				break;
			case FILES:
				navigator.openFileBrowser();
				break;
			case OTHER_APPS:
				navigator.openSystemFilePicker();
				break;
			case CLOUD:
				navigator.openCloudPicker();
				break;
			case MONEY:
				navigator.openMoneySendWindow(args.getString(KEY_LOGIN), args.getString(KEY_SEND_MESSAGE_TYPE));
				break;
			default:
				break;
		}
	}

	/**
	 * Closes the picker: a ready result goes to the receiver, then the follow-up (when given) runs.
	 */
	@Override
	public void finish(Intent result, OnFinishCompleteListener listener) {
		if (result != null) {
			sendResult(Activity.RESULT_OK, result);
		}
		dismissAllowingStateLoss();
		if (listener != null) {
			listener.onFinishComplete();
		}
	}

	private enum Source {
		GALLERY(R.string.file_picker_gallery),
		CAMERA(R.string.camera),
		FILES(R.string.file_picker_files),
		OTHER_APPS(R.string.file_picker_other_apps),
		CLOUD(R.string.file_picker_cloud),
		MONEY(R.string.file_picker_money);

		private final int titleRes;

		Source(int titleRes) {
			this.titleRes = titleRes;
		}
	}
}
