/*
 * Shows each suggested reply as a chip and reports a tapped one to the listener with its text
 * unchanged.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

/**
 * The chips of the suggested replies under a message; a tap on one hands its text on unchanged.
 */
public class SmartReplyAdapter extends RecyclerView.Adapter<SmartReplyAdapter.ReplyHolder> {

	/**
	 * Held as given; the count and each bind read it directly.
	 */
	private final List<String> replies;
	private final SmartReplyClickListener listener;

	public SmartReplyAdapter(List<String> replies, SmartReplyClickListener listener) {
		this.replies = replies;
		this.listener = listener;
	}

	@Override
	public ReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ReplyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_reply_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ReplyHolder holder, int position) {
		// Captured on each bind, so a recycled holder reports the reply it shows now.
		final String reply = replies.get(position);
		holder.text.setText(reply);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always reports the reply as unchanged.
				listener.onSmartReplyClick(reply, false);
			}
		});
	}

	@Override
	public int getItemCount() {
		return replies.size();
	}

	static class ReplyHolder extends RecyclerView.ViewHolder {
		final TextView text;

		ReplyHolder(View itemView) {
			super(itemView);
			// The root of the inflated layout must be a TextView, or this cast fails.
			text = (TextView) itemView;
		}
	}
}
