package ru.pelraro.util.log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Hands work to an executor through a pool of reusable objects (DTOs). obtain() gives a DTO from
 * the pool (or a new one while fewer than the pool's size exist); the caller fills it and calls
 * schedule() on its Schedulable, which runs handle(dto) on the executor and then puts the DTO back
 * in the pool. Past the pool's size obtain() still works: the extra DTOs are not kept.
 */
public abstract class PooledScheduler {

    private final Executor mExecutor;
    private final int mPoolSize;
    private final ArrayDeque<Object> mPool = new ArrayDeque<>();

    public PooledScheduler(Executor executor, int poolSize) {
        mExecutor = executor;
        mPoolSize = poolSize;
    }

    protected abstract Object createDto(Schedulable schedulable);

    protected abstract void handle(Object dto);

    public Object obtain() {
        synchronized (mPool) {
            Object dto = mPool.poll();
            if (dto != null) {
                return dto;
            }
        }
        SchedulableImpl schedulable = new SchedulableImpl();
        Object dto = createDto(schedulable);
        schedulable.mDto = dto;
        return dto;
    }

    public int getPoolSize() {
        return mPoolSize;
    }

    int pooledCount() {
        synchronized (mPool) {
            return mPool.size();
        }
    }

    private void recycle(Object dto) {
        synchronized (mPool) {
            if (mPool.size() < mPoolSize) {
                mPool.push(dto);
            }
        }
    }

    /**
     * The handle of one DTO: schedule() sends it to be handled.
     */
    public interface Schedulable {
        void schedule();
    }

    private final class SchedulableImpl implements Schedulable, Runnable {
        private Object mDto;

        @Override
        public void schedule() {
            mExecutor.execute(this);
        }

        @Override
        public void run() {
            try {
                handle(mDto);
            } finally {
                recycle(mDto);
            }
        }
    }
}
