/*
 * Turns the upgrade steps a subclass registers into one Migration from oldVersion to newVersion.
 * createMigration has collectMigrations fill a new MigrationsCollector, which keeps each step as
 * an edge keyed by its starting version. findPath searches those edges breadth-first from the old
 * version, and the returned Migration runs the steps it found, in order, on one database.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the upgrade from one version to another out of the steps that subclasses collect, each
 * an edge from one version to another. The path with the fewest steps is taken.
 */
public abstract class GraphMigrationFactory {

    private final Context context;

    public GraphMigrationFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract void collectMigrations(MigrationsCollector collector);

    /**
     * @throws IllegalStateException when the collected steps lead from oldVersion to no newVersion
     */
    public Migration createMigration(int oldVersion, int newVersion) {
        // A new collector is made on each call, so the steps are collected again for every
        // migration built.
        MigrationsCollector collector = new MigrationsCollector();
        collectMigrations(collector);
        final List<Migration> steps = collector.findPath(oldVersion, newVersion);
        if (steps == null) {
            throw new IllegalStateException("No migration from " + oldVersion + " to " + newVersion);
        }
        // The steps run one after another. An exception from one stops the rest, and the steps
        // before it are not undone here.
        return new Migration() {
            @Override
            public void migrate(SQLiteDatabase database) throws SQLException {
                for (Migration step : steps) {
                    step.migrate(database);
                }
            }
        };
    }

    public static class MigrationsCollector {

        /**
         * Maps a version to the steps leaving it. Two steps from the same version both stay, and
         * findPath records whichever reaches a version first.
         */
        private final Map<Integer, List<Edge>> edges = new HashMap<>();

        public void addMigration(Migration migration, int fromVersion, int toVersion) {
            List<Edge> from = edges.get(fromVersion);
            if (from == null) {
                from = new ArrayList<>();
                edges.put(fromVersion, from);
            }
            from.add(new Edge(migration, toVersion));
        }

        List<Migration> findPath(int fromVersion, int toVersion) {
            Map<Integer, Edge> reachedBy = new HashMap<>();
            Deque<Integer> queue = new ArrayDeque<>();
            queue.add(fromVersion);
            // The start maps to null, which is where the walk back from the target stops. When
            // fromVersion equals toVersion, the path is empty and migrating does nothing.
            reachedBy.put(fromVersion, null);
            while (!queue.isEmpty()) {
                int version = queue.poll();
                if (version == toVersion) {
                    List<Migration> path = new ArrayList<>();
                    Edge edge;
                    // Walks back from the target to the start. For example, from 194 to 196,
                    // version 196 was reached from 195 and 195 from 194, so the steps 195→196 and
                    // then 194→195 are added, and reversing the list runs them in order.
                    while ((edge = reachedBy.get(version)) != null) {
                        path.add(edge.migration);
                        version = edge.fromVersion;
                    }
                    Collections.reverse(path);
                    return path;
                }
                List<Edge> next = edges.get(version);
                if (next == null) {
                    continue;
                }
                for (Edge edge : next) {
                    // The first edge to reach a version wins and each version is queued only once.
                    // Breadth-first order reaches versions by step count, so the recorded edge
                    // lies on a shortest path, and a cycle of steps cannot loop forever.
                    if (!reachedBy.containsKey(edge.toVersion)) {
                        reachedBy.put(edge.toVersion, new Edge(edge.migration, edge.toVersion, version));
                        queue.add(edge.toVersion);
                    }
                }
            }
            // The queue ran out without reaching toVersion, as for a downgrade or across a version
            // no step leaves.
            return null;
        }
    }

    private static class Edge {
        final Migration migration;
        final int toVersion;
        final int fromVersion;

        /**
         * Edges stored by addMigration carry -1 as their from-version; findPath stores a copy that
         * records the version it was reached from.
         */
        Edge(Migration migration, int toVersion) {
            this(migration, toVersion, -1);
        }

        Edge(Migration migration, int toVersion, int fromVersion) {
            this.migration = migration;
            this.toVersion = toVersion;
            this.fromVersion = fromVersion;
        }
    }
}
