/*
 * Strategy that returns an externally supplied list of positions whatever adapter is passed, and
 * treats any position at or after startPosition as valid. Equality and hash code depend only on
 * that list; the strategy is never collapsible, is always enabled and has priority 0.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class MetaThreadStrategy implements Strategy {

	/**
	 * Empty until setPositions; the given list is stored as is, without a copy.
	 */
	private List<Integer> positions = Collections.emptyList();
	private int startPosition;

	public void setPositions(List<Integer> positions) {
		this.positions = positions;
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	@Override
	public List<Integer> getPositions(RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter) {
		return positions;
	}

	@Override
	public boolean isValidPosition(int firstEnabledPosition, int position) {
		// firstEnabledPosition is ignored. startPosition defaults to 0, so every non-negative
		// position is valid until it is set.
		return position >= startPosition;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		MetaThreadStrategy that = (MetaThreadStrategy) o;

		// startPosition is not compared, so two strategies with equal lists are equal even with
		// different start positions.
		return positions.equals(that.positions);

	}

	@Override
	public int hashCode() {
		return positions.hashCode();
	}

	@Override
	public boolean isCollapsible() {
		return false;
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

}
