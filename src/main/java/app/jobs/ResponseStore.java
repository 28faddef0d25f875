package app.jobs;

import android.database.sqlite.SQLiteDatabase;

import com.alsazo.remote.model.ArticleResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

import app.data.ArticleCacheTable;

/**
 * Keeps the fetched response of each article until its content is imported. The response is
 * written to a file of its own in the given directory; the article processing cache table maps the
 * article's prefixed table id to that file's key, so an article is pending exactly while its row is
 * there.
 */
public class ResponseStore {

    private final File directory;

    public ResponseStore(File directory) {
        this.directory = directory;
    }

    /**
     * Replaces any response stored for this article with the given one.
     */
    public void save(SQLiteDatabase db, String articleTableId, ArticleResponse response) throws IOException {
        delete(db, articleTableId);
        String key = UUID.randomUUID().toString();
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(
                new BufferedOutputStream(new FileOutputStream(fileFor(key))))) {
            out.writeObject(response);
        }
        ArticleCacheTable.saveEntry(db, articleTableId, key);
    }

    public Boolean contains(SQLiteDatabase db, String articleTableId) {
        return ArticleCacheTable.hasEntry(db, articleTableId);
    }

    /**
     * Throws AlreadyProcessedException when nothing is stored for the article any more.
     */
    public ArticleResponse getArticle(SQLiteDatabase db, String articleTableId) throws Exception {
        String key = ArticleCacheTable.getContentJsonKey(db, articleTableId);
        File file = key == null ? null : fileFor(key);
        if (file == null || !file.exists()) {
            throw new AlreadyProcessedException("No stored response for: " + articleTableId);
        }
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            return (ArticleResponse) in.readObject();
        }
    }

    public void delete(SQLiteDatabase db, String articleTableId) {
        String key = ArticleCacheTable.getContentJsonKey(db, articleTableId);
        ArticleCacheTable.deleteByArticleId(db, articleTableId);
        if (key != null) {
            fileFor(key).delete();
        }
    }

    private File fileFor(String key) {
        return new File(directory, key);
    }
}
