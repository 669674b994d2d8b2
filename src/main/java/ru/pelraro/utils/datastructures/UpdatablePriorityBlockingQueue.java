package ru.pelraro.utils.datastructures;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * A priority queue whose elements may change their priority while they wait: update puts an
 * element back in its place after the change (elements order by their natural order).
 */
public class UpdatablePriorityBlockingQueue<E> extends PriorityBlockingQueue<E> {

    /**
     * Re-sorts an element that is waiting; false when it is no longer in the queue.
     */
    public boolean update(E element) {
        if (remove(element)) {
            return add(element);
        }
        return false;
    }
}
