/*
 * Feeds a RecyclerView of media thumbnails for the file picker, and uses layout resource ids both
 * as view types and as stable ids for the non-thumbnail rows. When permission is required, the
 * list shows one permission row. Otherwise it shows one row per thumbnail plus one trailing row:
 * the empty-state layout when the list is empty, and the open-all-media row otherwise. Binding
 * hands image loading to the presenter, and a non-empty payload rebinds only the check state so
 * the image is not reloaded. Clicks go back to the presenter by adapter position.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelraro.filemanager.IconGeneratorListener;
import ru.pelraro.filemanager.widget.CheckableView;
import ru.pelraro.ui.fragments.view.ScalingImageView;

public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private IconGeneratorListener iconGenerator;
	private List<ThumbnailViewModel> thumbnails;
	private FilePickerPresenter presenter;
	/**
	 * maxWidth and maxHeight bound the size requested from the presenter; minWidth and maxWidth
	 * also go to each load callback.
	 */
	private int maxHeight;
	private int maxWidth;
	private final int minWidth;
	private boolean permissionRequired;

	public ThumbnailsAdapter(Context context, FilePickerPresenter presenter) {
		maxHeight = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_max_height);
		maxWidth = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_max_width);
		minWidth = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_min_width);
		this.presenter = presenter;
		// Stable ids come from getItemId, which returns model ids for thumbnails and layout ids
		// for the static rows, so the two must not collide.
		setHasStableIds(true);
		// One generator is shared by every checked holder, both as its layout change listener and
		// as its background painter.
		iconGenerator = new IconGeneratorListener(context, false);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @LayoutRes int viewType) {
		// viewType is itself a layout resource id, so it is inflated directly; every layout other
		// than thumbnail_item becomes a StaticViewHolder.
		View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
		if (viewType == R.layout.thumbnail_item) {
			return new ThumbnailHolder(view);
		} else {
			return new StaticViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// An empty payload list sends the call down the full-bind branch, which resets and reloads
		// the image.
		onBindViewHolder(holder, position, Collections.emptyList());
	}

	public void setThumbnails(List<ThumbnailViewModel> thumbnails) {
		this.thumbnails = thumbnails;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
		if (holder.getItemViewType() == R.layout.thumbnail_item) {
			final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			// Only thumbnail_item rows get here, and getItemViewType gives that type only to
			// positions below thumbnails.size(), so the index is in range.
			ThumbnailViewModel viewModel = thumbnails.get(position);
			thumbnailHolder.checkableView.setChecked(viewModel.isChecked());
			// The check state is applied on every bind, payload or not. The listener is removed
			// for unchecked items because holders are reused and would otherwise keep repainting a
			// checked background.
			if (viewModel.isChecked()) {
				thumbnailHolder.checkableView.addOnLayoutChangeListener(iconGenerator);
				iconGenerator.updateBackground(thumbnailHolder.checkableView);
			} else {
				thumbnailHolder.checkableView.removeOnLayoutChangeListener(iconGenerator);
				thumbnailHolder.checkableView.setBackgroundColor(Color.TRANSPARENT);
			}
			// A payload such as "checked" from notifyItemCheckedChanged skips this block, so
			// toggling selection does not restart the thumbnail load.
			if (payloads.isEmpty()) {
				thumbnailHolder.getAspectLayout().setAspectRatio(viewModel.getAspectRatio());
				thumbnailHolder.getThumbnailView().setOrientation(viewModel.getOrientation());
				thumbnailHolder.getThumbnailView().setAspectRatio(viewModel.getAspectRatio());
				// Clearing the drawable first stops a recycled holder from showing the previous
				// item's image while the new load runs.
				thumbnailHolder.getThumbnailView().setImageDrawable(null);
				if (thumbnailHolder.getThumbnailView().getBackground() != null) {
					thumbnailHolder.getThumbnailView().setBackgroundDrawable(null);
				}
				updateDuration(viewModel, thumbnailHolder);
				presenter.loadThumbnail(viewModel, thumbnailHolder.getThumbnailView(), maxWidth, maxHeight, new FilepickerThumbnailLoadCallback(thumbnailHolder, minWidth, maxWidth));
			}
		}
	}

	private void updateDuration(ThumbnailViewModel viewModel, ThumbnailHolder viewHolder) {
		// A positive duration marks the item as a video and shows the icon and formatted length;
		// zero or negative hides the icon.
		if (viewModel.getDurationSeconds() > 0) {
			viewHolder.videoIcon.setVisibility(View.VISIBLE);
			viewHolder.durationView.setText(formatDuration(viewModel.getDurationSeconds()));
		} else {
			viewHolder.videoIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Hours appear only when nonzero, and seconds are zero-padded to two digits. For example, 65
	 * gives hours 0 and minutes 1, then seconds 65 - 60 = 5, producing "1:05".
	 */
	private String formatDuration(long durationSec) {
		StringBuilder sb = new StringBuilder();
		long hours = TimeUnit.SECONDS.toHours(durationSec);
		long minutes = TimeUnit.SECONDS.toMinutes(durationSec);
		if (hours > 0) {
			sb.append(hours);
			sb.append(':');
		}
		sb.append(minutes - TimeUnit.HOURS.toMinutes(hours));
		sb.append(':');
		// Seconds are taken from the total-minutes remainder, so they are always 0 to 59.
		long seconds = durationSec - TimeUnit.MINUTES.toSeconds(minutes);
		if (seconds < 10) {
			sb.append('0');
		}
		sb.append(seconds);
		return sb.toString();
	}

	/**
	 * A full refresh is needed because the row count switches between 1 and thumbnails.size() + 1.
	 */
	public void setPermissionRequired(boolean permissionRequired) {
		this.permissionRequired = permissionRequired;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		if (permissionRequired) {
			return R.layout.thumbnail_permission;
		}
		// This is reached only when getItemCount is positive, which with permission off means the
		// list is non-null.
		if (thumbnails.isEmpty()) {
			return R.layout.thumbnail_empty;
		}
		// Positions at or past the list size are the trailing open-all-media row; getItemCount
		// allows exactly one such position.
		if (position < thumbnails.size()) {
			return thumbnails.get(position).getId();
		} else {
			return R.layout.thumbnail_open_allmedia;
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (permissionRequired) {
			return R.layout.thumbnail_permission;
		}
		if (thumbnails.isEmpty()) {
			return R.layout.thumbnail_empty;
		}
		// The single row after the last thumbnail.
		if (position == thumbnails.size()) {
			return R.layout.thumbnail_open_allmedia;
		}
		return R.layout.thumbnail_item;
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		if (holder.getItemViewType() == R.layout.thumbnail_item) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			// Drops the image when a holder is recycled so it doesn't hold a bitmap it no longer
			// shows.
			thumbnailHolder.thumbnailView.setImageDrawable(null);
		}
	}

	@Override
	public int getItemCount() {
		if (permissionRequired) {
			return 1;
		}
		// The +1 is the trailing row. A null list yields no rows at all, which keeps getItemId and
		// getItemViewType from touching it.
		return thumbnails == null ? 0 : thumbnails.size() + 1;
	}

	public void notifyItemCheckedChanged(int position) {
		// The "checked" payload lets onBindViewHolder update only the check overlay.
		notifyItemChanged(position, "checked");
	}

	public void removeItemAt(int position) {
		// Only notifies the RecyclerView. The adapter keeps the list reference given to
		// setThumbnails, so the item must already be gone from that list, or the count and
		// positions will disagree.
		notifyItemRemoved(position);
	}

	class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private ScalingImageView thumbnailView;
		private AspectRatioFrameLayout aspectLayout;
		private CheckableView checkableView;
		private View videoIcon;
		private TextView durationView;

		ThumbnailHolder(@NonNull View itemView) {
			super(itemView);
			thumbnailView = itemView.findViewById(R.id.thumbnail);
			checkableView = itemView.findViewById(R.id.folder_foreground);
			aspectLayout = itemView.findViewById(R.id.aspect_layout);
			videoIcon = itemView.findViewById(R.id.video_icon);
			durationView = itemView.findViewById(R.id.video_duration);
			thumbnailView.setupScaling();
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			// NO_POSITION comes up while the item is being removed or layout is pending, and those
			// clicks are ignored.
			if (position != RecyclerView.NO_POSITION) {
				presenter.onThumbnailClick(position);
			}
		}

		public AspectRatioFrameLayout getAspectLayout() {
			return aspectLayout;
		}

		public ScalingImageView getThumbnailView() {
			return thumbnailView;
		}
	}

	/**
	 * Holds the permission, empty and open-all-media rows; a click is wired only when the layout
	 * contains a clickable_view.
	 */
	private class StaticViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private View clickableView;

		StaticViewHolder(@NonNull View itemView) {
			super(itemView);
			clickableView = itemView.findViewById(R.id.clickable_view);
			if (clickableView != null) {
				clickableView.setOnClickListener(this);
			}
		}

		@Override
		public void onClick(View v) {
			// The empty-state row has no case here, so its clicks do nothing.
			switch (getItemViewType()) {
				case R.layout.thumbnail_open_allmedia:
					presenter.openAllMedia();
					break;
				case R.layout.thumbnail_permission:
					presenter.requestPermission();
			}
		}
	}
}
