package com.solrodor.news.ui.topic.main.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.podcasts.ui.PodcastListFragment
import app.teaser2.TopicFragment
import com.jaltevio.model.ContentType2
import com.jaltevio.model.Taco
import pager.CacheableFragmentStatePagerAdapter

/**
 * One page per selected topic ('taco'): each page is the topic's teaser list, or its podcast grid
 * for a podcast topic, titled with the topic's name for the tab strip.
 */
internal class TacosPagerAdapter(fragmentManager: FragmentManager) :
    CacheableFragmentStatePagerAdapter(fragmentManager) {

    private val tacos = mutableListOf<Taco>()

    /**
     * Replaces the pages with one for each of [tacos], in order.
     */
    fun setTacos(tacos: List<Taco>) {
        this.tacos.clear()
        this.tacos.addAll(tacos)
        notifyDataSetChanged()
    }

    fun getTaco(position: Int): Taco = tacos[position]

    override fun getCount(): Int = tacos.size

    override fun getItem(position: Int): Fragment =
        if (ContentType2.parse(tacos[position].type) == ContentType2.PodcastType) PodcastListFragment.newInstance(tacos[position].key)
        else TopicFragment.newInstance(tacos[position].key)

    override fun getPageTitle(position: Int): CharSequence? = tacos[position].name
}
