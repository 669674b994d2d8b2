/*
 * Stores a list of meta threads, a list of integer positions and an index exactly as passed in. It
 * keeps the references without copying or checking them, and MailItemsHolder carries it.
 */
package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MetaThread;

public class MetaThreadsPosition
{
  private final int index;
  private final List<MetaThread> metaThreads;
  private final List<Integer> positions;

  public MetaThreadsPosition(List<MetaThread> metaThreads, List<Integer> positions, int index)
  {
    this.metaThreads = metaThreads;
    this.positions = positions;
    this.index = index;
  }

  public int getIndex()
  {
    return this.index;
  }

  public List<MetaThread> getMetaThreads()
  {
    return this.metaThreads;
  }

  public List<Integer> getPositions()
  {
    return this.positions;
  }
}
