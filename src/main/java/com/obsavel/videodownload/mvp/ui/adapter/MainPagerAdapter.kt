/*
 * Serves a fixed list of fragments to a pager through FragmentStatePagerAdapter. saveState returns
 * null, so this adapter stores no fragment state. instantiateItem swaps in the listed fragment
 * when the base class returns a different one, and adds it at once. destroyItem removes at once
 * any fragment no longer listed. getItemPosition gives POSITION_NONE for fragments that are
 * unadded or unlisted.
 */
package com.obsavel.videodownload.mvp.ui.adapter

import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

@Suppress("DEPRECATION")
class MainPagerAdapter (fragmentManager: FragmentManager,
    fragments: List<Fragment>,
) : FragmentStatePagerAdapter(fragmentManager) {
    private var fragments: ArrayList<Fragment> = ArrayList()
    private var fragmentManager: FragmentManager? = fragmentManager
    init {
        // Copies the elements, so later changes to the caller's list do not change the pages.
        this.fragments.clear()
        this.fragments.addAll(fragments)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = `object` as Fragment
        if (!fragments.contains(fragment)) {
            // commitNowAllowingStateLoss runs the removal synchronously, even after the host has
            // saved its state.
            fragmentManager?.beginTransaction()?.remove(fragment)?.commitNowAllowingStateLoss()
        } else {
            super.destroyItem(container, position, `object`)
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return if (((`object` as Fragment).isAdded && fragments.contains(`object`))) {
            fragments.indexOf(`object`)
        } else {
            POSITION_NONE
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var fragment = super.instantiateItem(container, position) as Fragment
        val newFragment = fragments[position]
        // Comparison uses equals, which Fragment keeps as identity.
        if (fragment != newFragment) {
            fragment = newFragment
            fragmentManager?.beginTransaction()?.add(container.id, fragment)?.commitNowAllowingStateLoss()

        }
        return fragment
    }
}
