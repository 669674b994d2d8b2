/*
 * Assigns a depth to every element that can be reached from a root. The subclass supplies a flat
 * list of elements with ids and parent ids, which are linked into a parent-to-children tree keyed
 * by id. That tree is then walked level by level from each root. calculateLevels runs loading,
 * building and walking in that order.
 */
package ru.pelraro.data.cmd.server.parser

import java.util.LinkedList

import org.json.JSONException

abstract class BaseNestingLevelsCalculation {
    protected data class Element(val id: Long, val parentId: Long?)

    private class Node(var id: Long, val children: MutableList<Node> = mutableListOf())

    private data class Params(val roots: List<Long>, val map: Map<Long, Node>)

    @Throws(JSONException::class)
    fun calculateLevels(): Map<Long, Int> {
        val elements = loadElements()
        val params = buildTree(elements)
        return computeLevels(params)
    }

    private fun buildTree(elements: List<Element>): Params {
        val map = mutableMapOf<Long, Node>()
        val roots = mutableListOf<Long>()
        elements.forEach { element ->
            val parentId = element.parentId
            // A null or -1 parent marks a root. No node is created for a root here; it only gets
            // one when another element names it as its parent.
            if (parentId == null || parentId == -1L) {
                roots.add(element.id)
            } else {
                // Nodes are created on first mention, as parent or child, so a child may come
                // before its parent in the list.
                val parent = map[parentId] ?: Node(parentId)
                val node = map[element.id] ?: Node(element.id)
                parent.children.add(node)
                map[parentId] = parent
                map[element.id] = node
            }
        }
        return Params(roots, map)
    }

    // Breadth-first walk from each root; a node's level is its depth below that root.
    private fun computeLevels(params: Params): Map<Long, Int> {
        val paramsMap = params.map
        return params.roots.flatMap { root ->
            val parent = paramsMap[root]
            val queue = LinkedList<Node>().apply {
                addAll(parent?.children ?: mutableListOf())
            }
            var levelCount = 0
            var currentLevel = 0
            var current = 0
            val result = mutableListOf<Pair<Long, Int>>().apply {
                add(root to levelCount)
            }
            while (queue.isNotEmpty()) {
                // When current reaches currentLevel, the previous level has been drained and the
                // queue holds exactly the next level. For example, root 1 with children 2 and 3,
                // where 2 has child 4, gives 1→0, 2→1, 3→1, 4→2.
                if (current == currentLevel) {
                    levelCount++
                    currentLevel = queue.size
                    current = 0
                }
                current++
                val child = queue.remove()
                result.add(child.id to levelCount)
                queue.addAll(child.children)
            }
            result
        }.toMap()
    }

    @Throws(JSONException::class)
    protected abstract fun loadElements(): List<Element>
}
