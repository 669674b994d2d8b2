/*
 * Walks the tree depth-first, parent before children, labelling each node's size through the
 * evaluator; the LinkedHashMaps keep that visiting order.
 */
package ru.pelraro.util.analytics.storage;

import androidx.core.util.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Flattens the tree into '>'-joined path keys. Nodes of the first two levels and the paths listed in
 * 'orderedDebugKeys' go to the first map, all other nodes to the second.
 */
public class TreeRepresentator {

    public static Pair<Map<String, String>, Map<String, String>> representTree(Node root,
                                                                               List<String> orderedDebugKeys,
                                                                               LogEvaluator<Long> evaluator) {
        Pair<Map<String, String>, Map<String, String>> data = new Pair<>(new LinkedHashMap<String, String>(), new LinkedHashMap<String, String>());
        addNode(data, "", evaluator, root, orderedDebugKeys, 1);
        return data;
    }

    private static void addNode(Pair<Map<String, String>, Map<String, String>> data, String prefix,
                                LogEvaluator<Long> evaluator, Node node,
                                List<String> orderedDebugKeys, int depth) {
        if (node == null || data.first == null || data.second == null) {
            return;
        }
        String key;
        // The root has no prefix, so keys read "root", "root>data", "root>data>files_only".
        if (prefix.isEmpty()) {
            key = node.getName();
        } else {
            key = prefix + ">" + node.getName();
        }

        // Levels one and two always go to the first map; at level three, "root>caches>files_only"
        // goes there only if listed, while an unlisted "root>data>other" goes to the second.
        if (depth >= 3 && !orderedDebugKeys.contains(key)) {
            // A repeated key, such as the same child name under two external cache directories,
            // overwrites the earlier label.
            data.second.put(key, evaluator.evaluate(node.getSize()));
        } else {
            data.first.put(key, evaluator.evaluate(node.getSize()));
        }

        if (node.getChildren() != null) {
            for (Node child : node.getChildren()) {
                addNode(data, key, evaluator, child, orderedDebugKeys, depth + 1);
            }
        }
    }
}
