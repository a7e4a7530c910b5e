/*
 * Serves pager pages from the fragments list and commits fragment transactions directly when the
 * fragment the base class restores is not the one the list holds. saveState returns null, so the
 * pager keeps no saved fragment state to restore. getItemPosition and destroyItem both check the
 * current list, so fragments dropped from it are reported as POSITION_NONE and removed outright.
 */
package tv.danmaku.ijk.media.player.adapter

import android.os.Parcelable
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import tv.danmaku.ijk.media.player.PhotoFragment
import tv.danmaku.ijk.media.player.VideoFragment

class VideoPhotoPagerAdapter : FragmentPagerAdapter {

    var fragments: List<Fragment> = ArrayList()
    private var mFragmentManager: FragmentManager? = null

    constructor(fm: FragmentManager, fragments: List<Fragment>) : super(fm) {
        this.mFragmentManager = fm
        this.fragments = fragments
    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun getItem(position: Int): Fragment {
        return fragments.get(position)
    }

    /**
     * The base class may return a cached fragment found by its own tag. If that is not the list's
     * fragment at this position, the list's fragment is added under its own tag and committed at
     * once.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val obj = super.instantiateItem(container, position)
        val fragment = obj as Fragment
        val hasFragment = fragments.get(position)
        if (fragment == hasFragment) {
            return fragment
        } else {
            val tag: String
            when (hasFragment) {
                is VideoFragment -> {
                    tag = hasFragment.getFragmentTag()
                }
                else -> {
                    // The list must hold only VideoFragment or PhotoFragment; any other type fails
                    // this cast.
                    tag = (hasFragment as PhotoFragment).getFragmentTag()
                }
            }
            mFragmentManager?.beginTransaction()?.add(container.id, hasFragment, tag)
                ?.commitNowAllowingStateLoss()
            return hasFragment
        }
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the pager destroy the item and request it again, for example after
        // fragments is replaced.
        return if (((obj as Fragment).isAdded) && fragments.contains(obj)) {
            fragments.indexOf(obj)
        } else POSITION_NONE
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        // Fragments still in the list are detached by the base class; fragments no longer listed
        // are removed with an immediate commit.
        if (fragments.contains(fragment)) {
            super.destroyItem(container, position, obj)
        } else {
            mFragmentManager?.beginTransaction()?.remove(fragment)
                ?.commitNowAllowingStateLoss()
        }
    }

}
