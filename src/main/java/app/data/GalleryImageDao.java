/*
 * Stores and reads the images of a gallery, one row per image, linked to the gallery both by its
 * prefixed text ID and by its raw numeric row ID. insertImages filters a list down to image
 * entries, gives each one its position and inserts it through insertImage. getByParentId reads a
 * gallery's images back in that order. The static createTable and upgradeTable handle the schema.
 */
package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.jaltevio.model.ContentType;
import com.jaltevio.model.ImageContentType;
import com.alsazo.remote.model.content.ContentImage;

import io.reactivex.Observable;

import java.util.LinkedList;
import java.util.List;

import app.cache2.MirrorDatabaseHelper;
import common.CommonUtils;

/**
 * Database access object offering operations on the gallery image table.
 */
public class GalleryImageDao {
    private final MirrorDatabaseHelper database;

    public GalleryImageDao(MirrorDatabaseHelper helper) {
        this.database = helper;
    }

    /**
     * Declared to throw Exception so the method reference fits the RxJava filter predicate.
     */
    private static boolean isImage(ContentImage contentImage) throws Exception {
        String type = contentImage.getType();
        return ContentType.IMAGE.matches(type);
    }

    /**
     * Adapter that matches the subscriber's lambda in insertImages, with the gallery ID fixed for
     * every pair.
     */
    private void insertPairedImage(CompositeId gallery_id, Pair<ContentImage, Integer> p) throws Exception {
        insertImageAt(p, gallery_id);
    }

    public static void createTable(SQLiteDatabase oldDb) {
        // parent_id holds the gallery's prefixed text ID and is used for lookups. parent_fk_id
        // holds its numeric row ID for the cascading foreign key.
        oldDb.execSQL("CREATE TABLE gallery_image_content_type (_id INTEGER  PRIMARY KEY AUTOINCREMENT , parent_id TEXT , order_in_parent INTEGER , caption TEXT , alt_text TEXT , image_credit TEXT , width INTEGER , height INTEGER , crop_name TEXT , url TEXT , parent_fk_id INTEGER  NOT NULL, FOREIGN KEY(parent_fk_id) REFERENCES photo_gallery_content_type(_id)  ON DELETE CASCADE);");
    }

    /**
     * Only versions below 28 rebuild the table, and their rows are lost; later versions keep it
     * unchanged.
     */
    public static void upgradeTable(SQLiteDatabase oldDb, int oldVersion, int newVersion) {
        if (oldVersion < 28) {
            oldDb.execSQL("DROP TABLE IF EXISTS gallery_image_content_type");
            createTable(oldDb);
        }
    }

    private CompositeId insertImageAt(Pair<ContentImage, Integer> p, CompositeId composite_id) {
        ContentImage contentImage = p.first;
        int position = p.second;
        return insertImage(contentImage, composite_id, position);
    }

    public long countAll() {
        return DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "gallery_image_content_type");
    }

    /**
     * Maps the current cursor row to an image. Alt text and crop name are read here even though
     * insertImage does not write them.
     */
    protected ImageContentType readImageType(Cursor c) {
        ImageContentType content = new ImageContentType();
        content.setAltText(c.getString(c.getColumnIndex("alt_text")));
        content.setImageCredit(c.getString(c.getColumnIndex("image_credit")));
        content.setWidth(c.getInt(c.getColumnIndex("width")));
        content.setHeight(c.getInt(c.getColumnIndex("height")));
        content.setCaption(c.getString(c.getColumnIndex("caption")));
        content.setCropName(c.getString(c.getColumnIndex("crop_name")));
        content.setUrl(c.getString(c.getColumnIndex("url")));
        return content;
    }

    /**
     * The ID must be the gallery's prefixed string, since it is compared with the text parent_id
     * column. An empty or null ID returns an empty list without querying.
     */
    public List<ImageContentType> getByParentId(String parentId) {
        List<ImageContentType> images = new LinkedList<>();
        if (TextUtils.isEmpty(parentId)) {
            return images;
        }
        Cursor c = this.database.getReadableDatabase().query("gallery_image_content_type",
                null, "parent_id =  ? ", new String[]{parentId},
                null, null, "order_in_parent ASC");
        if (CommonUtils.hasRows(c)) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                ImageContentType image = readImageType(c);
                if (image != null) {
                    images.add(image);
                }
                c.moveToNext();
            }
        }
        CommonUtils.closeCursor(c);
        return images;
    }

    /**
     * Inserts through the helper's writable database, not a caller's one. If parentId has an empty
     * prefix, getPrefixedId gives null and parent_id is stored as null, so getByParentId cannot
     * find the row.
     */
    public CompositeId insertImage(ContentImage image, CompositeId parentId, int order) {
        ContentValues values = new ContentValues(8);
        values.put("parent_id", parentId.getPrefixedId());
        values.put("parent_fk_id", parentId.rawId);
        values.put("order_in_parent", order);
        values.put("caption", image.getCaption());
        values.put("image_credit", image.getImageCredit());
        values.put("width", image.getWidth());
        values.put("height", image.getHeight());
        values.put("url", image.getUrl());
        long id = database.getWritableDatabase().insert("gallery_image_content_type", null, values);
        return new CompositeId(id, "GALLERY_IMAGE_");
    }

    /**
     * Inserts the images of a list into the table in order, skipping entries that are not images
     * and numbering the ORDER IN PARENT values of the inserted rows from 0.
     *
     * @param portraitImages a nonnull List of ContentImages
     * @param gid The parent ID of the inserted objects
     */
    public void insertImages(List<ContentImage> portraitImages, CompositeId gid) {
        // Positions are counted after filtering, so for [image, video, image] the two images get
        // order 0 and 1. blockingSubscribe runs the inserts on the calling thread and returns only
        // after the last one.
        Observable.fromIterable(portraitImages)
                .filter(GalleryImageDao::isImage)
                .zipWith(Observable.range(0, Integer.MAX_VALUE), Pair::new)
                .blockingSubscribe(p -> insertPairedImage(gid, p));
    }
}
