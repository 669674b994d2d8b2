package ru.pelraro.util.analytics;

/**
 * The SQL of the connection-quality statistics (table "stats", one row per quality source with
 * the seconds spent in each quality): the rows made at creation, the query that reads them as
 * "source_quality" / seconds pairs, and the reset of every counter.
 */
final class NetworkAnalyticsContract {

    static final String[] INIT_STATEMENTS = {
            "INSERT INTO stats (manager) VALUES ('facebook_sample');",
            "INSERT INTO stats (manager) VALUES ('composite_sample');",
            "INSERT INTO stats (manager) VALUES ('hardware_sample');",
            "INSERT INTO stats (manager) VALUES ('http_sample');"
    };

    static final String SAMPLINGS_QUERY = "SELECT manager || '_poor', poor FROM stats"
            + " UNION ALL SELECT manager || '_moderate', moderate FROM stats"
            + " UNION ALL SELECT manager || '_good', good FROM stats"
            + " UNION ALL SELECT manager || '_excellent', excellent FROM stats;";

    static final String RESET_STATS = "UPDATE stats SET poor = 0, moderate = 0, good = 0, excellent = 0;";

    private NetworkAnalyticsContract() {
    }
}
