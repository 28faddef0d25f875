package app.discovery

import featurediscovery.FeatureDiscovery
import featurediscovery.FlavorConfig
import android.app.Activity
import android.os.Bundle
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.jaltevio.model.Taco
import logging.Logger

class AddTopicFeatureDiscovery(prefs: FlavorConfig) : FeatureDiscovery(FeatureType.ADD_TOPIC.id, prefs) {

    override fun show(activity: Activity) {
        Logger.log("Show FeatureDiscoveryAddTopic")
        // Only valid from a TopicDetailActivity, since any other activity fails this cast. The
        // hint counts as displayed only when the activity showed its tooltip.
        if ((activity as TopicDetailActivity).showAddTopicTooltip()) {
            super.display()
        }
    }

    /**
     * A missing bundle or topic counts as not added, so the discovery can still show.
     */
    override fun shouldShow(activity: Activity, arguments: Bundle?): Boolean =
            super.shouldShow(activity, arguments) && arguments.readTaco()?.isSelected != true

    companion object {
        @JvmStatic
        fun toBundle(taco: Taco?): Bundle {
            return Bundle().apply {
                taco?.let {
                    putParcelable("topic", it)
                }
            }
        }

        private fun Bundle?.readTaco(): Taco? {
            return this?.getParcelable("topic")
        }
    }
}
