package ru.pelraro.logic.content;

import com.my.mail.R;

/**
 * Finance category. getName and toString both return "finance", so change them together.
 */
final class MailItemTransactionCategory$5 extends MailItemTransactionCategory.TransactionInfo
{
  @Override
  public int getTitleResId()
  {
    return R.string.transaction_category_finance;
  }

  @Override
  public int getColorResId()
  {
    return R.color.transaction_finance;
  }

  @Override
  public int getIconResId()
  {
    return R.drawable.mrk_finance;
  }

  @Override
  public String getName()
  {
    return "finance";
  }

  @Override
  public String toString()
  {
    return "finance";
  }
}
