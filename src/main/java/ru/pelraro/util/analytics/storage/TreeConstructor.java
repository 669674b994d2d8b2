/*
 * Builds the storage size tree. buildRoot scans the data directory and each non-null external
 * cache directory up to ten levels. It regroups them under a synthetic root with "data" and
 * "caches" children, then copies the result cut to the requested depth. A directory's size is its
 * own File.length plus its subdirectories' sizes plus the total of its plain files, kept as one
 * "files_only" child.
 */
package ru.pelraro.util.analytics.storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TreeConstructor {

    public static Node buildRoot(File dataDir, File[] extCache, int depth) {
        // Ten levels bound the walk; a directory at level ten counts only its own File.length, not
        // its contents.
        Node data = scanTree(dataDir, 10);
        List<Node> ext = new ArrayList<>();
        if (extCache != null) {
            for (int i = 0; i < extCache.length; i++) {
                File child = extCache[i];
                if (child != null) {
                    ext.add(scanTree(child, 10));
                }
            }
        }
        Node merged = mergeCacheNodes(data, ext.toArray(new Node[ext.size()]));
        return limitDepth(merged, depth);
    }

    public static Node scanTree(File root, int maxDepth) {
        return scanNode(root, 1, maxDepth);
    }

    private static Node scanNode(File node, int depth, int maxDepth) {
        if (node == null || depth > maxDepth) {
            return null;
        }

        if (depth == maxDepth) {
            return new Node(node.getName(), node.length());
        }

        long nodeSize = node.length();
        final List<Node> children = new ArrayList<>();
        File[] files = node.listFiles();

        // listFiles returns null for a non-directory or an unreadable directory, which then
        // becomes a leaf sized by its own length.
        if (files == null) {
            return new Node(node.getName(), nodeSize, (Node[]) null);
        }

        long fileSize = 0;
        for (File file : files) {
            if (file.isFile()) {
                fileSize += file.length();
            } else {
                // Never null here: depth is below maxDepth at this point, so the recursive call's
                // depth is at most maxDepth.
                Node child = scanNode(file, depth + 1, maxDepth);
                children.add(child);
                nodeSize += child.getSize();
            }
        }

        if (fileSize > 0) {
            children.add(new Node("files_only", fileSize));
            nodeSize += fileSize;
        }

        return new Node(node.getName(), nodeSize, !children.isEmpty() ? children.toArray(new Node[0]) : null);
    }

    private static Node mergeCacheNodes(Node data, Node[] ext) {
        List<Node> mergedData = new ArrayList<>();
        List<Node> mergedCache = new ArrayList<>();

        // A data child named cache, in any letter case, moves under caches as "internal_cache";
        // each external cache directory contributes its children, not itself, so names can repeat,
        // e.g. one "files_only" per directory.
        if (data.getChildren() != null) {
            for (Node child : data.getChildren()) {
                if (!child.getName().equalsIgnoreCase("cache")) {
                    mergedData.add(child);
                } else {
                    mergedCache.add(new Node("internal_cache", child.getSize(), child.getChildren()));
                }
            }
        }

        if (ext != null) {
            for (Node child : ext) {
                if (child.getChildren() != null) {
                    mergedCache.addAll(Arrays.asList(child.getChildren()));
                }
            }
        }

        // Totals are recomputed from the regrouped children, so the root size leaves out the own
        // lengths of the data and external cache directories.
        long dataSum = 0;
        long cacheSum = 0;
        for (Node child : mergedData) {
            dataSum += child.getSize();
        }
        for (Node child : mergedCache) {
            cacheSum += child.getSize();
        }
        Node[] rootChildren = new Node[] {
          new Node("data", dataSum, mergedData.toArray(new Node[0])),
          new Node("caches", cacheSum, mergedCache.toArray(new Node[0])),
        };
        return new Node("root", dataSum + cacheSum, rootChildren);
    }

    private static Node limitDepth(Node node, int depth) {
        if (depth < 1) {
            return null;
        }
        if (depth == 1) {
            return new Node(node.getName(), node.getSize());
        }
        return copyToDepth(node, 1, depth);
    }

    private static Node copyToDepth(Node node, int current, int maxDepth) {
        if (node == null || current > maxDepth) {
            return null;
        }
        // With maxDepth 3, root and its data and caches nodes keep children, and their children
        // become leaves that still carry their full subtree size.
        if (current == maxDepth) {
            return new Node(node.getName(), node.getSize());
        }
        Node[] children = node.getChildren();
        Node[] cleaned = null;
        if (children != null && children.length > 0) {
            cleaned = new Node[children.length];
            for (int i = 0; i < children.length; i++) {
                cleaned[i] = copyToDepth(children[i], current + 1, maxDepth);
            }
        }
        return new Node(node.getName(), node.getSize(), cleaned);
    }
}
