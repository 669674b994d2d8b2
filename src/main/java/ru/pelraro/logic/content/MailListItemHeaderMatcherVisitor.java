/*
 * Decides whether a mail list item is the one described by a HeaderInfo. A message matches when
 * its message id equals the header's message id. A thread representation matches when its thread
 * id equals the header's thread id. Plain threads and meta threads never match. Each visit method
 * delegates to the matching public match method, so callers can use either the visitor or the
 * match methods directly.
 */
package ru.pelraro.logic.content;

import android.text.TextUtils;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.header.HeaderInfo;

public class MailListItemHeaderMatcherVisitor
  implements MailListItemVisitor<Boolean>
{
  private final HeaderInfo headerInfo;

  public MailListItemHeaderMatcherVisitor(HeaderInfo headerInfo)
  {
    this.headerInfo = headerInfo;
  }

  @Override
  public Boolean visitMessage(MailMessage message)
  {
    return matchMessage(message);
  }

  @Override
  public Boolean visitThread(MailThread thread)
  {
    return matchThread(thread);
  }

  @Override
  public Boolean visitRepresentation(MailThreadRepresentation representation)
  {
    return matchRepresentation(representation);
  }

  @Override
  public Boolean visitMetaThread(MetaThread metaThread)
  {
    return matchMetaThread(metaThread);
  }

  public Boolean matchMessage(MailMessage message)
  {
    // Calls equals on the header's message id, so the header must carry a non-null id. A null id
    // on the message only yields false.
    return Boolean.valueOf(this.headerInfo.getMailMessageId().equals(message.getMailMessageId()));
  }

  public Boolean matchMetaThread(MetaThread metaThread)
  {
    return Boolean.valueOf(false);
  }

  public Boolean matchRepresentation(MailThreadRepresentation representation)
  {
    // TextUtils.isEmpty is true for null or "". A header without a thread id therefore never
    // matches, even a representation whose own id is empty.
    return Boolean.valueOf((!TextUtils.isEmpty(this.headerInfo.getThreadId())) && (this.headerInfo.getThreadId().equals(representation.getMailThreadId())));
  }

  public Boolean matchThread(MailThread thread)
  {
    return Boolean.valueOf(false);
  }
}
