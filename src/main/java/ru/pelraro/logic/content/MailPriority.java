/*
 * Maps a numeric priority to HIGH, NORMAL or LOW. Each value carries an icon resource and a flag
 * saying whether the icon is shown.
 */
package ru.pelraro.logic.content;

import com.my.mail.R;

public enum MailPriority
{
  HIGH(R.drawable.ic_list_important, true),
  /**
   * NORMAL holds -1 instead of a resource id, so check isIconVisible before using
   * getIconImageResId.
   */
  NORMAL(-1, false),
  LOW(R.drawable.ic_list_no_important, true);

  private final int mImageResId;
  private final boolean mVisible;

  private MailPriority(int imageResId, boolean visible)
  {
    this.mImageResId = imageResId;
    this.mVisible = visible;
  }

  public int getIconImageResId()
  {
    return this.mImageResId;
  }

  public boolean isIconVisible()
  {
    return this.mVisible;
  }

  public static class Parser
  {
    public MailPriority parse(int priority)
    {
      // 1 gives HIGH and 5 leaves the switch to return LOW. Any other value, such as 3 or 0, gives
      // NORMAL.
      switch (priority)
      {
      default:
        return MailPriority.NORMAL;
      case 1:
        return MailPriority.HIGH;
      case 5:
      }
      return MailPriority.LOW;
    }
  }
}
