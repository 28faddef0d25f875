/*
 * Keeps a local SQLite table of topics (author, tag and configured category feeds) and converts
 * its rows to and from Topic and Taco objects. Writes go through upsertTopic, which relies on the
 * table's UNIQUE (key, category) ON CONFLICT REPLACE constraint, so an insert with an existing
 * pair overwrites that row. Keys are built as category + "_" + id, and author and tag rows use the
 * fixed categories "_authors" and "_tag". replaceTopics rebuilds the whole table while carrying
 * the selection flags over, and migrate plus createTopicsTable own the schema.
 */
package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.article3.Topic;
import app.article3.TopicBuilder;
import app.cache2.MirrorDatabaseHelper;
import app.topiccount.TopicCountEmptyCursorException;
import app.topiccount.TopicCountNullCursorException;
import app.topiccount.TopicCountSqliteException;
import app.topiccount.TopicCountZeroException;

import com.jaltevio.model.Author;
import com.jaltevio.model.ContentType2;
import com.jaltevio.model.Taco;
import com.jaltevio.model.Tag;
import com.alsazo.remote.model.ConfigResponse;

import common.CommonUtils;

import onboarding.OnboardingGroup;
import onboarding.OnboardingTopics;

import io.reactivex.Single;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

/**
 * Methods that take an SQLiteDatabase run their statements on the caller's handle, while the
 * others open a readable or writable database through dbHelper on each call.
 */
public class TopicCache {

    /**
     * Resolves to "sections_topStories", the row whose items_count updateTopStoriesCount rewrites.
     */
    public static final String topStoriesKey = TopicCache.joinKey("sections", "topStories");
    private final MirrorDatabaseHelper dbHelper;

    public TopicCache(MirrorDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Inserts only when no row with key "_authors_" + id exists, so an author row that is already
     * stored keeps its current selection flags.
     */
    public void addAuthorIfMissing(Author author, String relativeUrl) {
        if (!hasAuthorTopic(author.getId())) {
            this.insertTopic(createAuthorTopic(author.getId(), author.getName(), relativeUrl));
        }
    }

    /**
     * Returns the row id from SQLiteDatabase.replace, which is -1 if the write failed.
     */
    public long insertTopic(Topic topic) {
        final SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        final ContentValues values = newValues();
        return upsertTopic(db, values, topic);
    }

    /**
     * A null database falls back to a writable handle from dbHelper. Only items_count is changed,
     * and the logged row count is 0 when no top-stories row exists yet.
     */
    public void updateTopStoriesCount(SQLiteDatabase database, long count) {
        ContentValues values = new ContentValues(1);
        values.put("items_count", count);
        if (database == null) {
            database = this.dbHelper.getWritableDatabase();
        }
        int updatedRows = this.updateByKey(database, topStoriesKey, values);
        Logger.info("Updated top stories count: %s, rows affected: %s", count, updatedRows);
    }

    /**
     * A null or empty etag returns without writing, so this method never clears a stored etag.
     */
    public void updateEtag(SQLiteDatabase database, String key, String etag) {
        if (TextUtils.isEmpty(etag)) {
            return;
        }

        ContentValues newValue = new ContentValues(1);
        newValue.put("etag", etag);
        updateByKey(database, key, newValue);
    }

    public void setAuthorSelected(Author author, boolean isSelected) {
        this.setSelected(authorKey(author.getId()), isSelected);
    }

    /**
     * Wraps the value in double quotes for the LIKE filters built in queryAuthorTopics and
     * queryTagTopics.
     */
    private String quote(String value) {
        return "\"" + value + "\"";
    }

    /**
     * Changes user_selection on every row with this key, whatever its category.
     */
    public void setSelected(String key, boolean isSelected) {
        ContentValues values = new ContentValues(1);
        values.put("user_selection", isSelected);
        updateByKey(this.dbHelper.getWritableDatabase(), key, values);
    }

    /**
     * The order of steps matters. Selections and stored author and tag topics are read before
     * deleteAllTopics, because afterwards nothing is left to read. readSelections uses the stored
     * flags, or the incoming topics' own flags when the table is empty. Rows are rewritten
     * incoming first, then the stored author and tag topics, so a stored row with the same key and
     * category replaces the incoming one. updateSelections then writes the saved flags back onto
     * the rows that match.
     */
    public void replaceTopics(SQLiteDatabase db, List<Topic> insertTopics) {
        List<SelectionFlags> groups = readSelections(insertTopics);
        List<Topic> allTopics = this.getAllStoredTopics();
        List<Topic> allAndInsertTopics = new ArrayList<>(insertTopics);
        allAndInsertTopics.addAll(allTopics);
        this.deleteAllTopics(db);
        ContentValues values = newValues();
        for (Topic topic : allAndInsertTopics) {
            // The ContentValues object is reused for each row, so it is cleared before each topic
            // fills it.
            values.clear();
            upsertTopic(db, values, topic);
        }
        updateSelections(db, groups);
    }

    /**
     * Author topics come first and tag topics after. Both read through dbHelper rather than
     * through the handle replaceTopics was given.
     */
    private List<Topic> getAllStoredTopics() {
        List<Topic> authorTopics = getAuthorTopics();
        List<Topic> tagTopics = getAllTagTopics();
        List<Topic> allTopics = new ArrayList<>(authorTopics.size() + tagTopics.size());
        allTopics.addAll(authorTopics);
        allTopics.addAll(tagTopics);
        return allTopics;
    }

    /**
     * Capacity 16 matches the number of columns upsertTopic puts.
     */
    private static ContentValues newValues() {
        return new ContentValues(16);
    }

    private void deleteAllTopics(SQLiteDatabase db) {
        db.delete("topics", null, null);
    }

    /**
     * Deletes every stored category that is not in validCategories. The author and tag categories
     * are always kept, and the others are compared ignoring case, so "News" keeps rows stored
     * under "news".
     */
    public void removeUnknownCategories(SQLiteDatabase db, Collection<String> validCategories) {
        for (String category : getCategories()) {
            if (containsCategory(validCategories, category)) continue;
            deleteCategory(db, category);
        }
    }

    private boolean containsCategory(Collection<String> validCategories, String category) {
        if (category.equals(authorCategory()) || category.equals(tagCategory()))
            return true;

        for (String validCategory : validCategories) {
            if (validCategory.equalsIgnoreCase(category)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Targets the key "_authors_null", which is what authorKey produces when given a null id,
     * because Java string concatenation renders null as "null".
     */
    public int deleteNullAuthorTopics(SQLiteDatabase db) {
        String[] args = new String[]{authorCategory() + "_null"};
        int result = db.delete("topics", "key =? ", args);
        return result;
    }

    /**
     * Matches user_selection against "0", so rows whose user_selection is NULL are not deleted.
     */
    public int deleteUnselectedInCategory(SQLiteDatabase db, String category) {
        String selection = "category =?  AND user_selection =? ";
        String[] args = new String[]{category, String.valueOf(CommonUtils.booleanToInt(false))};
        return db.delete("topics", selection, args);
    }


    private void deleteCategory(SQLiteDatabase db, String removeCategory) {
        Logger.info("Removed all tacos with category='%s'", removeCategory);
        db.execSQL(" DELETE FROM topics WHERE category=?;", new Object[]{removeCategory});
    }

    /**
     * Returns null for an empty key, for no matching row, or when reading the row throws. The
     * exception is printed and the cursor is closed in every case.
     */
    protected Topic getTopic(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Topic topic = null;
        Cursor cursor = queryByKey(key);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    topic = readTopic(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CommonUtils.closeCursor(cursor);
            }
        }
        return topic;
    }

    public Taco getTaco(String key) {
        Topic topic = this.getTopic(key);
        return topic == null ? null : TopicCache.toTaco(topic);
    }

    public List<Topic> getAllTagTopics() {
        return queryTagTopics(false);
    }

    /**
     * Returns null when the query yields no cursor. Rows with a NULL user_selection are not
     * returned even if their default_selection is 1, because the filter tests the stored column
     * directly.
     */
    public List<Taco> getSelectedTacos() {
        List<Taco> tacos = null;
        Cursor cursor = null;
        try {
            cursor = queryRows(null, "user_selection =1 AND deprecated = 0", null, null, null, null);
            if (cursor != null) {
                tacos = readTacos(cursor);
            }
        } finally {
            CommonUtils.closeCursor(cursor);
        }

        return tacos;
    }

    public List<Topic> getAuthorTopics() {
        return queryAuthorTopics(false);
    }

    public List<Topic> getSelectedTagTopics() {
        return queryTagTopics(true);
    }

    /**
     * Every non-null topic is converted, but only topics that are selectable and not deprecated
     * are returned, whatever their user selection.
     */
    private List<Taco> queryTacos(String selection) {
        List<Taco> selected = new ArrayList<>();

        List<Topic> all = queryTopics(selection);
        int count = all.size();

        for (int i = 0; i < count; i++) {
            Topic topic;
            if ((topic = all.get(i)) != null) {

                Taco taco = toTaco(topic);
                if (topic.selectable && !topic.deprecated) {
                    selected.add(taco);
                }
            }
        }

        return selected;
    }

    /**
     * Unlike queryTopicsOrdered, this returns null rather than an empty list when no cursor is
     * produced, so callers must handle both.
     */
    public List<Topic> getSelectedTopics() {
        Cursor cursor = queryRows(null, "user_selection=1 AND deprecated = 0", null, null, null, null);
        if (cursor == null) {
            return null;
        }
        List<Topic> topics = readTopics(cursor);
        CommonUtils.closeCursor(cursor);
        return topics;
    }

    private List<Topic> queryTopics(String selection) {
        return queryTopicsOrdered(selection, null);
    }

    private List<Topic> queryTopicsOrdered(String selection, String order) {
        Cursor cursor = queryRows(null, selection, null, null, null, order);
        if (cursor == null)
            return Collections.emptyList();
        List<Topic> topics = readTopics(cursor);
        CommonUtils.closeCursor(cursor);
        return topics;
    }

    /**
     * Returns 0 on every failure path and logs a distinct error for each case: a stored count of
     * 0, no row for the key, an exception while reading, or a null cursor. For example, a missing
     * key logs TopicCountEmptyCursorException and returns 0.
     */
    public int getItemsCount(String key) {
        Cursor cursor;
        int itemsCount = 0;
        if ((cursor = queryRows(new String[]{"items_count"}, "key =? ", new String[]{key}, null, null, null)) != null) {
            try {
                try {
                    if (cursor.moveToFirst()) {
                        itemsCount = cursor.getInt(cursor.getColumnIndex("items_count"));
                        if (itemsCount == 0) {
                            Logger.error(new TopicCountZeroException(key));
                        }
                    } else {
                        Logger.error(new TopicCountEmptyCursorException(key));
                    }
                } catch (Exception exception) {
                    Logger.error(new TopicCountSqliteException(key, exception));
                }
            } finally {
                CommonUtils.closeCursor(cursor);
            }
        } else {
            Logger.error(new TopicCountNullCursorException(key));
        }
        Logger.info("Topic count for %s, is: %s", key, itemsCount);
        return itemsCount;
    }

    /**
     * Single.fromCallable defers the count query until subscription and runs it on the subscribing
     * thread.
     */
    public Single<Long> selectedAuthorTopicsCount() {
        return Single.fromCallable(() -> countSelectedAuthorTopics());
    }

    public Single<Long> selectedTagTopicsCount() {
        return Single.fromCallable(() -> countSelectedTagTopics());
    }

    public long countAllTopics() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "topics");
    }

    /**
     * Counts author rows with user_selection 0; rows whose value is NULL are not counted.
     */
    public long countUnselectedAuthorTopics() {
        return this.countUnselectedInCategory(authorCategory());
    }

    public long countNullAuthorTopics() {
        String[] args = new String[]{authorCategory() + "_null"};
        long result = DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "topics", "key =? ", args);
        return result;
    }

    public long countUnselectedTagTopics() {
        return this.countUnselectedInCategory(tagCategory());
    }

    /**
     * The shared filter compares user_selection with the string "0". SQLite's INTEGER column
     * affinity makes this match stored 0 values, but never NULL ones.
     */
    public long countUnselectedInCategory(String topicCategory) {
        String[] args = new String[]{topicCategory, String.valueOf(CommonUtils.booleanToInt(false))};
        String where = "category =?  AND user_selection =? ";
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "topics", where, args);
    }

    private long countSelectedInCategory(String topicCategory) {
        String[] args = new String[]{topicCategory, String.valueOf(CommonUtils.booleanToInt(true))};
        String where = "category =?  AND user_selection =? ";
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "topics", where, args);
    }

    /**
     * Calls nextGroup until it returns null and builds one taco list per group, in the order the
     * groups come back.
     */
    public List<List<Taco>> collectCategoryTacos(OnboardingTopics onboardingTopics) {
        ArrayList<List<Taco>> categories = new ArrayList<>();
        OnboardingGroup onboardingGroup = onboardingTopics.nextGroup();
        while (onboardingGroup != null) {
            categories.add(getTacosForCategory(onboardingGroup.getCategory()));
            onboardingGroup = onboardingTopics.nextGroup();
        }

        return categories;
    }

    /**
     * String.valueOf turns a null category into "null", and sqlEscapeString quotes and escapes the
     * value before it is put into the SQL. The match is by equality, unlike the LIKE filters used
     * for author and tag topics.
     */
    public List<Taco> getTacosForCategory(String category) {
        return queryTacos("category = " + DatabaseUtils.sqlEscapeString(String.valueOf(category)));
    }

    /**
     * Runs a distinct query on the category column, so each stored category appears once. The
     * result is empty when the table has no rows.
     */
    protected List<String> getCategories() {

        Cursor results = dbHelper.getReadableDatabase().query(
                true, // distinct
                "topics",
                new String[]{"category"},
                null, null, "category", null, null, null
        );

        List<String> categories = new ArrayList<>();
        if (results.moveToFirst()) {
            do {
                categories.add(results.getString(results.getColumnIndex("category")));
            }
            while (results.moveToNext());
        }
        CommonUtils.closeCursor(results);
        return categories;
    }

    /**
     * Stored flags win whenever any row exists, and the incoming topics are used only when the
     * table is empty.
     */
    private List<SelectionFlags> readSelections(List<Topic> supposedGroups) {
        List<SelectionFlags> storedSelections = readGroupSelections(false);
        if (storedSelections.isEmpty()) {
            return distinctGroups(supposedGroups);
        } else {
            return storedSelections;
        }
    }

    /**
     * Reads the stored flags with useDefault set to true and writes them back to the same rows
     * through updateSelections.
     */
    public void restoreGroupSelections(SQLiteDatabase database) {
        List<SelectionFlags> selections = readGroupSelections(true);
        updateSelections(database, selections);
    }

    /**
     * Any exception while counting, including one thrown by a missing cursor, makes this return
     * false.
     */
    public boolean hasKey(String key) {
        Cursor cursor;
        cursor = queryByKey(key);
        try {
            return cursor.getCount() > 0;
        } catch (Exception ex) {
            return false;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    private Cursor queryByKey(String key) {
        return queryRows(null, "key =?", new String[]{key}, null, null, null);
    }

    private boolean hasAuthorTopic(String name) {
        return hasKey(authorKey(name));
    }

    /**
     * Each update matches on key, name and category together, so a row whose name has changed
     * since the flags were read keeps its new values.
     */
    private void updateSelections(SQLiteDatabase database, List<SelectionFlags> groups) {
        for (int i = 0; i < groups.size(); i++) {
            final SelectionFlags group = groups.get(i);
            String sql = "UPDATE topics SET "
                    + "default_selection=?"
                    + " , "
                    + "selectable=?"
                    + " , "
                    + "user_selection=?"
                    + " WHERE "
                    + "key= ?"
                    + " AND "
                    + "name = ?"
                    + " AND "
                    + "category = ?" + ";";
            database.execSQL(sql, new Object[]{
                    group.getDefaultSelection(),
                    group.getSelectable(),
                    group.getSelection(),
                    group.getKey(),
                    group.getName(),
                    group.getTopicGroup()
            });
        }
    }

    /**
     * Converts each topic to SelectionFlags and keeps the first entry per key. blockingGet makes
     * the call synchronous.
     */
    private List<SelectionFlags> distinctGroups(List<Topic> supposedGroups) {
        return Observable.fromIterable(supposedGroups).map(this::toTopicGroup).distinct(SelectionFlags::getKey).toList().blockingGet();
    }


    /**
     * Entries are collected in a map under joinKey(category, key), so if two rows share that pair,
     * the later row read wins. The returned list follows the map's iteration order, not the cursor
     * order.
     */
    private List<SelectionFlags> readGroupSelections(boolean useDefault) {
        String[] columns = {
                "key",
                "user_selection",
                "selectable",
                "default_selection",
                "name",
                "category"
        };

        Cursor cursor = queryRows(columns, null, null, null, null, null);
        Map<String, SelectionFlags> selections = new HashMap<>();
        if (CommonUtils.hasRows(cursor)) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int keyIndex = cursor.getColumnIndex("key");
                String key = cursor.getString(keyIndex);
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String category = cursor.getString(cursor.getColumnIndex("category"));
                int defaultSelection = cursor.getInt(cursor.getColumnIndex("default_selection"));
                int selectable = cursor.getInt(cursor.getColumnIndex("selectable"));
                int userSelection = cursor.getInt(cursor.getColumnIndex("user_selection"));
                SelectionFlags selection = new SelectionFlags(key, name, category, defaultSelection, userSelection, selectable);
                selection.setUseDefault(useDefault);
                selections.put(joinKey(category, key), selection);
            }
        }
        CommonUtils.closeCursor(cursor);
        return new ArrayList<>(selections.values());
    }

    private Long countSelectedAuthorTopics() throws Exception {
        String category = TopicCache.authorCategory();
        return this.countSelectedInCategory(category);
    }

    private Long countSelectedTagTopics() throws Exception {
        return this.countSelectedInCategory(TopicCache.tagCategory());
    }

    public List<Topic> getSelectedAuthorTopics() {
        return queryAuthorTopics(true);
    }


    /**
     * Adding selectedOnly appends "user_selection =1", so rows with a NULL user selection are left
     * out even when their default_selection is 1.
     */
    private List<Topic> queryAuthorTopics(boolean selectedOnly) {
        String filter = "category LIKE " + quote(authorCategory());
        if (selectedOnly) {
            filter += " AND user_selection =1";
        }

        return queryTopics(filter);
    }

    private List<Topic> queryTagTopics(boolean selectedOnly) {
        String filter = "category LIKE " + quote(tagCategory());

        if (selectedOnly) {
            filter += " AND user_selection =1";
        }

        return queryTopics(filter);
    }

    private SelectionFlags toTopicGroup(Topic topic) {
        return new SelectionFlags(topic.key, topic.name, topic.category, CommonUtils.booleanToInt(topic.defaultSelection),
                CommonUtils.booleanToInt(topic.userSelection), CommonUtils.booleanToInt(topic.selectable));
    }

    private Cursor queryRows(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        return dbHelper.query("topics", projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

    /**
     * The first ad position is 7 when isApboy is set, and otherwise comes from the topic's ads
     * config. The key is category + "_" + config key. The user selection starts equal to the
     * default selection, mandatory topics become unselectable, and the etag starts as null.
     */
    public static Topic topicFromConfig(String category, ConfigResponse.GroupInfo.TopicInfo topicInfo, boolean isApboy) {
        int position = isApboy ? 7 : topicInfo.getAds().getFirstPosition();
        String topicKey = joinKey(category, topicInfo.getKey());
        return new TopicBuilder()
                .setKey(topicKey)
                .setName(topicInfo.getName())
                .setType(topicInfo.getType())
                .setCategory(category)
                .setAdPlacementFirstPosition(position)
                .setAdPlacementInterval(topicInfo.getAds().getInterval())
                .setAdId(topicInfo.getAds().getAdId())
                .setVideoAdId(topicInfo.getAds().getVideoAdId())
                .setItemsCount(topicInfo.getCount()).setRestUrl(topicInfo.getUrl())
                .setIconText(topicInfo.getIcons().getAndroid())
                .setDefaultSelection(topicInfo.getDefault())
                .setUserSelection(topicInfo.getDefault())
                .setSelectable(!topicInfo.getMandatory())
                .setDeprecated(topicInfo.getDeprecated())
                .setEtag(null)
                .build();
    }

    /**
     * Reads every row from the first to the last, moving the cursor itself, and leaves closing the
     * cursor to the caller.
     */
    private static List<Topic> readTopics(Cursor cursor) {
        List<Topic> topics = new ArrayList<>(cursor.getCount());
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            topics.add(readTopic(cursor));
        }
        return topics;
    }

    /**
     * Uses an items count of 20.
     */
    public static Topic newTagTopic(Tag tag, String restUrl) {
        return TopicCache.createTagTopic(tag, restUrl, 20);
    }

    /**
     * The key is tagKey(tag id), for example "_tag_42" for id 42. The ad ids and icon text are
     * empty strings and the topic starts unselected.
     */
    public static Topic createTagTopic(Tag tag, String restUrl, int count) {
        return new TopicBuilder()
                .setKey(tagKey(tag.getId()))
                .setName(tag.getName())
                .setType(ContentType2.ArticleType.INSTANCE.getName())
                .setCategory(tagCategory())
                .setAdId("")
                .setVideoAdId("")
                .setIconText("")
                .setUserSelection(false)
                .setRestUrl(restUrl)
                .setItemsCount(count)
                .build();
    }

    private static Topic createAuthorTopic(String id, String name, String restUrl) {
        return new TopicBuilder()
                .setKey(authorKey(id))
                .setName(name)
                .setType(ContentType2.ArticleType.INSTANCE.getName())
                .setCategory(authorCategory())
                .setAdId("")
                .setVideoAdId("")
                .setRestUrl(restUrl)
                .setItemsCount(20)
                .build();
    }

    /**
     * The user selection is resolved against default_selection by resolveSelection. A projection
     * without icon_text gives an empty string instead of a lookup at index -1.
     */
    private static Topic readTopic(Cursor cursor) {
        int userSelectionValue = readUserSelection(cursor);
        boolean defaultSelection = CommonUtils.isOne(cursor.getInt(cursor.getColumnIndex("default_selection")));
        boolean userSelection = resolveSelection(userSelectionValue, defaultSelection);
        int iconTextColumnIndex = cursor.getColumnIndex("icon_text");
        String iconText = iconTextColumnIndex != -1 ? cursor.getString(iconTextColumnIndex) : "";
        return new TopicBuilder()
                .setName(cursor.getString(cursor.getColumnIndex("name")))
                .setKey(cursor.getString(cursor.getColumnIndex("key")))
                .setType(cursor.getString(cursor.getColumnIndex("type")))
                .setDefaultSelection(defaultSelection)
                .setUserSelection(userSelection)
                .setSelectable(CommonUtils.isOne(cursor.getInt(cursor.getColumnIndex("selectable"))))
                .setAdId(readAdId(cursor))
                .setVideoAdId(cursor.getString(cursor.getColumnIndex("video_ad_id")))
                .setRestUrl(cursor.getString(cursor.getColumnIndex("rest_url")))
                .setAdPlacementFirstPosition(cursor.getInt(cursor.getColumnIndex("ad_placement_first_position")))
                .setAdPlacementInterval(cursor.getInt(cursor.getColumnIndex("ad_placement_interval")))
                .setCategory(cursor.getString(cursor.getColumnIndex("category")))
                .setItemsCount(cursor.getInt(cursor.getColumnIndex("items_count")))
                .setEtag(cursor.getString(cursor.getColumnIndex("etag")))
                .setDeprecated(CommonUtils.isOne(cursor.getInt(cursor.getColumnIndex("deprecated"))))
                .setIconText(iconText)
                .build();
    }

    /**
     * The value -1 means no stored choice, so the default applies. For example, a NULL
     * user_selection with default_selection 1 gives true, while a stored 0 gives false whatever
     * the default is.
     */
    private static boolean resolveSelection(int userSelectionValue, boolean defaultSelection) {
        return userSelectionValue == -1
                ? defaultSelection
                : CommonUtils.isOne(userSelectionValue);
    }

    // -1 when no user selection is stored
    private static int readUserSelection(Cursor cursor) {
        return !cursor.isNull(cursor.getColumnIndex("user_selection"))
                ? cursor.getInt(cursor.getColumnIndex("user_selection")) : -1;
    }

    /**
     * A NULL ad_id is read as an empty string.
     */
    private static String readAdId(Cursor cursor) {
        return !cursor.isNull(cursor.getColumnIndex("ad_id")) ? cursor.getString(cursor.getColumnIndex("ad_id")) : "";
    }

    public static String joinKey(String category, String key) {
        return category + "_" + key;
    }

    public static String tagKey(int tagId) {
        return TopicCache.joinKey(TopicCache.tagCategory(), String.valueOf(tagId));
    }

    /**
     * For example, authorKey("x") gives "_authors_x".
     */
    public static String authorKey(String authorName) {
        return TopicCache.joinKey(TopicCache.authorCategory(), authorName);
    }

    /**
     * Removes the "_authors_" prefix by its length (9 characters), so "_authors_x" becomes "x".
     * The string is not checked for that prefix first.
     */
    public static String stripAuthorPrefix(String id) {
        return id.substring((authorCategory() + "_").length());
    }

    private static String authorCategory() {
        return "_authors";
    }

    private static String tagCategory() {
        return "_tag";
    }

    public static Taco toTaco(Topic topic) {
        return new Taco.Builder()
                .setName(topic.name)
                .setKey(topic.key)
                .setType(topic.type)
                .setCategory(topic.category)
                .setAdPlacementFirstPosition(topic.adPlacementFirstPosition)
                .setAdPlacementInterval(topic.adPlacementInterval)
                .setSelected(topic.userSelection)
                .setAdId(topic.adId)
                .setVideoAdId(topic.videoAdId)
                .setItemsCount(topic.itemsCount)
                .setRestUrl(topic.restUrl)
                .setIconText(topic.iconText)
                .setEtag(topic.etag)
                .build();
    }

    /**
     * Builds tacos straight from the row, resolving the selection the same way readTopic does. The
     * cursor is left open for the caller to close.
     */
    private List<Taco> readTacos(Cursor cursor) {
        List<Taco> tacos = new ArrayList<>(cursor.getCount());
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            int userSelectionValue = readUserSelection(cursor);
            Taco taco = new Taco.Builder()
                    .setName(cursor.getString(cursor.getColumnIndex("name")))
                    .setKey(cursor.getString(cursor.getColumnIndex("key")))
                    .setType(cursor.getString(cursor.getColumnIndex("type")))
                    .setCategory(cursor.getString(cursor.getColumnIndex("category")))
                    .setAdPlacementFirstPosition(cursor.getInt(cursor.getColumnIndex("ad_placement_first_position")))
                    .setAdPlacementInterval(cursor.getInt(cursor.getColumnIndex("ad_placement_interval")))
                    .setSelected(resolveSelection(userSelectionValue, CommonUtils.isOne(cursor.getInt(cursor.getColumnIndex("default_selection")))))
                    .setAdId(readAdId(cursor))
                    .setVideoAdId(cursor.getString(cursor.getColumnIndex("video_ad_id")))
                    .setItemsCount(cursor.getInt(cursor.getColumnIndex("items_count")))
                    .setRestUrl(cursor.getString(cursor.getColumnIndex("rest_url")))
                    .setIconText(cursor.getString(cursor.getColumnIndex("icon_text")))
                    .setEtag(cursor.getString(cursor.getColumnIndex("etag")))
                    .build();
            if (taco != null) {
                tacos.add(taco);
            }
        }
        return tacos;
    }

    /**
     * Because the method is static and synchronized, calls from all instances are serialized on
     * the class. All 16 data columns are written, and the row is replaced when its key and
     * category match an existing row, so a fresh _id is assigned.
     */
    private static synchronized long upsertTopic(SQLiteDatabase db, ContentValues newValue, Topic topic) {
        final String cName = topic.name;
        newValue.put("name", cName);
        final boolean cDefaultSelection = topic.defaultSelection;
        newValue.put("default_selection", CommonUtils.booleanToInt(cDefaultSelection));
        final boolean cUserSelection = topic.userSelection;
        newValue.put("user_selection", CommonUtils.booleanToInt(cUserSelection));
        final boolean cSelectable = topic.selectable;
        newValue.put("selectable", CommonUtils.booleanToInt(cSelectable));
        final String cAdId = topic.adId;
        newValue.put("ad_id", cAdId);
        final String cAdIdVideo = topic.videoAdId;
        newValue.put("video_ad_id", cAdIdVideo);
        final String cRestUrl = topic.restUrl;
        newValue.put("rest_url", cRestUrl);
        final int cAdPlacementFirstPosition = topic.adPlacementFirstPosition;
        newValue.put("ad_placement_first_position", cAdPlacementFirstPosition);
        final int cAdPlacementInterval = topic.adPlacementInterval;
        newValue.put("ad_placement_interval", cAdPlacementInterval);
        final String cKey = topic.key;
        newValue.put("key", cKey);
        final String cCategory = topic.category;
        newValue.put("category", cCategory);
        final int cCount = topic.itemsCount;
        newValue.put("items_count", cCount);
        final boolean cDeprecated = topic.deprecated;
        newValue.put("deprecated", CommonUtils.booleanToInt(cDeprecated));
        final String cIconText = topic.iconText;
        newValue.put("icon_text", cIconText);
        final String cEtag = topic.etag;
        newValue.put("etag", cEtag);
        final String cType = topic.type;
        newValue.put("type", cType);

        return db.replace("topics", null, newValue);
    }

    /**
     * Returns the number of rows changed, which is 0 when the key is absent.
     */
    private int updateByKey(SQLiteDatabase db, String key, ContentValues newValue) {
        return db.update("topics", newValue, "key = ?", new String[]{key});
    }

    /**
     * ON CONFLICT REPLACE on (key, category) makes a plain insert with an existing pair delete the
     * old row and insert the new one.
     */
    public static void createTopicsTable(SQLiteDatabase db) {
        db.execSQL(String.format("CREATE TABLE %s (" +
                "_id INTEGER  PRIMARY KEY AUTOINCREMENT , " +
                "name TEXT , " +
                "default_selection INTEGER , " +
                "user_selection INTEGER , " +
                "selectable INTEGER , " +
                "ad_id TEXT , " +
                "video_ad_id TEXT , " +
                "rest_url TEXT , " +
                "ad_placement_first_position INTEGER , " +
                "ad_placement_interval INTEGER , " +
                "key TEXT , " +
                "category TEXT , " +
                "items_count INTEGER , " +
                "icon_text TEXT , " +
                "etag TEXT , " +
                "type TEXT , " +
                "deprecated INTEGER , " +
                " CONSTRAINT uniqueTopicAndGroup " + " UNIQUE  (key, category)  ON CONFLICT REPLACE )", "topics"));
    }

    /**
     * Versions below 28 drop and recreate the table, losing all rows and also dropping the tacos
     * table. Versions 28 and 29 only remove tracking_id, and from version 30 on nothing changes.
     */
    public static void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 28) {
            recreateTopicsTable(db);
        } else if (oldVersion < 30) {
            String tracking_id = "tracking_id";
            dropColumns(db, new String[]{tracking_id});
        }
    }

    private static void recreateTopicsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS topics");
        db.execSQL("DROP TABLE IF EXISTS tacos");
        TopicCache.createTopicsTable(db);
    }

    /**
     * Runs inside a transaction. On SQLException a warning is logged, and because the transaction
     * is never marked successful, endTransaction rolls it back. The elapsed milliseconds are
     * logged in both cases.
     */
    protected static void dropColumns(SQLiteDatabase db, String[] columns) {
        final long t = System.currentTimeMillis();
        db.beginTransaction();
        try {
            // Lists the same columns and constraint as createTopicsTable. TableMigrationHelper is
            // given this statement to define the table after the drop.
            String createStatement = String.format(
                    "CREATE TABLE %s (" +
                            "_id INTEGER  PRIMARY KEY AUTOINCREMENT , " +
                            "name TEXT , " +
                            "default_selection INTEGER , " +
                            "user_selection INTEGER , " +
                            "selectable INTEGER , " +
                            "ad_id TEXT , " +
                            "video_ad_id TEXT , " +
                            "rest_url TEXT , " +
                            "ad_placement_first_position INTEGER , " +
                            "ad_placement_interval INTEGER , " +
                            "key TEXT , " +
                            "category TEXT , " +
                            "items_count INTEGER , " +
                            "icon_text TEXT , " +
                            "etag TEXT , " +
                            "type TEXT , " +
                            "deprecated INTEGER , " +
                            " CONSTRAINT uniqueTopicAndGroup " + " UNIQUE  (key, category)  ON CONFLICT REPLACE )",
                    "topics"
            );

            TableMigrationHelper.dropColumns(
                    db,
                    createStatement,
                    "topics",
                    columns);
            db.setTransactionSuccessful();
        } catch (SQLException ignored) {
            Logger.warning("Could not drop columns: %s", Arrays.toString(columns));
        } finally {
            db.endTransaction();
        }
        Logger.info("Dropped columns in %s", System.currentTimeMillis() - t);
    }
}
