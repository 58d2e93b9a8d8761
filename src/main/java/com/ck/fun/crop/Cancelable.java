package com.ck.fun.crop;

import java.util.concurrent.ExecutionException;

/**
 * Thread scheduling interface
 */

public interface Cancelable<T> {

    /**
     * @return true if the task has been already finished or has been canceled.
     */
    boolean requestCancel();

    /**
     * @return Result data
     * @throws ExecutionException       if the computation threw an exception
     * @throws InterruptedException     if the current thread was interrupted
     *                                  while waiting
     */
    T get() throws InterruptedException, ExecutionException;

    /**
     * @throws InterruptedException     if the current thread was interrupted while waiting
     */
    void await() throws InterruptedException;
}
