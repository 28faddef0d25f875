/*
 * Stores photo gallery cover records in an SQLite table tied to a parent content row, and reads
 * them back with their images. Inserts run on a database the caller supplies, and reads use the
 * helper's readable database. Each row's outward id is a CompositeId made from its _id and the
 * PHOTO_GALLERY_ prefix. The image DAO is queried with that same prefixed id, so the insert and
 * read paths must build it the same way.
 */
package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jaltevio.model.PhotoGalleryContentType;
import com.alsazo.remote.model.content.ContentGallery;

import java.util.LinkedList;
import java.util.List;

import app.cache2.MirrorDatabaseHelper;
import common.CollectionUtils;
import common.CommonUtils;

public class PhotoGalleryDao {

    private final MirrorDatabaseHelper helper;
    /**
     * Image DAO queried once per gallery row, keyed by that row's prefixed CompositeId.
     */
    private final GalleryImageDao urlBuilder;

    public PhotoGalleryDao(MirrorDatabaseHelper helper, GalleryImageDao urlBuilder){
        this.helper = helper;
        this.urlBuilder = urlBuilder;
    }

    /**
     * Maps the current cursor row's id, title and cover image fields only; the thumbnail URL and
     * parent columns are not read back here.
     */
    private PhotoGalleryContentType readContentType(Cursor cursor){
        PhotoGalleryContentType contentType = new PhotoGalleryContentType();
        contentType.setGalleryId(cursor.getString(cursor.getColumnIndex("gallery_id")));
        contentType.setGalleryTitle(cursor.getString(cursor.getColumnIndex("gallery_title")));
        contentType.setCoverImageAltText(cursor.getString(cursor.getColumnIndex("gallery_cover_image_alt_text")));
        contentType.setCoverImageCaption(cursor.getString(cursor.getColumnIndex("gallery_cover_image_caption")));
        contentType.setCoverImageCredit(cursor.getString(cursor.getColumnIndex("gallery_cover_image_credit")));
        contentType.setCoverImageHeight(cursor.getInt(cursor.getColumnIndex("gallery_cover_image_height")));
        contentType.setCoverImageWidth(cursor.getInt(cursor.getColumnIndex("gallery_cover_image_width")));
        contentType.setCoverImageUrl(cursor.getString(cursor.getColumnIndex("gallery_cover_image_url")));
        return contentType;
    }

    /**
     * parent_fk_id must be non-null and is declared to cascade, so deleting a content_type row is
     * declared to delete its galleries too.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE photo_gallery_content_type (" +
                "_id INTEGER  PRIMARY KEY AUTOINCREMENT , " +
                "parent_id TEXT , " +
                "order_in_parent INTEGER , " +
                "gallery_id TEXT , " +
                "gallery_title TEXT , " +
                "gallery_cover_image_url TEXT , " +
                "gallery_cover_thumbnail_image_url TEXT , " +
                "gallery_cover_image_height INTEGER , " +
                "gallery_cover_image_width INTEGER , " +
                "gallery_cover_image_credit TEXT , " +
                "gallery_cover_image_alt_text TEXT , " +
                "gallery_cover_image_caption TEXT , " +
                "parent_fk_id INTEGER  NOT NULL, " +
                "FOREIGN KEY(parent_fk_id) REFERENCES content_type(_id)  ON DELETE CASCADE" +
                ");");
    }

    /**
     * A rebuild discards all stored galleries. Upgrading from version 27 recreates an empty table,
     * while from 28 or later nothing changes, whatever newVersion is.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases older than schema version 28 get the table recreated
        if (oldVersion < 28) {
            db.execSQL("DROP TABLE IF EXISTS photo_gallery_content_type");
            createTable(db);
        }
    }

    /**
     * Walks the cursor from its first row until past the last, attaching images to each gallery
     * before appending it; the caller closes the cursor.
     */
    private void readAllInto(List<PhotoGalleryContentType> results, Cursor cursor){
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            PhotoGalleryContentType result = readContentType(cursor);
            if(result!=null) {
                // Builds the same id shape that insertGallery returns, for example _id 7 with the
                // PHOTO_GALLERY_ prefix, so the image lookup key matches that row.
                CompositeId id = new CompositeId(cursor.getLong(cursor.getColumnIndex("_id")), "PHOTO_GALLERY_");
                result.setImages(urlBuilder.getByParentId(id.getPrefixedId()));
                results.add(result);
            }
            cursor.moveToNext();
        }
    }

    /**
     * Counts rows across every parent, not per parent.
     */
    public long count(){
        SQLiteDatabase db = helper.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, "photo_gallery_content_type");
        return count;
    }

    /**
     * Matches the numeric parent_fk_id column, not the text parent_id, so callers pass the
     * parent's raw id as a string. Every match is read with its images, but only the lowest
     * order_in_parent is returned, or null if none match.
     */
    public PhotoGalleryContentType findByParentId(String parentId){
        List<PhotoGalleryContentType> results = new LinkedList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor =  db.query("photo_gallery_content_type", null, "parent_fk_id =  ? ", new String[]{ parentId }, null, null, "order_in_parent ASC");
        if (CommonUtils.hasRows(cursor)){
            readAllInto(results, cursor);
        }
        // Closed on both paths, including when hasRows finds nothing.
        CommonUtils.closeCursor(cursor);
        return CollectionUtils.isEmpty(results) ? null : results.get(0);
    }

    /**
     * Uses the caller's database so it can share the caller's transaction. The parent's raw id
     * fills the foreign key and its prefixed form fills parent_id, and siblingOrder is the sort
     * key that findByParentId uses.
     */
    public CompositeId insertGallery(SQLiteDatabase db, ContentGallery content, CompositeId parentId, int siblingOrder) {
        ContentValues values = new ContentValues(12);
        values.put("parent_id", parentId.getPrefixedId());
        values.put("parent_fk_id", parentId.rawId);
        values.put("order_in_parent", siblingOrder);
        values.put("gallery_id", content.getId());
        values.put("gallery_title", content.getTitle());
        values.put("gallery_cover_image_url", content.getLeadMediaUrl());
        values.put("gallery_cover_thumbnail_image_url", content.getLeadMediaThumbnailUrl());
        values.put("gallery_cover_image_width", content.getLeadMediaWidth());
        values.put("gallery_cover_image_height", content.getLeadMediaHeight());
        values.put("gallery_cover_image_credit", content.getLeadMediaCredit());
        values.put("gallery_cover_image_caption", content.getLeadMediaCaption());
        // SQLiteDatabase.insert returns -1 on failure, and that value is wrapped into the returned
        // id unchanged.
        long rawId = db.insert("photo_gallery_content_type", null, values);
        return new CompositeId(rawId, "PHOTO_GALLERY_");
    }
}
