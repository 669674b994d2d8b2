/*
 * Stores values under non-empty string keys in nodes that each hold one character, with lower,
 * equal and higher links. A lookup walks lower or higher until the character matches, then steps
 * down equal to the next position. A non-null node value marks the end of a key, so remove only
 * clears that value and then prunes. The empty key is kept in its own field, because every node
 * holds a character.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A ternary search trie from string keys to values; keys() and findByPrefix() give keys in
 * character order. The empty key is held beside the trie.
 */
public class TernarySearchTrie<T> {

    /**
     * A key ends at the node reached on its last character, and value is null where no key ends.
     */
    private static class Node<T> {
        final char character;
        Node<T> lower;
        Node<T> equal;
        Node<T> higher;
        T value;

        Node(char character) {
            this.character = character;
        }
    }

    private Node<T> root;
    private T emptyKeyValue;

    public void put(String key, T value) {
        if (key.isEmpty()) {
            emptyKeyValue = value;
        } else {
            root = put(root, key, value, 0);
        }
    }

    /**
     * The recursive insert returns the subtree root, so a missing child is created and linked by
     * the caller's assignment. With "ab" stored, putting "ac" goes from root 'a' along equal to
     * 'b', and since 'c' > 'b' it adds 'c' as b's higher child.
     */
    private Node<T> put(Node<T> node, String key, T value, int position) {
        char character = key.charAt(position);
        if (node == null) {
            node = new Node<>(character);
        }
        if (character < node.character) {
            node.lower = put(node.lower, key, value, position);
        } else if (character > node.character) {
            node.higher = put(node.higher, key, value, position);
        } else if (position < key.length() - 1) {
            node.equal = put(node.equal, key, value, position + 1);
        } else {
            node.value = value;
        }
        return node;
    }

    public T get(String key) {
        if (key.isEmpty()) {
            return emptyKeyValue;
        }
        Node<T> node = find(root, key, 0);
        return node == null ? null : node.value;
    }

    /**
     * Returns the node where the key ends, even when that node's value is null. findByPrefix
     * relies on this for prefixes that are not keys themselves.
     */
    private Node<T> find(Node<T> node, String key, int position) {
        while (node != null) {
            char character = key.charAt(position);
            if (character < node.character) {
                node = node.lower;
            } else if (character > node.character) {
                node = node.higher;
            } else if (position < key.length() - 1) {
                node = node.equal;
                position++;
            } else {
                return node;
            }
        }
        return null;
    }

    public void remove(String key) {
        if (key.isEmpty()) {
            emptyKeyValue = null;
        } else {
            root = remove(root, key, 0);
        }
    }

    /**
     * Clears the value at the key's last node and prunes each node on the way back up. A key that
     * is not held leaves every value as it is.
     */
    private Node<T> remove(Node<T> node, String key, int position) {
        if (node == null) {
            return null;
        }
        char character = key.charAt(position);
        if (character < node.character) {
            node.lower = remove(node.lower, key, position);
        } else if (character > node.character) {
            node.higher = remove(node.higher, key, position);
        } else if (position < key.length() - 1) {
            node.equal = remove(node.equal, key, position + 1);
        } else {
            node.value = null;
        }
        return prune(node);
    }

    /**
     * A node with no value and no equal child carries no key, so it is replaced by its only side
     * child, or dropped if it has none. With both side children it stays, since one link cannot
     * take two subtrees.
     */
    private Node<T> prune(Node<T> node) {
        if (node.value != null || node.equal != null) {
            return node;
        }
        if (node.lower == null) {
            return node.higher;
        }
        if (node.higher == null) {
            return node.lower;
        }
        return node;
    }

    /**
     * The in-order walk gives keys in character order after the empty key, and the LinkedHashSet
     * keeps that order.
     */
    public Set<String> keys() {
        Set<String> keys = new LinkedHashSet<>();
        if (emptyKeyValue != null) {
            keys.add("");
        }
        collect(root, new StringBuilder(), keys, null);
        return keys;
    }

    /**
     * Gives the values of every key that starts with the prefix, in key order. An empty prefix
     * gives all values.
     */
    public Collection<T> findByPrefix(String prefix) {
        List<T> values = new ArrayList<>();
        if (prefix.isEmpty()) {
            if (emptyKeyValue != null) {
                values.add(emptyKeyValue);
            }
            collect(root, new StringBuilder(), null, values);
            return values;
        }
        // The node ending the prefix carries the prefix itself as a key. Longer keys lie under its
        // equal child, because its lower and higher links hold other characters at that position.
        Node<T> node = find(root, prefix, 0);
        if (node != null) {
            if (node.value != null) {
                values.add(node.value);
            }
            collect(node.equal, new StringBuilder(prefix), null, values);
        }
        return values;
    }

    /**
     * Walks the lower subtree, then this character, then the equal subtree with the character
     * appended, then the higher subtree without it, so prefix is restored after each node. Either
     * keys or values may be null, to collect only the other.
     */
    private void collect(Node<T> node, StringBuilder prefix, Set<String> keys, List<T> values) {
        if (node == null) {
            return;
        }
        collect(node.lower, prefix, keys, values);
        prefix.append(node.character);
        if (node.value != null) {
            if (keys != null) {
                keys.add(prefix.toString());
            }
            if (values != null) {
                values.add(node.value);
            }
        }
        collect(node.equal, prefix, keys, values);
        prefix.setLength(prefix.length() - 1);
        collect(node.higher, prefix, keys, values);
    }

    public void clear() {
        root = null;
        emptyKeyValue = null;
    }
}
