/*
 * Collects video and article details through chained setters and packs them into an Intent that
 * opens BrightcoveFullScreenVideoActivity. Each setter stores one field and returns this same
 * builder, so setters can be called in any order before build. Fields never set are still written
 * as extras: null for the strings, the video and the author list, and 0 for the order and score
 * numbers. build reads the fields when it is called, so setter calls made afterwards only affect
 * later builds.
 */
package app.ads2;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.solrodor.news.ui.video.brightcove.BrightcoveFullScreenVideoActivity;
import com.jaltevio.model.Author;

import java.util.List;

import app.common.AuthorNameFormatter;

public class VideoIntentBuilder {
  private Parcelable video;
  private String videoId;
  private String articleShortId;
  private String videoAdId;
  private String topicName;
  private String videoTitle;
  private String articleHeadline;
  private String articleUrl;
  private List<Author> authors;
  private String tagsList;
  private int orderInParent;
  private long preRollScore;

  /**
   * Each field goes under a fixed string key, and the reader of the Intent must use exactly these
   * strings, including "pre_roll_scor". The author list is not sent as a list: it is flattened by
   * AuthorNameFormatter.join into one comma-separated string under "author".
   */
  public Intent build(Context context) {
    Intent intent = new Intent(context, BrightcoveFullScreenVideoActivity.class);
    intent.putExtra("extra_video_id", videoId).putExtra("video", video)
        .putExtra("video_title",videoTitle)
        .putExtra("article_short_id", articleShortId)
        .putExtra("article_headline",articleHeadline)
        .putExtra("order_in_parent",orderInParent)
        .putExtra("topic_name", topicName)
        .putExtra("video_ad_id", videoAdId)
        .putExtra("article_url",articleUrl)
        .putExtra("tags_list",tagsList)
        .putExtra("pre_roll_scor",preRollScore)
        .putExtra("author", AuthorNameFormatter.join(authors, ","));
    return intent;
  }

  public VideoIntentBuilder setArticleHeadline(String s) {
    this.articleHeadline = s;
    return this;
  }

  public VideoIntentBuilder setArticleShortId(String r) {
    this.articleShortId = r;
    return this;
  }

  public VideoIntentBuilder setArticleUrl(String v) {
    this.articleUrl = v;
    return this;
  }

  /**
   * Only the list reference is kept and the join happens in build, so changes made to the list
   * before build show up in the extra.
   */
  public VideoIntentBuilder setAuthors(List<Author> authors) {
    this.authors = authors;
    return this;
  }
  public VideoIntentBuilder setTagsList(String v) {
    this.tagsList = v;
    return this;
  }
  public VideoIntentBuilder setOrderInParent(int i) {
    this.orderInParent = i;
    return this;
  }
  public VideoIntentBuilder setPreRollScore(long l) {
    this.preRollScore = l;
    return this;
  }

  public VideoIntentBuilder setVideoTitle(String s) {
    this.videoTitle = s;
    return this;
  }
  public VideoIntentBuilder setTopicName(String s) {
    this.topicName = s;
    return this;
  }

  public VideoIntentBuilder setVideo(Parcelable video) {
    this.video = video;
    return this;
  }

  public VideoIntentBuilder setVideoAdId(String videoAdId) {
    this.videoAdId = videoAdId;
    return this;
  }

  public VideoIntentBuilder setVideoId(String videoId) {
    this.videoId = videoId;
    return this;
  }
}
