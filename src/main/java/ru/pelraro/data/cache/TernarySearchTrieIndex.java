/*
 * Indexes values by the words of a text: each word is passed through
 * SearchLocalCommand.normalizeQuery, lower-cased and split on whitespace, and each resulting token
 * maps in a ternary search trie to a SortedUniqueList of values. addEntry and removeEntry tokenize
 * in the same way, so a removal reaches the lists that the matching addition filled. A token is
 * dropped from the trie once its list is empty. Lookups work by exact token (getList, findList) or
 * by prefix (findPrefix, find). The untyped Index methods cast keys to String and values to V,
 * then delegate to the typed ones.
 */
package ru.pelraro.data.cache;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.cmd.database.SearchLocalCommand;

public class TernarySearchTrieIndex<V extends Comparable<V>> implements Index {
    private TernarySearchTrie<SortedUniqueList<V>> trie;

    public TernarySearchTrieIndex() {
        trie = new TernarySearchTrie<>();
    }

    /**
     * Builds a new trie with a new SortedUniqueList per key, made from the other trie's list, so
     * the copy does not share list objects with the source.
     */
    private TernarySearchTrieIndex(TernarySearchTrie<SortedUniqueList<V>> other) {
        trie = new TernarySearchTrie<>();
        for (String key : other.keys()) {
            SortedUniqueList<V> other_list = other.get(key);
            SortedUniqueList<V> list = new SortedUniqueList<>(other_list);
            trie.put(key, list);
        }
    }

    public V addEntry(String word, V t) {
        // An empty word indexes nothing and returns null; any other word returns t.
        if (word.isEmpty()) return null;
        // For example, if normalization leaves "Foo  Bar", the tokens are "foo" and "bar", and t
        // is added to both lists.
        String[] tokens = SearchLocalCommand.normalizeQuery(word).toLowerCase().split("\\s+");
        for (String token: tokens) {
            SortedUniqueList<V> list = getList(token);
            // The first time a token is seen, it gets a new list.
            if (list == null) {
                list = new SortedUniqueList<>();
                trie.put(token, list);
            }
            list.add(t);
        }
        return t;
    }

    public SortedUniqueList<V> getList(String token) {
        return trie.get(token);
    }

    public void removeEntry(String word, V value) {
        // Must tokenize exactly as addEntry does, or values would stay under tokens that are never
        // visited here.
        final String[] tokens = SearchLocalCommand.normalizeQuery(word).toLowerCase().split("\\s+");
        for (String token : tokens) {
            SortedUniqueList<V> list = getList(token);
            if (list != null) {
                list.remove(value);
                // Removing the drained token keeps keys() and prefix lookups free of empty lists.
                if (list.isEmpty()) {
                    trie.remove(token);
                }
            }
        }
    }

    @Override
    public Set<String> keys() {
        return trie.keys();
    }

    @Override
    public Collection<SortedUniqueList<V>> values() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        trie.clear();
    }

    public Collection<SortedUniqueList<V>> findPrefix(String prefix) {
        return trie.findByPrefix(prefix);
    }

    public Index<String, V> copyIndex() {
        return new TernarySearchTrieIndex<>(trie);
    }

    @Override
    public Collection find(Object key) {
        // This is a prefix match, not an exact one: "ma" returns the lists for both "mail" and
        // "map". findList gives the exact-token lookup.
        return findPrefix((String) key);
    }

    @Override
    public void remove(Object key, Object value) {
        // The cast is unchecked, so the value's type is not verified at this point.
        V casted_value = (V) value;
        removeEntry((String) key, casted_value);
    }

    @Override
    public Object addAndReturn(Object key, Object value) {
        V casted_value = (V) value;
        return addEntry((String) key, casted_value);
    }

    @Override
    public List findList(Object key) {
        return getList((String) key);
    }

    @Override
    public Object copy() {
        return copyIndex();
    }
}
