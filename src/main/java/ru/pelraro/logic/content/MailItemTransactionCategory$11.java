package ru.pelraro.logic.content;

import com.my.mail.R;

/**
 * Fees category. Unlike its siblings it does not override toString, so toString does not return
 * "fees".
 */
final class MailItemTransactionCategory$11 extends MailItemTransactionCategory.TransactionInfo
{
  @Override
  public int getTitleResId()
  {
    return R.string.transaction_category_fees;
  }

  @Override
  public int getColorResId()
  {
    return R.color.transaction_fees;
  }

  @Override
  public int getIconResId()
  {
    return R.drawable.mrk_fees;
  }

  @Override
  public String getName()
  {
    return "fees";
  }
}
