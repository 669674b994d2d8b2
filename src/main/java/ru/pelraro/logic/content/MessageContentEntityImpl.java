/*
 * Holds the content of a linked message: sender, recipients, subject, plain and HTML bodies, date
 * and an inline-attachments flag. It is exposed through MessageContentEntity. Instances come from
 * the constructor, from SendMessageParams, or as an all-empty value. Every field is final and set
 * once. equals, hashCode and toString each work over a subset of the fields.
 */
package ru.pelraro.logic.content;

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;

public class MessageContentEntityImpl
  implements MessageContentEntity
{
  private final String bcc;
  private final String bodyHtml;
  private final String bodyPlain;
  private final String cc;
  private final long fullDate;
  private final String from;
  private final String fromFull;
  private final boolean hasInlineAttachesFlag;
  private final String id;
  private final String subject;
  private final String to;

  public MessageContentEntityImpl(String fromFull, String from, String to, String cc, String bcc, String subject, String id, String bodyHtml, String bodyPlain, long fullDate, boolean hasInlineAttaches)
  {
    this.fromFull = fromFull;
    this.from = from;
    this.to = to;
    this.cc = cc;
    this.bcc = bcc;
    this.bodyPlain = bodyPlain;
    this.fullDate = fullDate;
    this.subject = subject;
    this.id = id;
    this.bodyHtml = bodyHtml;
    this.hasInlineAttachesFlag = hasInlineAttaches;
  }

  public static MessageContentEntityImpl empty()
  {
    // Every string is null, the date is 0 and the flag is false. empty() instances are therefore
    // equal to each other.
    return new MessageContentEntityImpl(null, null, null, null, null, null, null, null, null, 0L, false);
  }

  public static MessageContentEntity fromSendMessageParams(SendMessageParams params)
  {
    // The id is the sending-mode message id, not a linked one. Arguments follow the constructor
    // order, with fromFull before from.
    return new MessageContentEntityImpl(params.getLinkedFromFull(), params.getLinkedFrom(), params.getLinkedTo(), params.getLinkedCc(), params.getLinkedBcc(), params.getLinkedSubject(), params.getSendingModeMessageId(), params.getLinkedHtmlBody(), params.getLinkedHtmlBodyPlain(), params.getLinkedDate(), params.isHasInlineAttaches());
  }

  @Override
  public boolean equals(Object object)
  {
    if (this == object)
      return true;
    if (!(object instanceof MessageContentEntityImpl))
      return false;
    MessageContentEntityImpl other = (MessageContentEntityImpl)object;
    // Compares the date, fromFull, to, cc, subject, id, bodyPlain and bodyHtml. from, bcc and the
    // inline-attachments flag are not compared, so entities that differ only in those count as
    // equal.
    if (this.fullDate != other.fullDate)
      return false;
    if (this.fromFull != null ? !this.fromFull.equals(other.fromFull) : other.fromFull != null)
      return false;
    if (this.to != null ? !this.to.equals(other.to) : other.to != null)
      return false;
    if (this.cc != null ? !this.cc.equals(other.cc) : other.cc != null)
      return false;
    if (this.subject != null ? !this.subject.equals(other.subject) : other.subject != null)
      return false;
    if (this.id != null ? !this.id.equals(other.id) : other.id != null)
      return false;
    if (this.bodyPlain != null ? !this.bodyPlain.equals(other.bodyPlain) : other.bodyPlain != null)
      return false;
    return this.bodyHtml != null ? this.bodyHtml.equals(other.bodyHtml) : other.bodyHtml == null;
  }

  @Override
  public String getBcc()
  {
    return this.bcc;
  }

  @Override
  public String getBodyHTML()
  {
    return this.bodyHtml;
  }

  @Override
  public String getBodyPlain()
  {
    return this.bodyPlain;
  }

  @Override
  public String getCC()
  {
    return this.cc;
  }

  @Override
  public long getFullDate()
  {
    return this.fullDate;
  }

  @Override
  public String getFrom()
  {
    return this.from;
  }

  @Override
  public String getFromFull()
  {
    return this.fromFull;
  }

  @Override
  public String getId()
  {
    return this.id;
  }

  @Override
  public String getSubject()
  {
    return this.subject;
  }

  @Override
  public String getTo()
  {
    return this.to;
  }

  @Override
  public boolean hasInlineAttaches()
  {
    return this.hasInlineAttachesFlag;
  }

  @Override
  public int hashCode()
  {
    // Uses exactly the fields that equals compares, with null counted as 0. This keeps equal
    // entities at equal hash codes.
    int result = this.fromFull != null ? this.fromFull.hashCode() : 0;
    result = 31 * result + (this.to != null ? this.to.hashCode() : 0);
    result = 31 * result + (this.cc != null ? this.cc.hashCode() : 0);
    long date = this.fullDate;
    // Folds the 64-bit date into 32 bits by XOR-ing its high half into its low half. For date
    // 0x100000001, 0x100000001 ^ 0x1 is 0x100000000, and the int cast gives 0.
    result = 31 * result + (int)(date ^ date >>> 32);
    result = 31 * result + (this.subject != null ? this.subject.hashCode() : 0);
    result = 31 * result + (this.id != null ? this.id.hashCode() : 0);
    result = 31 * result + (this.bodyPlain != null ? this.bodyPlain.hashCode() : 0);
    result = 31 * result + (this.bodyHtml != null ? this.bodyHtml.hashCode() : 0);
    return result;
  }

  @Override
  public String toString()
  {
    // Lists only the sender, recipients, date and subject. Bodies, id, from and bcc stay out of
    // the text.
    return "MessageContentEntityImpl{mFromFull='" + this.fromFull + "', mTo='" + this.to + "', mCC='" + this.cc + "', mFullDate=" + this.fullDate + ", mSubj='" + this.subject + "'}";
  }
}
