/*
 * Orders topic identifiers by an explicit rank list. Each ConfigResponse.TopicId or Topic is
 * turned into a string key and compared by that key's rank in a map, which is built either
 * directly or from a list of topic ids. Values of other types, and keys absent from the map, throw
 * ClassCastException.
 */
package app.ordering

import app.article3.Topic
import app.data.TopicCache
import com.alsazo.remote.model.ConfigResponse

class ExplicitOrdering(private val rankMap: Map<String, Int>) : Comparator<Any> {

    constructor(valuesInOrder: List<ConfigResponse.TopicId>): this(buildRankMap(valuesInOrder))

    override fun compare(o1: Any?, o2: Any?): Int {
        // Compares by rank difference; for example, ranks 2 and 5 give -3, so the first value
        // sorts earlier.
        return rankOf(keyFor(o1)) - rankOf(keyFor(o2))
    }

    private fun rankOf(key: String?): Int {
        return rankMap[key] ?: throw ClassCastException("Cannot compare value: $key")
    }

    override fun equals(other: Any?): Boolean {
        if (other is ExplicitOrdering) {
            return rankMap == other.rankMap
        }
        return false
    }

    override fun hashCode(): Int {
        return rankMap.hashCode()
    }

    override fun toString(): String {
        return "Ordering.explicit(${rankMap.keys})"
    }

    companion object {
        private fun buildRankMap(list: List<ConfigResponse.TopicId>): Map<String, Int> {
            // toMap keeps the last index for a repeated key, so a duplicated id ranks by its final
            // position.
            return list.mapIndexed { index, obj -> rankFor(index, obj) }.toMap()
        }

        private fun rankFor(index: Int, obj: ConfigResponse.TopicId) = combinedKey(obj) to index

        private fun keyFor(obj: Any?): String? {
            // Config ids key on the group key joined with the topic key, while a Topic uses its
            // own key, so only Topics whose key matches such a joined string can be ranked.
            return when (obj) {
                is ConfigResponse.TopicId -> combinedKey(obj)
                is Topic -> topicDbKey(obj)
                else -> throw ClassCastException("Unknown object type: ${obj?.javaClass}")
            }
        }

        private fun combinedKey(topic: ConfigResponse.TopicId) = TopicCache.joinKey(topic.topicGroupKey, topic.topicKey)

        private fun topicDbKey(topic: Topic) = topic.key
    }
}
