package article

import com.jaltevio.model.Taco

/**
 * The id a topic is known by outside the app, such as its push-notification tag: the topic's key.
 */
fun Taco.toTopicId(): String = key
