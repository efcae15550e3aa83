/*
 * LinkedHashMap kept in access order, which caps its entry count and wraps clear, containsKey,
 * get, put and size in a lock.
 */
package com.veltetor.common.image;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LruCache<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = -8905411069396610969L;
    
    private final Lock lock = new ReentrantLock();
    private final int maxSize;
    
    public LruCache(int maxSize) {
        // With accessOrder set to true, get moves an entry to the tail, so the head is always the
        // least recently used entry.
        super(maxSize, 0.75f, true);
        this.maxSize = maxSize;
    }
    
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // With maxSize 2, a third distinct put raises size to 3 and evicts the eldest entry,
        // leaving 2. The nested size() call takes the lock again, which ReentrantLock allows
        // during put.
        return  (size() > maxSize);
    }

    @Override
    public void clear() {
        try {
            lock.lock();
            super.clear();
        } finally {
            lock.unlock();
        }
    }
    
    @Override
    public boolean containsKey(Object key) {
        try {
            lock.lock();
            return super.containsKey(key);
        } finally {
            lock.unlock();
        }
    }
    
    @Override
    public V get(Object key) {
        try {
            lock.lock();
            return super.get(key);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public V put(K key, V value) {
        try {
            lock.lock();
            return super.put(key, value);
        } finally {
            lock.unlock();
        }
    }
    
    @Override
    public int size() {
        try {
            lock.lock();
            return super.size();
        } finally {
            lock.unlock();
        }
    }
}
