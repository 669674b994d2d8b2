package ru.pelraro.logic.content;

import com.my.mail.R;

/**
 * Event category. The name and toString are "event", while the colour and icon resources say
 * events.
 */
final class MailItemTransactionCategory$9 extends MailItemTransactionCategory.TransactionInfo
{
  @Override
  public int getTitleResId()
  {
    return R.string.transaction_category_event;
  }

  @Override
  public int getColorResId()
  {
    return R.color.transaction_events;
  }

  @Override
  public int getIconResId()
  {
    return R.drawable.mrk_events;
  }

  @Override
  public String getName()
  {
    return "event";
  }

  @Override
  public String toString()
  {
    return "event";
  }
}
