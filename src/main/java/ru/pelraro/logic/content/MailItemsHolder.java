/*
 * Pairs a list of mail items with an optional position among meta threads. Two holders are equal
 * when both the list and the position are equal.
 */
package ru.pelraro.logic.content;

import java.util.List;
import java.util.Objects;

public class MailItemsHolder<T extends MailItem<?>>
{
  private final List<T> items;
  private final MetaThreadsPosition threadsPosition;

  public MailItemsHolder(List<T> items)
  {
    // With no position given, threadsPosition is null. Objects.equals and Objects.hash accept
    // null, so equals and hashCode still work.
    this(items, null);
  }

  public MailItemsHolder(List<T> items, MetaThreadsPosition threadsPosition)
  {
    this.items = items;
    this.threadsPosition = threadsPosition;
  }

  @Override
  public boolean equals(Object object)
  {
    if (this == object)
      return true;
    if ((object == null) || (getClass() != object.getClass()))
      return false;
    MailItemsHolder holder = (MailItemsHolder)object;
    return (Objects.equals(this.items, holder.items)) && (Objects.equals(this.threadsPosition, holder.threadsPosition));
  }

  public List<T> getItems()
  {
    return this.items;
  }

  public MetaThreadsPosition getThreadsPosition()
  {
    return this.threadsPosition;
  }

  @Override
  public int hashCode()
  {
    // Hashes the same two fields that equals compares, so equal holders give equal hash codes.
    return Objects.hash(new Object[] { this.items, this.threadsPosition });
  }
}
