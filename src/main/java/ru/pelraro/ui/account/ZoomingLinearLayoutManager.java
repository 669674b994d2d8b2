/*
 * Shrinks horizontally laid-out children by how far their centre is from the middle of the list,
 * and reports the child nearest the middle to a listener. After each horizontal scroll, and after
 * every layout through a zero-length scroll, each child is scaled between 1 and 0.68. The
 * reference distance comes from the first child's x, recorded on the first layout. The listener
 * hears of the centre child on every scaled scroll and again, as selected, once scrolling goes
 * idle.
 */
package ru.pelraro.ui.account;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.ui.fragments.adapter.AdapterDataResolver;

public class ZoomingLinearLayoutManager extends LinearLayoutManager {
  private int centerItemPosition = Integer.MAX_VALUE / 2;
  /**
   * Stays -1 until a layout records the first child's x; scaling runs only once this is positive,
   * so the very first layout, which records it after its zero scroll, is left unscaled.
   */
  private float firstChildX = -1f;
  private int activeAvatarSize;
  private OnCenterItemChangedListener listener;
  private AdapterDataResolver dataResolver;

  public ZoomingLinearLayoutManager(OnCenterItemChangedListener listener, Context context, int orientation, boolean reverseLayout, AdapterDataResolver dataResolver) {
    super(context, orientation, reverseLayout);
    this.listener = listener;
    this.dataResolver = dataResolver;
    activeAvatarSize = context.getResources().getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active);
  }

  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
    if (firstChildX > 0.0f) {
      float actualDistance;
      float scale;
      float mid = getWidth() / 2.0f;
      // d0 is the distance at which scaling bottoms out: width 1000, firstChildX 100 and avatar 80
      // give 500 - 100 + 40 = 440; a child 220 pixels from the middle gets 1 - 0.32 * 220 / 440 =
      // 0.84, and one 440 or more away gets 0.68.
      float d0 = mid - firstChildX + activeAvatarSize / 2.0f;
      float d1 = 0.0f;
      float s0 = 1.0f;
      int actualCount = dataResolver.getCount();
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        int position = getPosition(child);
        float childMid = child.getX() + activeAvatarSize / 2.0f;
        actualDistance = Math.min(d0, Math.abs(mid - childMid));
        // Adapter positions that are multiples of the resolver's count stay at full size whatever
        // their distance.
        scale = (position % actualCount == 0) ? s0 : s0 + -0.32f * (actualDistance - d1) / (d0 - d1);
        child.setScaleX(scale);
        child.setScaleY(scale);
      }
      if (listener != null) {
        listener.onCenterItemChanged(findCenterChildIndex());
      }
    }
    return scrolled;
  }

  public int getCenterItemPosition() {
    return centerItemPosition;
  }

  /**
   * Picks the child whose horizontal centre is closest to half the width and, as a side effect,
   * stores its adapter position in centerItemPosition; returns -1 with no children.
   */
  private int findCenterChildIndex() {
    int childCount = getChildCount();
    final int parentMidPoint = getWidth() / 2;
    int centerIndex = -1;
    int closest = Integer.MAX_VALUE;

    for (int i = 0; i < childCount; i++) {
      final View child = getChildAt(i);
      final int childMidPoint = (int) (child.getX() + child.getWidth() / 2.0f);
      final int deltaX = Math.abs(parentMidPoint - childMidPoint);
      if (deltaX < closest) {
        closest = deltaX;
        centerIndex = i;
        centerItemPosition = getPosition(child);
      }
    }
    return centerIndex;
  }

  private View getChildView(int centerIndex) {
    return getChildAt(centerIndex);
  }

  @Override
  public void onScrollStateChanged(int state) {
    super.onScrollStateChanged(state);
    if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
      final int centerIndex = findCenterChildIndex();
      listener.onCenterItemSelected(centerIndex, getChildView(centerIndex));
    }
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    super.onLayoutChildren(recycler, state);
    initializeCenterOffset(recycler, state);
  }

  private void initializeCenterOffset(RecyclerView.Recycler recycler, RecyclerView.State state) {
    // A zero-length scroll reapplies the scaling to the freshly laid-out children without moving
    // them.
    scrollHorizontallyBy(0, recycler, state);
    if (firstChildX == -1.0f) {
      View firstChild = getChildAt(0);
      if (firstChild != null) {
        firstChildX = firstChild.getX();
      }
    }
  }

  public interface OnCenterItemChangedListener {
    void onCenterItemChanged(int centerPosition);

    void onCenterItemSelected(int centerPosition, View centerView);
  }
}
