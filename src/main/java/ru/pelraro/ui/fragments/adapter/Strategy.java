package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Where the rows of an admixed adapter go in the composite list.
 */
public interface Strategy {

	/**
	 * The list positions of the adapter's rows.
	 */
	List<Integer> getPositions(RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter);

	/**
	 * Whether a row may stand at the position, given the first position rows may take.
	 */
	boolean isValidPosition(int firstEnabledPosition, int position);

	boolean isCollapsible();

	/**
	 * The strategy's priority among the strategies of one list.
	 */
	int getPriority();

	boolean isEnabled();
}
