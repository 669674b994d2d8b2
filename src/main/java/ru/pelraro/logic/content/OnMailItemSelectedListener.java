/*
 * Receives selection, loading and selection-mode events from a mail list. Every method defaults to
 * doing nothing, except onItemSelectionChanged, which forwards to onMailItemSelectionChanged.
 */
package ru.pelraro.logic.content;

public abstract interface OnMailItemSelectedListener
{
  public default void onItemSelectionChanged(int position, int selectedCount, SelectionChangedReason reason, boolean selected) {
    // Forwards arguments by position: position arrives as selectedItemsCount, selectedCount as
    // itemsCount, and selected as hasAction.
    onMailItemSelectionChanged(position, selectedCount, reason, selected);
  }

  /**
   * The selection change under the name the activities take it.
   */
  public default void onMailItemSelectionChanged(int selectedItemsCount, int itemsCount, SelectionChangedReason reason, boolean hasAction) {
  }

  public default void onLoadingStateChanged(boolean dataIsLoading) {
  }

  public default void onMailItemIndexSelected(int index, int oldIndex, SelectionChangedReason reason, boolean commit) {
  }

  public default void onSelectionModeChanged(boolean enabled) {
  }

  /**
   * What caused a selection change. UNKNOWN covers changes that name no specific cause.
   */
  public static enum SelectionChangedReason
  {
    CHECKBOX_CLICK,
    AVATAR_CLICK,
    ITEM_CLICK,
    LONG_ITEM_CLICK,
    SELECT_UNSELECT_ALL,
    UNKNOWN
  }
}
