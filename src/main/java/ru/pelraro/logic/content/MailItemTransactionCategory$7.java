package ru.pelraro.logic.content;

import com.my.mail.R;

/**
 * Registration category. getName and toString both return "registration", so keep the two strings
 * identical.
 */
final class MailItemTransactionCategory$7 extends MailItemTransactionCategory.TransactionInfo
{
  @Override
  public int getTitleResId()
  {
    return R.string.transaction_category_registration;
  }

  @Override
  public int getColorResId()
  {
    return R.color.transaction_registration;
  }

  @Override
  public int getIconResId()
  {
    return R.drawable.mrk_registration;
  }

  @Override
  public String getName()
  {
    return "registration";
  }

  @Override
  public String toString()
  {
    return "registration";
  }
}
