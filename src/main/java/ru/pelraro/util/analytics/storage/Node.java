/*
 * A named size with optional children, forming the storage tree; the children array is copied on
 * construction and on every getChildren call, so no caller shares it. A null array marks a leaf.
 */
package ru.pelraro.util.analytics.storage;

import java.util.Arrays;

public final class Node {

    private String name;
    private long size;
    private Node[] children;

    public Node(String name, long size) {
        this(name, size, null);
    }

    public Node(String name, long size, Node[] children) {
        this.name = name;
        this.size = size;
        this.children = children != null ? Arrays.copyOf(children, children.length) : null;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public Node[] getChildren() {
        return children != null ? Arrays.copyOf(children, children.length) : null;
    }
}
