/*
 * Snaps a RecyclerView so that the child nearest the middle of its scrolling axis ends up centred,
 * by filling in SnapHelper's three callbacks. findSnapView picks the child whose decorated centre
 * is closest to the container centre. calculateDistanceToFinalSnap returns the pixel offset that
 * moves a given child onto that centre. findTargetSnapPosition turns a fling velocity into a jump
 * of whole items from the currently centred one, dividing SnapHelper's projected fling distance by
 * an average item size measured from the attached children. OrientationHelper instances are cached
 * per axis and rebuilt whenever a different LayoutManager is passed in.
 */
package ru.pelraro.ui.account;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class CenterLinearSnapper extends SnapHelper {

  /**
   * Cached per axis by getVerticalHelper and getHorizontalHelper; each is recreated when the
   * LayoutManager it was built for differs from the one passed in.
   */
  private OrientationHelper verticalHelper;
  private OrientationHelper horizontalHelper;

  @Override
  public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
    // Index 0 holds the horizontal distance and index 1 the vertical one; an axis the
    // LayoutManager cannot scroll stays 0, so a vertical list only ever moves along y.
    int[] out = new int[2];
    if (layoutManager.canScrollHorizontally()) {
      out[0] = distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager));
    } else {
      out[0] = 0;
    }
    if (layoutManager.canScrollVertically()) {
      out[1] = distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager));
    } else {
      out[1] = 0;
    }
    return out;
  }

  @Override
  public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
    // The scroll vector is needed below to learn which direction raises the adapter position, so a
    // LayoutManager without one gets no fling-based target.
    if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
      return RecyclerView.NO_POSITION;
    }

    final int itemCount = layoutManager.getItemCount();
    if (itemCount == 0) {
      return RecyclerView.NO_POSITION;
    }

    final View currentView = findSnapView(layoutManager);
    if (currentView == null) {
      return RecyclerView.NO_POSITION;
    }

    final int currentPosition = layoutManager.getPosition(currentView);
    if (currentPosition == RecyclerView.NO_POSITION) {
      return RecyclerView.NO_POSITION;
    }

    RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
        (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
    // deltaJumps sign comes from the velocity which may not match the order of children in
    // the LayoutManager. To overcome this, we ask for a vector from the LayoutManager to
    // get the direction.
    PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
    if (vectorForEnd == null) {
      // cannot get a vector for the given position.
      return RecyclerView.NO_POSITION;
    }

    int vDeltaJump = 0;
    int hDeltaJump = 0;
    if (layoutManager.canScrollHorizontally()) {
      hDeltaJump = estimateScrollSteps(layoutManager, getHorizontalHelper(layoutManager),
          velocityX, 0);
      // A negative component means the last item lies toward smaller coordinates, as in a reversed
      // layout, so a forward fling must lower the position; negating the step count maps the jump
      // back onto positions.
      if (vectorForEnd.x < 0) {
        hDeltaJump = -hDeltaJump;
      }
    }
    if (layoutManager.canScrollVertically()) {
      vDeltaJump = estimateScrollSteps(layoutManager, getVerticalHelper(layoutManager),
          0, velocityY);
      if (vectorForEnd.y < 0) {
        vDeltaJump = -vDeltaJump;
      }
    }

    // When both axes scroll, the vertical estimate wins; a count of 0 means the fling is too short
    // to pass one item, so no target position is chosen.
    int deltaJump = layoutManager.canScrollVertically() ? vDeltaJump : hDeltaJump;
    if (deltaJump == 0) {
      return RecyclerView.NO_POSITION;
    }

    // Clamped into 0..itemCount-1: with 10 items, current position 8 and a jump of +4 give 9, and
    // a jump of -12 from position 3 gives 0.
    int targetPos = currentPosition + deltaJump;
    if (targetPos < 0) {
      targetPos = 0;
    }
    if (targetPos >= itemCount) {
      targetPos = itemCount - 1;
    }
    return targetPos;
  }

  @Override
  public View findSnapView(RecyclerView.LayoutManager layoutManager) {
    // Vertical is checked first, so a LayoutManager that scrolls both ways is centred along y
    // only.
    if (layoutManager.canScrollVertically()) {
      return findCenterView(layoutManager, getVerticalHelper(layoutManager));
    } else if (layoutManager.canScrollHorizontally()) {
      return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
    }
    return null;
  }

  private int distanceToCenter(RecyclerView.LayoutManager layoutManager,
                               View targetView, OrientationHelper helper) {

    final int childLeft = helper.getDecoratedStart(targetView);
    // Integer division halves the decorated size: a child starting at 100 with size 201 has its
    // centre at 200.
    final int childCenter = childLeft + helper.getDecoratedMeasurement(targetView) / 2;

    final int containerCenter;
    // With clipToPadding the centre lies midway between the paddings, otherwise at half the
    // helper's end; for start padding 0 and total space 1000 it is 500, so the child above gives
    // 200 - 500 = -300, a 300 pixel scroll toward the start.
    if (layoutManager.getClipToPadding()) {
      int startAfterPadding = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
      containerCenter = startAfterPadding;
    } else {
      int end = helper.getEnd();
      containerCenter = end / 2;
    }

    return childCenter - containerCenter;
  }

  private int estimateScrollSteps(RecyclerView.LayoutManager layoutManager,
                                  OrientationHelper orientationHelper,
                                  final int velocityX, final int velocityY) {
    // The caller zeroes the velocity of the other axis, and the component with the larger
    // magnitude is kept below, so the distance used belongs to this axis.
    int[] distances = calculateScrollDistance(velocityX, velocityY);
    float widthPerStep = averageItemWidth(layoutManager, orientationHelper);
    if (widthPerStep <= 0) {
      return 0;
    }
    float distance =
        Math.abs(distances[0]) > Math.abs(distances[1]) ? distances[0] : distances[1];
    // Rounded to the nearest whole item: a 900 pixel fling over items averaging 300 pixels gives 3
    // steps, while 140 pixels gives 0 and so no jump.
    return Math.round(distance / widthPerStep);
  }

  protected View findCenterView(RecyclerView.LayoutManager layoutManager,
                                OrientationHelper helper) {
    // Returns null with no attached children, otherwise the child with the smallest absolute
    // centre distance; on a tie the earlier child in layout order wins, since only a strictly
    // smaller distance replaces it.
    int childCount = layoutManager.getChildCount();
    if (childCount == 0) {
      return null;
    }

    View closestChild = null;
    final int center;
    if (layoutManager.getClipToPadding()) {
      center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
    } else {
      center = helper.getEnd() / 2;
    }
    int absClosest = Integer.MAX_VALUE;

    for (int i = 0; i < childCount; i++) {
      final View child = layoutManager.getChildAt(i);
      final int childLeft = helper.getDecoratedStart(child);
      final int childCenter = childLeft + helper.getDecoratedMeasurement(child) / 2;
      final int absDistance = Math.abs(childCenter - center);

      /** if child center is closer than previous closest, set it as closest  **/
      if (absDistance < absClosest) {
        absClosest = absDistance;
        closestChild = child;
      }
    }
    return closestChild;
  }

  /**
   * Same search as findCenterView, but the result is the child index i inside the LayoutManager,
   * not an adapter position, or NO_POSITION when nothing is attached.
   */
  protected int findCenterViewPosition(RecyclerView.LayoutManager layoutManager,
                                       OrientationHelper helper) {
    int childCount = layoutManager.getChildCount();
    if (childCount == 0) {
      return RecyclerView.NO_POSITION;
    }

    int closestChild = RecyclerView.NO_POSITION;
    final int center;
    if (layoutManager.getClipToPadding()) {
      center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
    } else {
      center = helper.getEnd() / 2;
    }
    int absClosest = Integer.MAX_VALUE;

    for (int i = 0; i < childCount; i++) {
      final View child = layoutManager.getChildAt(i);
      final int childLeft = helper.getDecoratedStart(child);
      final int childCenter = childLeft + helper.getDecoratedMeasurement(child) / 2;
      final int absDistance = Math.abs(childCenter - center);

      /** if child center is closer than previous closest, set it as closest  **/
      if (absDistance < absClosest) {
        absClosest = absDistance;
        closestChild = i;
      }
    }
    return closestChild;
  }

  private float averageItemWidth(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
    View firstVisibleChild = null;
    View lastVisibleChild = null;
    int firstVisiblePosition = Integer.MAX_VALUE;
    int lastVisiblePosition = Integer.MIN_VALUE;

    int childCount = layoutManager.getChildCount();

    // Returning 1 rather than 0 keeps the step size positive when nothing is attached.
    if (childCount == 0) return 1;

    // Children are compared by adapter position, not by index, so the first and last found are the
    // extreme positions whatever the layout direction; children reporting NO_POSITION are skipped.
    for (int i = 0; i < childCount; ++i) {
      View child = layoutManager.getChildAt(i);
      int pos = layoutManager.getPosition(child);

      if (pos != RecyclerView.NO_POSITION) {
        if (pos < firstVisiblePosition) {
          firstVisiblePosition = pos;
          firstVisibleChild = child;
        }

        if (pos > lastVisiblePosition) {
          lastVisiblePosition = pos;
          lastVisibleChild = child;
        }
      }
    }

    if (firstVisibleChild != null && lastVisibleChild != null) {
      // The span runs from the smaller start to the larger end of the two extreme children, which
      // also holds for reversed layouts; positions 4 to 6 covering 0 to 600 pixels average 600 / 3
      // = 200.
      int totalSpace = Math.max(orientationHelper.getDecoratedEnd(firstVisibleChild), orientationHelper.getDecoratedEnd(lastVisibleChild)) - Math.min(orientationHelper.getDecoratedStart(firstVisibleChild), orientationHelper.getDecoratedStart(lastVisibleChild));
      return totalSpace == 0 ? 1 : (totalSpace * 1f / (lastVisiblePosition - firstVisiblePosition + 1));
    } else {
      return 1;
    }
  }

  protected OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
    // Comparing against the helper's own LayoutManager rebuilds it when the snapper is given a
    // different LayoutManager.
    if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
      verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
    }
    return verticalHelper;
  }

  protected OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
    if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
      horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
    }
    return horizontalHelper;
  }
}
