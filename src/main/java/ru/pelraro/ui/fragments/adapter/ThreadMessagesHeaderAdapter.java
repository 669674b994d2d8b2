package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment;

/**
 * The one header row above a thread's messages: the thread's subject, its unread and flag buttons,
 * the overflow button of the thread actions, and the container of the thread's payment plates.
 * The buttons follow the thread model it is given and are disabled while the list is in edit
 * mode.
 */
public class ThreadMessagesHeaderAdapter extends RecyclerView.Adapter<ThreadMessagesHeaderAdapter.HeaderHolder> {

	private final Context context;
	private final ThreadMessagesFragment fragment;
	private ThreadModel threadModel;
	private View.OnClickListener overflowClickListener;
	private View.OnClickListener unreadClickListener;
	private View.OnClickListener flagClickListener;
	private boolean actionsEnabled = true;
	private HeaderHolder header;

	public ThreadMessagesHeaderAdapter(Context context, ThreadModel threadModel, ThreadMessagesFragment fragment) {
		this.context = context;
		this.threadModel = threadModel;
		this.fragment = fragment;
	}

	public ThreadMessagesFragment getFragment() {
		return fragment;
	}

	public ThreadModel getThreadModel() {
		return threadModel;
	}

	public void setThreadModel(ThreadModel threadModel) {
		this.threadModel = threadModel;
		notifyItemChanged(0);
	}

	public void setOverflowClickListener(View.OnClickListener listener) {
		overflowClickListener = listener;
		notifyItemChanged(0);
	}

	public void setUnreadClickListener(View.OnClickListener listener) {
		unreadClickListener = listener;
		notifyItemChanged(0);
	}

	public void setFlagClickListener(View.OnClickListener listener) {
		flagClickListener = listener;
		notifyItemChanged(0);
	}

	public void setActionsEnabled(boolean enabled) {
		actionsEnabled = enabled;
		notifyItemChanged(0);
	}

	/**
	 * The container the thread's payment plates are shown in, null while the header is not bound.
	 */
	public ViewGroup getPlatesContainer() {
		return header != null ? header.platesContainer : null;
	}

	public View getDivider() {
		return header != null ? header.divider : null;
	}

	/**
	 * The header keeps no state of its own across recreation: the thread model comes back with
	 * the fragment's arguments.
	 */
	public void saveState(Bundle outState) {
	}

	public void restoreState(Bundle savedState) {
	}

	public void onAttachIdUpdated(MailMessageContent message, String fileId, int index) {
	}

	public void onAttachInfoUpdated(MailMessageContent message, AttachInformation attachInfo, int index) {
	}

	public void onHide() {
	}

	public void onShow() {
	}

	@Override
	public int getItemCount() {
		return 1;
	}

	@Override
	public HeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.thread_messages_header, parent, false);
		return new HeaderHolder(view);
	}

	@Override
	public void onBindViewHolder(HeaderHolder holder, int position) {
		header = holder;
		holder.subject.setText(threadModel.getSubject());
		holder.unread.setActivated(threadModel.isUnread());
		holder.flag.setActivated(threadModel.isFlagged());
		bindAction(holder.unread, unreadClickListener);
		bindAction(holder.flag, flagClickListener);
		bindAction(holder.overflow, overflowClickListener);
	}

	private void bindAction(View button, View.OnClickListener listener) {
		button.setOnClickListener(listener);
		button.setEnabled(actionsEnabled);
		button.setAlpha(actionsEnabled ? 1f : 0.4f);
	}

	static class HeaderHolder extends RecyclerView.ViewHolder {

		final TextView subject;
		final View unread;
		final View flag;
		final View overflow;
		final ViewGroup platesContainer;
		final View divider;

		HeaderHolder(View itemView) {
			super(itemView);
			subject = (TextView) itemView.findViewById(R.id.subject);
			unread = itemView.findViewById(R.id.thread_header_unread);
			flag = itemView.findViewById(R.id.thread_header_flag);
			overflow = itemView.findViewById(R.id.thread_header_overflow);
			platesContainer = (ViewGroup) itemView.findViewById(R.id.plates_container);
			divider = itemView.findViewById(R.id.divider);
		}
	}
}
