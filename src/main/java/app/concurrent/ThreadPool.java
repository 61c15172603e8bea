/*
 * Wraps a fixed-size executor: the Builder chooses the thread count, by default the processor
 * count read when the builder is made, and submit hands tasks to the pool, whose Future reports a
 * task's exception through get.
 */
package app.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A fixed-size pool of worker threads, made through its Builder.
 */
public class ThreadPool {
    private final ExecutorService executor;

    private ThreadPool(int poolSize) {
        // A size of zero or less makes this throw IllegalArgumentException.
        executor = Executors.newFixedThreadPool(poolSize);
    }

    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    public static class Builder {
        private int poolSize = Runtime.getRuntime().availableProcessors();

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder setPoolSize(int poolSize) {
            this.poolSize = poolSize;
            return this;
        }

        public ThreadPool build() {
            return new ThreadPool(poolSize);
        }
    }
}
