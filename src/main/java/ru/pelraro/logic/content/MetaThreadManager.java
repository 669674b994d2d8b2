/*
 * Declares how meta threads are reached: lookup by account and id, asynchronous loading,
 * processing of mail items, and an editor over a chosen list. forMetaThreads only delegates to
 * edit.
 */
package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public abstract interface MetaThreadManager
{
  public abstract MetaThread findMetaThread(String account, long id);

  public abstract ObservableFuture<List<MetaThread>> getMetaThreads();

  public abstract <T extends MailItem<?>> ObservableFuture<Object> processItems(List<T> items);

  public abstract Editor<? extends Editor<?>> edit(List<MetaThread> metaThreads);

  default Editor<? extends Editor<?>> forMetaThreads(List<MetaThread> metaThreads)
  {
    return edit(metaThreads);
  }
}
