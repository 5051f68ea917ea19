/*
 * Supplies the detail pages' fragments by position and each page's tab title from a parallel list.
 */
package com.welrito.welrito_kotlin.ui.detail.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 详情页媒体的分页适配器：每页一个Fragment，titles为TabLayout的标签文字。
 */
class CoomentPagerAdapter(fm: FragmentManager, private val titles: List<String>, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The fragments and titles lists are indexed alike, so entry i of one must match entry i of
     * the other.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * The page count comes from fragments only; a titles list shorter than it throws when
     * TabLayout asks for a missing title.
     */
    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
