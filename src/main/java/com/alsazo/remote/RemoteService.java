/*
 * Builds the Retrofit client of the content API and the Moshi instance its responses are parsed
 * with. The constructor combines the OkHttp client, the base URL, RxJava 2 call adapters and a
 * Moshi converter from createMoshi, and createEndpoints then yields the Endpoints proxy.
 * createMoshi registers a polymorphic factory for content blocks and one for articles, and both
 * choose the class by the type that findDataType reads. It also adds a hand-written adapter for
 * ContentVideo, which reads and writes the nested data, attributes and links objects of a video
 * block.
 */
package com.alsazo.remote;

import com.alsazo.remote.model.ArticleResponse;
import com.alsazo.remote.model.AuthorResponse;
import com.alsazo.remote.model.ConfigResponse;
import com.alsazo.remote.model.TopicResponse;
import com.alsazo.remote.model.content.ArticleContent;
import com.alsazo.remote.model.content.ContentIgnored;
import com.alsazo.remote.model.content.ContentImage;
import com.alsazo.remote.model.content.ContentType;
import com.alsazo.remote.model.content.ContentVideo;
import com.alsazo.remote.util.GenericPolymorphicJsonAdapterFactory;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The app's content API. Responses are read with Moshi: content blocks and articles by the kind
 * in their "data.type", unknown kinds as ContentIgnored and ArticleResponse.IGNORED.
 */
public class RemoteService {

    /**
     * Each method becomes a Retrofit call against the base URL, run only when its Single is
     * subscribed.
     */
    public interface Endpoints {

        /**
         * The app config, at the URL UrlBuilder.getConfigUrl builds.
         */
        @GET
        Single<ConfigResponse> getConfig(@Url String configUrl);

        /**
         * One topic's articles, from the topic's feed URL (relative URLs resolve against the base
         * URL). With the etag of the stored copy the server may answer 304; the Result carries
         * every status code rather than failing on it.
         */
        @GET
        Single<Result<TopicResponse>> getTopic(@Header("If-None-Match") String etag, @Url String topicUrl);

        /**
         * The icon font of one icons version.
         */
        @GET("icons/{version}/icons.ttf")
        Single<ResponseBody> getIcons(@Path("version") String version);

        /**
         * One article, by its id.
         */
        @GET("articles/{id}")
        Single<ArticleResponse> getArticle(@Path("id") String articleId);

        /**
         * One author, with the bio.
         */
        @GET("authors/{id}")
        Single<AuthorResponse> getAuthor(@Path("id") String authorId);
    }

    /** The article kinds of ContentType2; any other kind is ignored. */
    private static final String[] ARTICLE_KINDS = {"article", "podcast", "horoscope", "funeral"};

    /**
     * Shared by every proxy createEndpoints makes, so all of them use the same client and
     * converters.
     */
    private final Retrofit retrofit;

    /**
     * Retrofit needs a base URL ending in a slash so that relative paths such as articles/{id}
     * resolve beneath it; build() throws IllegalArgumentException otherwise.
     */
    public RemoteService(OkHttpClient okHttpClient, String baseUrl) {
        this.retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(createMoshi()))
                .build();
    }

    public Endpoints createEndpoints() {
        return retrofit.create(Endpoints.class);
    }

    /**
     * Registers each ContentType and each article kind against the class it parses into; in both
     * factories the kind comes from findDataType.
     */
    static Moshi createMoshi() {
        GenericPolymorphicJsonAdapterFactory.Builder content =
                new GenericPolymorphicJsonAdapterFactory.Builder(ArticleContent.class)
                        .setKey(RemoteService::findDataType)
                        .setDefaultFactoryForUnKnownType(ContentIgnored::new);
        // Every ContentType value is registered, so a new enum value makes its blocks parse into
        // its class with no change here.
        for (ContentType type : ContentType.values()) {
            content.map(type.getType(), type.getContentClass());
        }

        // Built without a base class, and all four kinds map to ArticleResponse, so the kind only
        // decides whether an article is parsed or replaced by the shared IGNORED: a kind of
        // "video" yields IGNORED.
        GenericPolymorphicJsonAdapterFactory.Builder articles =
                new GenericPolymorphicJsonAdapterFactory.Builder()
                        .setKey(RemoteService::findDataType)
                        .setDefaultFactoryForUnKnownType(kind -> ArticleResponse.IGNORED);
        for (String kind : ARTICLE_KINDS) {
            articles.map(kind, ArticleResponse.class);
        }

        // The video adapter comes after the polymorphic factories, which delegate to it.
        return new Moshi.Builder()
                .add(content.build())
                .add(articles.build())
                .add((type, annotations, moshi) ->
                        type == ContentVideo.class && annotations.isEmpty() ? new ContentVideoAdapter(moshi) : null)
                .build();
    }

    /**
     * For {"data": {"type": "podcast", ...}} it returns "podcast"; an object with no data key
     * throws NullPointerException, and a type that is not a string throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static String findDataType(Map<String, Object> values) {
        Map<String, Object> data = (Map<String, Object>) values.get("data");
        return (String) data.get("type");
    }

    /**
     * ContentVideo is a Kotlin class, which Moshi's reflective adapter refuses, so it is read and
     * written here field by field.
     */
    private static final class ContentVideoAdapter extends JsonAdapter<ContentVideo> {
        private final Moshi moshi;

        ContentVideoAdapter(Moshi moshi) {
            this.moshi = moshi;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ContentVideo fromJson(JsonReader reader) throws IOException {
            // The whole block is read as a tree of maps, lists, strings and numbers, so keys can
            // be looked up in any order.
            Map<String, Object> value = (Map<String, Object>) reader.readJsonValue();
            if (value == null) {
                return null;
            }
            Map<String, Object> data = (Map<String, Object>) value.get("data");
            // data and attributes are dereferenced without a check, so a block missing either
            // throws NullPointerException; links and leadMedia may be absent.
            Map<String, Object> attributes = (Map<String, Object>) data.get("attributes");
            Map<String, Object> links = (Map<String, Object>) data.get("links");
            // leadMedia stays a map here and is converted by the ContentImage adapter of the same
            // Moshi.
            Object leadMedia = attributes.get("leadMedia");
            // readJsonValue returns JSON numbers as Double, so id and duration are taken as Number
            // and narrowed: an id of 12345 becomes 12345L, and a duration of 90.7 becomes 90.
            Number id = (Number) data.get("id");
            Number duration = (Number) attributes.get("duration");
            // A missing id becomes null and a missing duration 0; absent links give null Links.
            return new ContentVideo(new ContentVideo.Data(
                    (String) data.get("type"),
                    id == null ? null : id.longValue(),
                    new ContentVideo.Attributes(
                            (String) attributes.get("subType"),
                            (String) attributes.get("videoId"),
                            duration == null ? 0 : duration.intValue(),
                            (String) attributes.get("lanneRo"),
                            (String) attributes.get("title"),
                            leadMedia == null ? null : moshi.adapter(ContentImage.class).fromJsonValue(leadMedia)),
                    links == null ? null : new ContentVideo.Links((String) links.get("screenshotUrl"))));
        }

        @Override
        public void toJson(JsonWriter writer, ContentVideo value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            ContentVideo.Data data = value.getData();
            ContentVideo.Attributes attributes = data.getAttributes();
            // Writes the same nested shape fromJson reads: data holding type, id, attributes and
            // optional links.
            writer.beginObject().name("data").beginObject();
            writer.name("type").value(data.getType());
            writer.name("id").value(data.getId());
            writer.name("attributes").beginObject();
            writer.name("subType").value(attributes.getSubType());
            writer.name("videoId").value(attributes.getVideoId());
            writer.name("duration").value(attributes.getDuration());
            writer.name("lanneRo").value(attributes.getLanneRo());
            writer.name("title").value(attributes.getTitle());
            // The leadMedia key is always written, with its value going through the ContentImage
            // adapter; links appear only when present.
            writer.name("leadMedia");
            moshi.adapter(ContentImage.class).toJson(writer, attributes.getLeadMedia());
            writer.endObject();
            if (data.getLinks() != null) {
                writer.name("links").beginObject()
                        .name("screenshotUrl").value(data.getLinks().getScreenshotUrl())
                        .endObject();
            }
            // Closes data, then the outer object, matching the two objects opened above.
            writer.endObject().endObject();
        }
    }
}
