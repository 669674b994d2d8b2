/*
 * Adapts an UpdatablePriorityBlockingQueue into the queue of Runnables that an executor takes
 * from. Each task is wrapped in an Entry stamped with a rising sequence number, and every method
 * unwraps entries back into tasks on the way out. Entries are ordered by the tasks' own compareTo
 * when both tasks are Comparable and of the same class, and by sequence otherwise. Unrelated
 * tasks, or tasks that compare equal, therefore leave in the order they arrived.
 */
package ru.pelraro.util;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import ru.pelraro.utils.datastructures.UpdatablePriorityBlockingQueue;

/**
 * The work queue of an executor over a priority queue: tasks that are Comparable with each other
 * run in their own order, the rest in the order they came (first in, first out).
 */
public class PriorityQueueWrapper extends AbstractQueue<Runnable> implements BlockingQueue<Runnable> {

    /**
     * Typed on Entry: the constructor's unchecked cast relies on the given queue holding only
     * entries added through this wrapper.
     */
    private final UpdatablePriorityBlockingQueue<Entry> mQueue;
    /**
     * Next sequence number; getAndIncrement hands out a distinct number to each task even across
     * threads, so every tie is broken one way.
     */
    private final AtomicLong mSequence = new AtomicLong();

    @SuppressWarnings("unchecked")
    public PriorityQueueWrapper(UpdatablePriorityBlockingQueue queue) {
        mQueue = (UpdatablePriorityBlockingQueue<Entry>) queue;
    }

    private Entry wrap(Runnable task) {
        if (task == null) {
            // A null task is refused before it takes a sequence number.
            throw new NullPointerException();
        }
        return new Entry(task, mSequence.getAndIncrement());
    }

    private static Runnable unwrap(Entry entry) {
        // poll and peek give null when the queue is empty or the wait times out, and that null is
        // passed on rather than read for a task.
        return entry == null ? null : entry.task;
    }

    @Override
    public boolean offer(Runnable task) {
        return mQueue.offer(wrap(task));
    }

    @Override
    public void put(Runnable task) {
        mQueue.put(wrap(task));
    }

    @Override
    public boolean offer(Runnable task, long timeout, TimeUnit unit) {
        return mQueue.offer(wrap(task), timeout, unit);
    }

    @Override
    public Runnable take() throws InterruptedException {
        // take blocks until an entry exists, so the entry is never null here.
        return mQueue.take().task;
    }

    @Override
    public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
        return unwrap(mQueue.poll(timeout, unit));
    }

    @Override
    public Runnable poll() {
        return unwrap(mQueue.poll());
    }

    @Override
    public Runnable peek() {
        return unwrap(mQueue.peek());
    }

    @Override
    public int remainingCapacity() {
        return mQueue.remainingCapacity();
    }

    @Override
    public boolean remove(Object task) {
        // Matches by identity against the wrapped task, because the queue holds Entry objects that
        // never equal a Runnable; only the first match met is removed.
        for (Entry entry : mQueue) {
            if (entry.task == task) {
                return mQueue.remove(entry);
            }
        }
        return false;
    }

    @Override
    public int drainTo(Collection<? super Runnable> target) {
        return drainTo(target, Integer.MAX_VALUE);
    }

    @Override
    public int drainTo(Collection<? super Runnable> target, int maxElements) {
        // Entries are drained into a temporary list first, then unwrapped in drained order; the
        // count is the number of entries the queue moved.
        List<Entry> drained = new ArrayList<>();
        int count = mQueue.drainTo(drained, maxElements);
        for (Entry entry : drained) {
            target.add(entry.task);
        }
        return count;
    }

    @Override
    public Iterator<Runnable> iterator() {
        final Iterator<Entry> entries = mQueue.iterator();
        return new Iterator<Runnable>() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Runnable next() {
                return entries.next().task;
            }

            @Override
            public void remove() {
                entries.remove();
            }
        };
    }

    @Override
    public int size() {
        return mQueue.size();
    }

    private static final class Entry implements Comparable<Entry> {
        final Runnable task;
        final long sequence;

        Entry(Runnable task, long sequence) {
            this.task = task;
            this.sequence = sequence;
        }

        @Override
        @SuppressWarnings("unchecked")
        public int compareTo(Entry other) {
            // Requiring the same class keeps compareTo away from a task of another Comparable
            // type. Example: two tasks of one class that compare 0, with sequences 3 and 7, leave
            // with 3 first.
            if (task instanceof Comparable && other.task instanceof Comparable && task.getClass() == other.task.getClass()) {
                int order = ((Comparable<Object>) task).compareTo(other.task);
                if (order != 0) {
                    return order;
                }
            }
            return Long.compare(sequence, other.sequence);
        }
    }
}
