/*
 * Copies a bounded subset of a source mail database into a target database. It attaches the source
 * file to the target connection and runs `INSERT INTO ... SELECT ... FROM source.<table>`
 * statements, so rows never pass through Java objects. `transfer` first copies each requested
 * table (minus `immutableEntities`), filtered by account through a `WhereClause`. It then copies
 * the most recent mail entity references per account and folder, and from those the messages,
 * threads, contents, attachments and related rows. Id lists flow between steps as comma-joined SQL
 * fragments read back from the target. Each step checks a `ShrinkTerminationCondition`, and the
 * source is always detached at the end.
 */
package ru.pelraro.logic.shrink;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.table.DatabaseTableConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.data.cmd.database.taxi.Address;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.sqlitehelper.SqliteDatabases;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.logic.karma.DeleteActionEntity;
import ru.pelraro.logic.karma.KarmaWhitelist;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NewMailPush;
import ru.pelraro.utils.TimeProvider;

@LogConfig(logTag = "TransferImpl", logLevel = Level.D)
public class TransferImpl implements Transfer<TransferResult, SqliteHelper> {

	private static final Log log = Log.getLog(TransferImpl.class);
	/**
	 * Tables excluded from the generic per-table copy; each of them is instead filled by one of
	 * the reference-driven copy steps below, which select rows by message, thread or content ids.
	 */
	private static final Set<Class<?>> immutableEntities = new LinkedHashSet<Class<?>>();
	/**
	 * Filter rule per table for the generic copy; any requested table not listed here falls back
	 * to `WhereClause.EMPTY` and is copied in full.
	 */
	private static final Map<Class<?>, WhereClause> whereClauses;

	static {
		immutableEntities.add(MailMessage.class);
		immutableEntities.add(MailMessageContent.class);
		immutableEntities.add(MailThread.class);
		immutableEntities.add(MailThreadRepresentation.class);
		immutableEntities.add(Attach.class);
		immutableEntities.add(AttachLink.class);
		immutableEntities.add(AttachCloud.class);
		immutableEntities.add(AttachCloudStock.class);
		immutableEntities.add(AttachMoney.class);
		immutableEntities.add(SmartReply.class);
		immutableEntities.add(Address.class);
		immutableEntities.add(OrderItemImpl.class);
		immutableEntities.add(MailEntityReference.class);

		whereClauses = new HashMap<>();
		whereClauses.put(MailBoxFolder.class, WhereClause.FOR_ACCOUNTS);
		whereClauses.put(PushFilterEntity.class, WhereClause.FOR_ACCOUNTS);
		whereClauses.put(PushFilterActionEntity.class, WhereClause.FOR_PUSH_FILTERS);
		whereClauses.put(Filter.class, WhereClause.FOR_ACCOUNTS);
		whereClauses.put(FilterCondition.class, WhereClause.FOR_FILTER_CONDITIONS);
		whereClauses.put(SendMessagePersistParamsImpl.class, WhereClause.FOR_ACCOUNTS);
		whereClauses.put(NewMailPush.class, WhereClause.FOR_NEW_PUSH);
		whereClauses.put(AttachPersistInfo.class, WhereClause.FOR_SEND_ATTACH_INFO);
		whereClauses.put(RemovedAttachedFileIndex.class, WhereClause.FOR_SEND_REMOVE_ATTACH_INDEX);
		whereClauses.put(DeleteActionEntity.class, WhereClause.FOR_ACCOUNT_KARMA_ACTION_LAST_DAYS);
		whereClauses.put(KarmaWhitelist.class, WhereClause.FOR_ACCOUNTS);
		whereClauses.put(Alias.class, WhereClause.FOR_ACCOUNTS);
		whereClauses.put(MetaThread.class, WhereClause.FOR_ACCOUNTS);
	}

	/**
	 * Maximum number of message references and of thread references copied per folder; 0 would
	 * mean no LIMIT clause at all.
	 */
	private final int limit;
	/**
	 * Requested tables minus `immutableEntities`, in the iteration order of the set passed in.
	 */
	private final List<Class<?>> entities;
	/**
	 * Supplies the clock and retention period used for the karma delete-action cutoff.
	 */
	private final TransferParams params;
	private final Context context;


	/**
	 * Uses a per-folder reference limit of 100.
	 */
	public TransferImpl(Set<Class<?>> entitySet, TransferParams params, Context context) {
		this(100, entitySet, params, context);
	}

	TransferImpl(int limit, Set<Class<?>> entitySet, TransferParams params, Context context) {
		this.limit = limit;
		this.entities = new ArrayList<>(entitySet);
		// Drops tables that the reference-driven steps copy themselves, so they are not copied
		// twice or copied unfiltered.
		this.entities.removeAll(immutableEntities);
		this.params = params;
		this.context = context;
	}

	@Override
	public TransferResult transfer(SqliteHelper source, SqliteHelper target, ShrinkTerminationCondition condition) {
		attachSource(source, target);
		try {
			// Must run before the referenced copy, which relies on tables such as folders already
			// existing in the source while only reading ids from it.
			TransferResult result = copyImmutableEntities(source, target, condition);
			if (!TransferResult.isOk(result)) {
				return result;
			}
			return copyReferencedEntities(source, target, condition);
		} catch (Exception e) {
			log.w("Transfer failed: ", e);
			return new TransferResult.Failed(e);
		} finally {
			detachSource(target);
		}
	}

	/**
	 * Makes the source tables reachable from the target connection under the schema name `source`,
	 * which `buildInsertSql` hard-codes in its FROM clause.
	 */
	private void attachSource(SqliteHelper source, SqliteHelper target) {
		final String path = source.getContext().getDatabasePath(source.getDatabaseName()).getAbsolutePath();
		// Opens the source helper before its file is attached, so the file at that path exists and
		// is in its current schema.
		source.getReadableDatabase();
		if (target != null) {
			SQLiteDatabase targetDb = target.getWritableDatabase();
			// Relaxes durability on the target for the duration of the bulk copy; `detachSource`
			// switches these back.
			targetDb.execSQL("PRAGMA synchronous = OFF");
			// `journal_mode` is set through a query and the returned cursor is closed at once,
			// since only the side effect is needed.
			targetDb.rawQuery("PRAGMA journal_mode = MEMORY", null).close();
			targetDb.execSQL("ATTACH DATABASE '" + path + "' AS source");
		}
	}

	/**
	 * Reverses `attachSource`: removes the `source` schema and restores `synchronous = ON` and the
	 * `DELETE` journal mode on the target.
	 */
	private void detachSource(SqliteHelper target) {
		if (target != null) {
			SQLiteDatabase targetDb = target.getWritableDatabase();
			targetDb.execSQL("DETACH source");
			targetDb.execSQL("PRAGMA synchronous = ON");
			targetDb.rawQuery("PRAGMA journal_mode = DELETE", null).close();
		}
	}

	/**
	 * Works in two passes. All id lists are read from the source first, then every table is
	 * inserted inside one target transaction, so an interruption or a failing insert rolls back
	 * the whole phase.
	 */
	private TransferResult copyImmutableEntities(SqliteHelper source, SqliteHelper target, ShrinkTerminationCondition condition) throws TransferException, InterruptedException {
		Map<Class<?>, String> whereIdentifiersMapping = new HashMap<>();

		final Cursor cursor = selectAccountIds(source);
		// Produces quoted account ids, e.g. accounts a and b become `"a", "b"`, ready for `IN
		// (...)` lists.
		final String accountIds = joinIds(cursor, EntityIdConverter.QUOTED_STRING);

		for (Class<?> clazz : entities) {
			log.d("Transfer immutable entity " + clazz);
			checkCondition(condition);
			WhereClause clause = whereClauseFor(clazz);
			// For `EMPTY` tables this stores null, which `EMPTY.formulate` ignores.
			whereIdentifiersMapping.put(clazz, clause.prepareWhereIdentifiers(source, accountIds, params));
		}

		final SQLiteDatabase db = target.getWritableDatabase();
		db.beginTransaction();
		try {
			// Iterates a `HashMap`, so tables are inserted in hash order rather than in the order
			// of `entities`.
			for (Map.Entry<Class<?>, String> entry : whereIdentifiersMapping.entrySet()) {
				Class<?> clazz = entry.getKey();
				checkCondition(condition);

				// The limit 0 means every matching row is copied.
				executeInsert(clazz, target, whereClauseFor(clazz).formulate(entry.getValue()), 0);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return new TransferResult.Ok();
	}

	/**
	 * Returns the registered clause for the class, or `EMPTY` when the class has none.
	 */
	private WhereClause whereClauseFor(Class<?> clazz) {
		WhereClause result = WhereClause.EMPTY;
		if (whereClauses.containsKey(clazz)) {
			result = whereClauses.get(clazz);
		}
		return result;
	}

	/**
	 * Converts a negative answer from the condition into an `InterruptedException`, which
	 * `transfer` turns into a Failed result.
	 */
	private void checkCondition(ShrinkTerminationCondition condition) throws InterruptedException {
		if (!condition.canContinue()) {
			throw new InterruptedException();
		}
	}

	/**
	 * Builds one WHERE clause per account and folder for messages and for threads and copies at
	 * most `limit` references for each. It then reads the copied references back from the target
	 * to drive the copies of messages, thread representations and the messages of those threads,
	 * and finishes with `removeStaleRows`.
	 */
	private TransferResult copyReferencedEntities(SqliteHelper source, SqliteHelper target, ShrinkTerminationCondition condition) throws TransferException, InterruptedException {
		final Cursor cursor = selectAccountIds(source);
		final SQLiteDatabase targetWritable = target.getWritableDatabase();

		List<String> messageInsertWhereClause = new ArrayList<>();
		List<String> threadInsertWhereClause = new ArrayList<>();

		try {
		// The condition is checked once per account, not per folder.
		while (cursor.moveToNext()) {
			//check for each account whether we can terminate
			checkCondition(condition);
			final String account = cursor.getString(0);

			final Cursor folderCursor = selectFolderIds(source, account);
			while (folderCursor.moveToNext()) {
				final long folder = folderCursor.getLong(0);
				// Each folder yields a message clause and a thread clause, so a source with 2
				// accounts of 3 folders each gives 6 clauses in each list.
				messageInsertWhereClause.add(buildEntityQuery(account, folder, MailEntityType.MESSAGE));
				threadInsertWhereClause.add(buildEntityQuery(account, folder, MailEntityType.THREAD));
			}
			folderCursor.close();
		}
		} finally {
			cursor.close();
		}

		// Both reference lists are inserted in one transaction, so an interruption leaves no
		// partial set of references.
		targetWritable.beginTransaction();
		try {
			checkCondition(condition);
			//copy references
			insertRows(MailEntityReference.class, target, messageInsertWhereClause, limit);
			insertRows(MailEntityReference.class, target, threadInsertWhereClause, limit);
			targetWritable.setTransactionSuccessful();
		} finally {
			targetWritable.endTransaction();
		}

		// Reads from the target what was just inserted, giving account → message ids to copy.
		final Map<String, String> messageReferences = selectMessageReferences(target);
		copyMessages(target, messageReferences);

		final Map<String, String> threadReferences = selectThreadReferences(target);
		// Must run before `copyMessagesOfThreads`, which reads the thread ids from the copied
		// `mail_thread_representation` rows.
		copyThreadRepresentations(source, target, threadReferences);
		// Adds the messages belonging to the kept threads, beyond those referenced directly by
		// folder.
		copyMessagesOfThreads(source, target);

		// Despite the name, this copies the remaining dependent tables; it must follow every
		// message copy, because it keys everything on the messages now in the target.
		return removeStaleRows(target, condition);
	}

	/**
	 * Copies rows that depend on the messages and threads now in the target. Contents, smart
	 * replies and addresses are keyed by message id and account. Attachment tables are keyed by
	 * content id, and threads and order items by the thread ids from `mail_thread_representation`.
	 */
	private TransferResult removeStaleRows(SqliteHelper target, ShrinkTerminationCondition condition) throws TransferException, InterruptedException {
		final SQLiteDatabase targetWritable = target.getWritableDatabase();
		checkCondition(condition);
		final Map<String, String> messageAccounts = selectMessageAccounts(target);
		// Content rows are matched on the same `_id` and account as their message.
		copyMessageContents(target, messageAccounts);

		// Read after contents are copied, so only contents of kept messages are listed; note this
		// reads the `id` column rather than `_id`.
		final String messageContents = selectMessageContentIds(target);
		final String messageThreads = collectThreadIds(target);
		copySmartReplies(target, messageAccounts);
		copyAddresses(target, messageAccounts);

		// Attachment, thread and order item inserts share one transaction, so an interruption here
		// rolls all of them back together.
		targetWritable.beginTransaction();
		try {
			checkCondition(condition);
			copyAttaches(target, messageContents);
			copyAttachLinks(target, messageContents);
			copyAttachMoney(target, messageContents);
			copyAttachClouds(target, messageContents);
			copyAttachCloudStocks(target, messageContents);

			copyThreads(target, messageThreads);
			// Receives the thread id list, matched against the `mail_thread` column.
			copyOrderItems(target, messageThreads);
			targetWritable.setTransactionSuccessful();
		} finally {
			targetWritable.endTransaction();
		}

		return new TransferResult.Ok();
	}


	/**
	 * Runs one INSERT per clause with the same limit, so the limit applies per clause, i.e. per
	 * folder, not to the total.
	 */
	private <T> void insertRows(Class<T> clazz, SqliteHelper target, List<String> messageInsertWhereClause, int limit) throws TransferException {
		for (String clause : messageInsertWhereClause) {
			executeInsert(clazz, target, clause, limit);
		}
	}

	private void copyThreads(SqliteHelper target, String messageThreads) throws TransferException {
		executeInsert(MailThread.class, target, this.buildWhere("id IN (" + messageThreads + ")"), 0);
	}

	/**
	 * Reads thread ids from the target's copied thread representations; used both to fetch
	 * messages of threads and to copy the thread rows.
	 */
	private String collectThreadIds(SqliteHelper target) {
		final Cursor cursor = target.getReadableDatabase().rawQuery("SELECT mail_thread FROM mail_thread_representation", null);
		return joinIds(cursor, EntityIdConverter.INT);
	}

	/**
	 * Maps source `_id` values of threads in one account to their `id` values, e.g. references
	 * with `_id` 5 and 8 yield the matching `id` list such as `12, 40`.
	 */
	private String selectThreadIds(SqliteHelper source, String account, String threads) {
		final Cursor cursor = source.getReadableDatabase().rawQuery("SELECT id FROM mail_thread WHERE account = \"" + account + "\" " +
				"AND _id IN (" + threads + ")", null);
		return joinIds(cursor, EntityIdConverter.INT);
	}

	/**
	 * Runs on whatever helper it is given; `copyMessagesOfThreads` passes the source, since the
	 * `mail_thread` rows are not yet in the target at that point.
	 */
	private Map<String, String> mapThreadIdsByAccount(SqliteHelper target, String messageThreads) {
		final String query = "SELECT _id, account FROM mail_thread WHERE id IN (" + messageThreads + ")";
		final Cursor cursor = target.getReadableDatabase().rawQuery(query, null);
		return collectIdsByKey(cursor, EntityIdConverter.QUOTED_SECOND_STRING, EntityIdConverter.QUOTED_STRING);
	}

	/**
	 * Example for account a, folder 7 and `MESSAGE`: `WHERE (account = "a") AND (container_id = 7)
	 * AND (container_type = 'FOLDER'-value) AND (entity_type = 'MESSAGE') ORDER BY sort_token
	 * DESC`.
	 */
	private String buildEntityQuery(String account, long folderId, MailEntityType entityType) {
		final String accountClause = "account = \"" + account + "\"";
		final String idClause = "container_id = " + folderId;
		final String typeClause = "container_type = '" + MailEntityContainerType.FOLDER + "'";
		final String entityClause = "entity_type = '" + entityType + "'";
		// The outbox is ordered ascending and every other folder descending, which decides which
		// rows fall within the LIMIT.
		final OrderBy orderBy = MailBoxFolder.isOutbox(folderId) ? OrderBy.ascending("sort_token") : OrderBy.descending("sort_token");
		return this.buildWhere(accountClause, idClause, typeClause, entityClause) + " " + orderBy.toSql();
	}

	/**
	 * The map keys are already quoted accounts, so `account = "a"` can be built without adding
	 * quotes.
	 */
	private void copyMessages(SqliteHelper target, Map<String, String> messageReferences) throws TransferException {
		final Set<Map.Entry<String, String>> entries = messageReferences.entrySet();
		for (Map.Entry<String, String> entry : entries) {
			final String idsClause = "_id IN (" + entry.getValue() + ")";
			final String accountClause = "account = " + entry.getKey();
			executeInsert(MailMessage.class, target, this.buildWhere(accountClause, idsClause), 0);
		}
	}

	/**
	 * Translates kept thread ids to source `_id` values per account, then copies every source
	 * message whose `mail_thread_id` is in that list for the same account.
	 */
	private void copyMessagesOfThreads(SqliteHelper source, SqliteHelper target) throws TransferException {
		String messageThreads = collectThreadIds(target);

		//convert mail_thread ids to their sqlite _id representations, grouped by account
		Map<String, String> threads = mapThreadIdsByAccount(source, messageThreads);
		//perform insert
		for (Map.Entry<String, String> entry : threads.entrySet()) {
			final String idsClause = "mail_thread_id IN (" + entry.getValue() + ")";
			final String accountClause = "account = " + entry.getKey();
			executeInsert(MailMessage.class, target, this.buildWhere(accountClause, idsClause), 0);
		}
	}

	/**
	 * Account keys arrive quoted and are stripped because `selectThreadIds` adds its own double
	 * quotes; the values are source `_id` lists of referenced threads.
	 */
	private void copyThreadRepresentations(SqliteHelper source, SqliteHelper target, Map<String, String> threadReferences) throws TransferException {
		for (Map.Entry<String, String> entry : threadReferences.entrySet()) {
			final String account = entry.getKey();
			final String threads = entry.getValue();
			final String threadIds = selectThreadIds(source, stripQuotes(account), threads);
			final String threadIdsClause = "mail_thread IN (" + threadIds + ")";
			executeInsert(MailThreadRepresentation.class, target, buildWhere(threadIdsClause), 0);
		}
	}

	private void copyMessageContents(SqliteHelper target, Map<String, String> messageContents) throws TransferException {
		final Set<Map.Entry<String, String>> entries = messageContents.entrySet();
		for (Map.Entry<String, String> entry : entries) {
			final String idsClause = "_id IN (" + entry.getValue() + ")";
			final String accountClause = "account = " + entry.getKey();
			executeInsert(MailMessageContent.class, target, this.buildWhere(accountClause, idsClause), 0);
		}
	}

	private void copyAttaches(SqliteHelper target, String messageContents) throws TransferException {
		executeInsert(Attach.class, target, this.buildWhere("mMessageContent_id IN (" + messageContents + ")"), 0);
	}

	/**
	 * Filters on the `mail_thread` column; it is called with the thread id list, not a content id
	 * list.
	 */
	private void copyOrderItems(SqliteHelper target, String messageContents) throws TransferException {
		executeInsert(OrderItemImpl.class, target, this.buildWhere("mail_thread IN (" + messageContents + ")"), 0);
	}

	/**
	 * Copies smart replies whose `message_id` is one of the kept message ids for the same account.
	 */
	private void copySmartReplies(SqliteHelper target, Map<String, String> messageAccounts) throws TransferException {
		final Set<Map.Entry<String, String>> entries = messageAccounts.entrySet();
		for (Map.Entry<String, String> entry : entries) {
			final String idsClause = "message_id IN (" + entry.getValue() + ")";
			final String accountClause = "account = " + entry.getKey();
			executeInsert(SmartReply.class, target, this.buildWhere(accountClause, idsClause), 0);
		}
	}

	/**
	 * Same per-account selection as `copySmartReplies`, keyed on the `msg_id` column.
	 */
	private void copyAddresses(SqliteHelper target, Map<String, String> messageAccounts) throws TransferException {
		final Set<Map.Entry<String, String>> entries = messageAccounts.entrySet();
		for (Map.Entry<String, String> entry : entries) {
			final String idsClause = "msg_id IN (" + entry.getValue() + ")";
			final String accountClause = "account = " + entry.getKey();
			executeInsert(Address.class, target, this.buildWhere(accountClause, idsClause), 0);
		}
	}

	private void copyAttachLinks(SqliteHelper target, String messageContents) throws TransferException {
		executeInsert(AttachLink.class, target, this.buildWhere("messageContent_id IN (" + messageContents + ")"), 0);
	}

	private void copyAttachClouds(SqliteHelper target, String messageContents) throws TransferException {
		executeInsert(AttachCloud.class, target, this.buildWhere("messageContent IN (" + messageContents + ")"), 0);
	}

	private void copyAttachCloudStocks(SqliteHelper target, String messageContents) throws TransferException {
		executeInsert(AttachCloudStock.class, target, this.buildWhere("messageContent IN (" + messageContents + ")"), 0);
	}

	private void copyAttachMoney(SqliteHelper target, String messageContents) throws TransferException {
		// Also copies every row whose `message_content` is NULL, not only those tied to kept
		// contents.
		executeInsert(AttachMoney.class, target, this.buildWhere("message_content IN (" + messageContents + ") OR message_content IS NULL"), 0);
	}

	private String selectMessageContentIds(SqliteHelper target) {
		final Cursor cursor = target.getReadableDatabase().rawQuery("SELECT id FROM mail_message_content", null);
		return joinIds(cursor, EntityIdConverter.INT);
	}

	private Map<String, String> selectMessageReferences(SqliteHelper target) {
		return selectEntityReferences(target, MailEntityType.MESSAGE);
	}

	private Map<String, String> selectThreadReferences(SqliteHelper target) {
		return selectEntityReferences(target, MailEntityType.THREAD);
	}

	/**
	 * Returns quoted account → comma list of quoted entity ids, e.g. rows (m1, a), (m2, a) give
	 * `{"a" → "m1", "m2"}` with quotes kept on both sides.
	 */
	private Map<String, String> selectEntityReferences(SqliteHelper target, MailEntityType entityType) {
		final String query = "SELECT entity_id, account FROM mail_entity_reference WHERE entity_type = \"" + entityType + "\"";
		final Cursor cursor = target.getReadableDatabase().rawQuery(query, null);
		return collectIdsByKey(cursor, EntityIdConverter.QUOTED_SECOND_STRING, EntityIdConverter.QUOTED_STRING);
	}

	/**
	 * Groups all messages now in the target by quoted account, for the content, smart reply and
	 * address copies.
	 */
	private Map<String, String> selectMessageAccounts(SqliteHelper target) {
		Cursor cursor = target.getReadableDatabase().rawQuery("SELECT _id, account FROM mail_message", null);
		return collectIdsByKey(cursor, EntityIdConverter.QUOTED_SECOND_STRING, EntityIdConverter.QUOTED_STRING);
	}

	/**
	 * Each row's key and value are produced by the two converters and appended per key in row
	 * order. An empty cursor gives an empty map. The cursor is always closed here, so callers must
	 * not reuse it.
	 */
	private static Map<String, String> collectIdsByKey(Cursor cursor, EntityIdConverter keyConverter, EntityIdConverter valueConverter) {
		Map<String, StringBuilder> result = new HashMap<>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				final String key = keyConverter.convert(cursor);
				final String id = valueConverter.convert(cursor);
				appendId(result, key, id);
			}
		}
		cursor.close();

		final Map<String, String> finalResult = new HashMap<>();
		for (Map.Entry<String, StringBuilder> entry : result.entrySet()) {
			finalResult.put(entry.getKey(), entry.getValue().toString());
		}

		return finalResult;
	}

	/**
	 * The first id for a key starts a new builder; later ids are appended after `", "`, producing
	 * SQL-ready lists like `1, 2, 3`.
	 */
	private static void appendId(Map<String, StringBuilder> result, String key, String id) {
		StringBuilder builder = result.get(key);
		if (builder == null) {
			result.put(key, new StringBuilder(id));
		} else {
			builder.append(", ").append(id);
		}
	}

	/**
	 * Joins the converted first column of every row with `", "`, e.g. rows 3, 7, 9 give `3, 7, 9`.
	 * An empty cursor gives an empty string, and the cursor is closed before returning.
	 */
	private static String joinIds(Cursor cursor, EntityIdConverter entityIdConverter) {
		StringBuilder builder = new StringBuilder();
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			builder.append(entityIdConverter.convert(cursor));
			while (cursor.moveToNext()) {
				builder.append(", ").append(entityIdConverter.convert(cursor));
			}
		}
		cursor.close();
		return builder.toString();
	}

	/**
	 * Returns an open cursor; callers either pass it to `joinIds`, which closes it, or close it
	 * themselves.
	 */
	private Cursor selectAccountIds(SqliteHelper source) {
		return source.getReadableDatabase().rawQuery("SELECT _id FROM accounts", null);
	}

	private Cursor selectFolderIds(SqliteHelper source, String account) {
		return source.getReadableDatabase().rawQuery("SELECT _id FROM folder WHERE account = \"" + account + "\"", null);
	}

	/**
	 * Wraps each fragment in parentheses and joins them with AND, e.g. (`a`, `b`) gives `WHERE (a)
	 * AND (b)`; no arguments give an empty string.
	 */
	private String buildWhere(String... literal) {
		StringBuilder where = new StringBuilder();
		if (literal.length > 0) {
			where.append("WHERE (");
			where.append(literal[0]);
			where.append(")");
			for (int i = 1; i < literal.length; i++) {
				where.append(" AND (");
				where.append(literal[i]);
				where.append(")");
			}
		}
		return where.toString();
	}

	/**
	 * Resolves the table name from the entity class through ORMLite and runs one INSERT ...
	 * SELECT. Any failure, including SQL errors, is rethrown as a `TransferException` naming the
	 * class.
	 */
	private <T> void executeInsert(Class<T> clazz, SqliteHelper target, String where, int limit) throws TransferException {
		final SQLiteDatabase db = target.getWritableDatabase();
		try {
			db.execSQL(buildInsertSql(db, DatabaseTableConfig.extractTableName(target.getConnectionSource().getDatabaseType(), clazz), where, limit));
		} catch (Exception e) {
			//just wrap exception with its info
			throw new TransferException(clazz, e);
		}
	}

	/**
	 * The column list comes from the target table, so only columns the target has are copied and
	 * the source table must contain all of them. Example: `INSERT INTO t (a, b) SELECT a, b FROM
	 * source.t WHERE (...) LIMIT 100`.
	 */
	private String buildInsertSql(SQLiteDatabase db, String tableName, String where, int limit) {
		Set<String> fieldNames = SqliteDatabases.getColumnNames(db, tableName);

		//instead of using insert or iterator on a cursor, we can write raw insert statement
		return "INSERT INTO `" +
				tableName + "` (" + TextUtils.join(", ", fieldNames) + ")" + " " +
				"SELECT " + TextUtils.join(", ", fieldNames) +
				" FROM source.`" + tableName + "` " + where + (limit > 0 ? " LIMIT " + limit : "");
	}

	/**
	 * Removes one leading and one trailing single or double quote, e.g. `"acc"` becomes `acc`; a
	 * lone quote becomes an empty string, and null or empty input is returned unchanged.
	 */
	private String stripQuotes(String raw) {
		if (TextUtils.isEmpty(raw)) {
			return raw;
		}
		final int start = isQuote(raw.charAt(0)) ? 1 : 0;
		final int end = isQuote(raw.charAt(raw.length() - 1)) ? raw.length() - 1 : raw.length();
		if (start >= end) {
			return "";
		}
		return raw.substring(start, end);
	}

	private boolean isQuote(char c) {
		return c == '"' || c == '\'';
	}

	/**
	 * Input for the delete-action filter; `retentionPeriod` is subtracted from `timeProvider`'s
	 * current milliseconds, so it must be in the same unit.
	 */
	public static class TransferParams {

		private final TimeProvider timeProvider;
		private final long retentionPeriod;

		public TransferParams(TimeProvider timeProvider, long retentionPeriod) {
			this.timeProvider = timeProvider;
			this.retentionPeriod = retentionPeriod;
		}

		public TimeProvider getTimeProvider() {
			return timeProvider;
		}

		public long getRetentionPeriod() {
			return retentionPeriod;
		}
	}

	private static class OrderBy {

		static final OrderBy unsorted = new OrderBy("", Sort.NONE);

		private enum Sort {
			ASC, DESC, NONE
		}

		static OrderBy ascending(String column) {
			return new OrderBy(column, Sort.ASC);
		}

		static OrderBy descending(String column) {
			return new OrderBy(column, Sort.DESC);
		}

		private final String column;
		private final Sort direction;

		/**
		 * Produces e.g. `ORDER BY sort_token DESC`, or an empty string for `NONE`.
		 */
		String toSql() {
			return direction != Sort.NONE ? "ORDER BY " + column + " " + direction.name(): "";
		}

		private OrderBy(String column, Sort direction) {
			this.column = column;
			this.direction = direction;
		}
	}

	/**
	 * Table filters applied in two steps: `prepareWhereIdentifiers` reads an id list from the
	 * source before the insert transaction starts, and `formulate` turns that list into the WHERE
	 * clause used by the INSERT.
	 */
	private enum WhereClause {
		/**
		 * Copies the whole table: no identifiers and no WHERE clause.
		 */
		EMPTY {
			@Override
			String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
				return null;
			}

			@Override
			String formulate(String identifiers) {
				return "";
			}
		},
		/**
		 * Keeps rows whose `account` column is among the source accounts, using the quoted list
		 * unchanged.
		 */
		FOR_ACCOUNTS {
			@Override
			String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
				return accountIds;
			}

			@Override
			String formulate(String identifiers) {
				return "WHERE account IN (" + identifiers + ")";
			}
		},
		/**
		 * Keeps push filter actions whose `item_id` belongs to a `push_filter_item` of one of the
		 * accounts.
		 */
		FOR_PUSH_FILTERS {
			@Override
			String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
				Cursor cursor = selectIdsIfAccountExists(source, "push_filter_item", "_id", "account", accountIds);
				return joinIds(cursor, EntityIdConverter.LONG);
			}

			@Override
			String formulate(String identifiers) {
				return "WHERE item_id IN ( " + identifiers + ")";
			}
		},
		/**
		 * Keeps filter conditions whose `filter_id` matches an id in `filters_table` for the
		 * accounts, with ids quoted as strings.
		 */
		FOR_FILTER_CONDITIONS {
			@Override
			String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
				return joinIds(selectIdsIfAccountExists(source, "filters_table", "id", "account", accountIds), EntityIdConverter.QUOTED_STRING);
			}

			@Override
			String formulate(String identifiers) {
				return "WHERE filter_id IN ( " + identifiers + ")";
			}
		},
		/**
		 * Keeps only `delete_action` rows of the accounts whose `delete_date` is at or after now
		 * minus the retention period.
		 */
		FOR_ACCOUNT_KARMA_ACTION_LAST_DAYS {
			@Override
			String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
				// Example: current time 10000 and retention 3000 give the cutoff 7000, passed as a
				// bound argument to the query.
				final String dateCond = "" + (params.getTimeProvider().currentTimeMillis() - params.getRetentionPeriod());
				final Cursor cursor = source.getReadableDatabase().rawQuery("SELECT " +   "_id" + " FROM delete_action" + " WHERE account IN (" + accountIds + ")" +
						"  AND " + "delete_date" + " >= ? ", new String[]{dateCond});
				return joinIds(cursor, EntityIdConverter.INT);
			}

			@Override
			String formulate(String identifiers) {
				return "WHERE _id IN ( " + identifiers + ")";
			}
		},
		/**
		 * Keeps push entries whose `message_id` is any source message of the accounts, not only
		 * the messages kept by the reference copy.
		 */
		FOR_NEW_PUSH {
			@Override
			String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
				return joinIds(selectIdsIfAccountExists(source, "mail_message", "_id", "account", accountIds), EntityIdConverter.QUOTED_STRING);
			}

			@Override
			String formulate(String identifiers) {
				return "WHERE message_id IN ( " + identifiers + ")";
			}
		},
		/**
		 * Keeps attachment info rows whose `send_params_id` is a send-parameter row of the
		 * accounts; `FOR_SEND_REMOVE_ATTACH_INDEX` applies the same rule to its own table.
		 */
		FOR_SEND_ATTACH_INFO {
			@Override
			String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
				return joinIds(selectIdsIfAccountExists(source, "send_message_persist_parameters", "id", "account", accountIds), EntityIdConverter.LONG);
			}

			@Override
			String formulate(String identifiers) {
				return "WHERE send_params_id IN ( " + identifiers + ")";
			}
		},
		FOR_SEND_REMOVE_ATTACH_INDEX {
			@Override
			String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params) {
				return joinIds(selectIdsIfAccountExists(source, "send_message_persist_parameters", "id", "account", accountIds), EntityIdConverter.LONG);
			}

			@Override
			String formulate(String identifiers) {
				return "WHERE send_params_id IN ( " + identifiers + ")";
			}
		};

		/**
		 * Returns an open cursor over the id column for rows whose account column is in the given
		 * list; callers close it through `joinIds`.
		 */
		protected Cursor selectIdsIfAccountExists(SqliteHelper source, String localTableName, String idColumnName, String accountColumnName, String accountIds) {
			final String idQuery =
					"SELECT " + idColumnName + " " +
							"FROM " + localTableName + " " +
							"WHERE " + accountColumnName + " IN (" + accountIds + ")";
			return source.getReadableDatabase().rawQuery(idQuery, null);
		}

		// can return null, if there is nothing to add to the where condition.
		abstract String prepareWhereIdentifiers(SqliteHelper source, String accountIds, TransferParams params);

		// returns an empty string, if there is nothing to add to the where condition.
		abstract String formulate(String identifiers);
	}


	/**
	 * Formats a column of the current cursor row as an SQL literal for the `IN` lists built by
	 * `joinIds` and `collectIdsByKey`.
	 */
	private interface EntityIdConverter {
		EntityIdConverter INT = new EntityIdConverter() {
			@Override
			public String convert(Cursor cursor) {
				return Integer.toString(cursor.getInt(0));
			}
		};

		/**
		 * Wraps the first column in double quotes without escaping it.
		 */
		EntityIdConverter QUOTED_STRING = new EntityIdConverter() {
			@Override
			public String convert(Cursor cursor) {
				return "\"" + cursor.getString(0) + "\"";
			}
		};

		EntityIdConverter LONG = new EntityIdConverter() {
			@Override
			public String convert(Cursor cursor) {
				return Long.toString(cursor.getLong(0));
			}
		};

		// quotes the value of the second column
		EntityIdConverter QUOTED_SECOND_STRING = new EntityIdConverter() {
			@Override
			public String convert(Cursor cursor) {
				return "\"" + cursor.getString(1) + "\"";
			}
		};

		String convert(Cursor cursor);
	}

}
