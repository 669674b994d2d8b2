package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Maps keys to the values indexed under them; a copy is independent of its source.
 */
public interface Index<K, V> extends Copyable<Index<K, V>> {

    Set<K> keys();

    Collection<? extends Collection<V>> values();

    void clear();

    Collection<V> find(K key);

    void remove(K key, V value);

    V addAndReturn(K key, V value);

    List<V> findList(K key);
}
