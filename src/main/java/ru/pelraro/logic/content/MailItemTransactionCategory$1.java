package ru.pelraro.logic.content;

import com.my.mail.R;

/**
 * Order category. getName and toString both return "order", so change them together.
 */
final class MailItemTransactionCategory$1 extends MailItemTransactionCategory.TransactionInfo
{
  @Override
  public int getTitleResId()
  {
    return R.string.transaction_category_order;
  }

  @Override
  public int getColorResId()
  {
    return R.color.transaction_order;
  }

  @Override
  public int getIconResId()
  {
    return R.drawable.mrk_order;
  }

  @Override
  public String getName()
  {
    return "order";
  }

  @Override
  public String toString()
  {
    return "order";
  }
}
