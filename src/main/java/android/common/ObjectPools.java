package android.common;

public final class ObjectPools {
    /**
     * Interface for managing a pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static interface Pool<T> {
        /**
         * @return An instance from the pool if such, null otherwise.
         */
        public T acquire();

        /**
         * Release an instance to the pool.
         *
         * @param instance The instance to release.
         * @return Whether the instance was put in the pool.
         * @throws IllegalStateException If the instance is already in the pool.
         */
        public boolean release(T instance);
    }

    /**
     * Simple (non-synchronized) pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class SimplePool<T> implements Pool<T> {
        private final Object[] pool;

        private int count;

        /**
         * Creates a pool with a given max pool size.
         *
         * @param maxPoolSize    The max number of pooled instances.
         * @throws IllegalArgumentException If the max pool size is less than or equal to zero.
         */
        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            pool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            if (count > 0) {
                final int lastPooledIndex = count - 1;
                T instance = (T) pool[lastPooledIndex];
                pool[lastPooledIndex] = null;
                count--;
                return instance;
            }
            return null;
        }

        @Override
        public boolean release(T instance) {
            if (containsItem(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }
            if (count < pool.length) {
                pool[count] = instance;
                count++;
                return true;
            }
            return false;
        }

        private boolean containsItem(T item) {
            for (int i = 0; i < count; i++) {
                if (pool[i] == item) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Synchronized pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class SynchronizedPool<T> extends SimplePool<T> {
        private final Object lock = new Object();

        /**
         * Creates a synchronized pool with a given max pool size.
         *
         * @param maxPoolSize    The max number of pooled instances.
         * @throws IllegalArgumentException If the max pool size is less than or equal to zero.
         */
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T instance) {
            synchronized (lock) {
                return super.release(instance);
            }
        }
    }
}
