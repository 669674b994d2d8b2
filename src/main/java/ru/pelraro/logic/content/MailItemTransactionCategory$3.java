package ru.pelraro.logic.content;

import com.my.mail.R;

/**
 * Travel category. getName and toString both return "travel", so change them together.
 */
final class MailItemTransactionCategory$3 extends MailItemTransactionCategory.TransactionInfo
{
  @Override
  public int getTitleResId()
  {
    return R.string.transaction_category_travel;
  }

  @Override
  public int getColorResId()
  {
    return R.color.transaction_travel;
  }

  @Override
  public int getIconResId()
  {
    return R.drawable.mrk_travels;
  }

  @Override
  public String getName()
  {
    return "travel";
  }

  @Override
  public String toString()
  {
    return "travel";
  }
}
