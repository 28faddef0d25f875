package com.alsazo.remote.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Processes a URL into a domain (without the 'www.') and an article id.
 */
public class ArticleUrlProcessor {

    /**
     * Matches URLs that already start with a scheme.
     */
    private static final Pattern PATTERN_SCHEMA = Pattern
            .compile("^\\w+://.*");

    /**
     * Matches the last run of digits in a path.
     */
    private static final Pattern PATTERN_ARTICLE_ID = Pattern
            .compile("(\\d+)(?!.*\\d)");

    // Used for express article ids, whose article IDs don't appear last.
    private static final Pattern PATTERN_ARTICLE_ID_EXPRESS = Pattern
            .compile("(\\d{3,})");

    private static final String TAG = "ArticleUrlProcessor";

    private String articleId;
    private String urlDomain; // Domain without the 'www.' prefix

    /**
     * General constructor from URI
     * @param url the full URI
     * @param hostMain the main domain name whose article ids are parsed as express ids
     */
    public ArticleUrlProcessor(String url, final String hostMain) {
        final long t1 = System.currentTimeMillis();
        try {
            // The scheme must be added before parsing. "example.com/a/1" would otherwise parse
            // with a null host and the whole string as the path.
            url = validateSchema(url);
            final URI uri = new URI(url);
            this.urlDomain = parseHostWithoutWwwPrefix(uri.getHost());
            processArticleIdFromUrl(uri.getPath(), hostMain);
        } catch (final IllegalArgumentException | URISyntaxException exc) {
            Timber.w("Could not parse article url: %s", url);
            this.articleId = "";
            this.urlDomain = "";
        }
        Timber.d("Computed url in %s ms", System.currentTimeMillis() - t1);
    }

    protected static boolean isEmpty(final String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Extracts the article ID from express-style URLs.
     * @param path the URL path
     * @return the first run of at least three digits
     */
    private String parseArticleIdFromExpressUrl(final String path) {
        // getPath() is null for opaque URIs such as "mailto:x".
        if (path == null) {
            return "";
        }
        final Matcher matcher = PATTERN_ARTICLE_ID_EXPRESS.matcher(path);
        // The first run of three or more digits wins. For example, "/news/12/story-123456-x" gives
        // "123456" and skips "12".
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Extracts the article ID from the path.
     * @param path a URI path, typically article/[path](/)[articleId]
     * @return the last run of digits in the path
     */
    private String parseArticleIdFromRegularUrl(final String path) {
        if (path == null) {
            return "";
        }
        String lastId = "";
        final Matcher matcher = PATTERN_ARTICLE_ID.matcher(path);
        // The lookahead lets only the final digit run match, so the loop normally finds one match.
        // For example, "/news/12/story-98765" gives "98765".
        while (matcher.find()) {
            lastId = matcher.group();
        }
        return lastId;
    }

    /**
     * Host names in the URI may sometimes begin with "www." prefixes we want to ignore.
     * @param host host from the domain
     * @return the host without the prefix
     */
    private String parseHostWithoutWwwPrefix(final String host) {
        if (host == null) {
            return "";
        } else {
            return host.startsWith("www.") ? host.substring(4) : host;
        }
    }

    private void processArticleIdFromUrl(final String path, final String hostMain) {
        // Exact match after www stripping. Subdomains of hostMain, or a null hostMain, use regular
        // parsing.
        if (this.urlDomain.equals(hostMain)) {
            this.articleId = parseArticleIdFromExpressUrl(path);
        } else {
            this.articleId = parseArticleIdFromRegularUrl(path);
        }
    }

    private static String validateSchema(final String url)
        throws IllegalArgumentException {

        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("Empty url");
        }

        return !PATTERN_SCHEMA.matcher(url).matches() ?
            ("http://" + url) : url;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getDomain() {
        return urlDomain;
    }

    public boolean hasArticleId() {
        return !isEmpty(articleId);
    }

}
