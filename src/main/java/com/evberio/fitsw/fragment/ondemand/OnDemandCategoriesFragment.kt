/*
 * Loads the on-demand categories into the single-choice list of the ChooseItemFragment base and,
 * when one is picked, opens OnDemandVideosFragment for it through HomeScreenActivity. The user
 * comes from PrefManager first, then from the "user" argument that newInstance writes; with
 * neither, nothing loads. The fragment registers itself as its own ChooseItemListener, so choices
 * come back to onItemsChosen as the wrapper built here, whose id is the category id. A listener on
 * the videos screen then turns a chosen video's link into the id that YouTubeVideoFragment takes.
 */
package com.evberio.fitsw.fragment.ondemand

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.fragment.app.ChooseItemFragment
import com.evberio.fitsw.fragment.workout.YouTubeVideoFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.ondemand.Video
import com.evberio.fitsw.network.repository.OnDemandRepository
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The on-demand section: the categories from the backend; a tapped one opens its videos. */
class OnDemandCategoriesFragment : ChooseItemFragment(), ChooseItemFragment.ChooseItemListener {

    private var user: User? = null
    private val disposable = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // singleSelect and the listener are set before super.onViewCreated runs, so the base
        // already has them when it sets up.
        singleSelect = true
        setListener(this)
        super.onViewCreated(view, savedInstanceState)
        user = PrefManager.getInstance(context).user ?: arguments?.getParcelable("user")
        val user = user ?: return
        // The request runs on the io scheduler and delivers on the main thread. A missing data or
        // categories list shows an empty list, and any error shows a short snackbar. The
        // subscription is kept in disposable so that onDestroyView can drop it.
        disposable.add(OnDemandRepository.getCategories(user)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                showItems(response.data?.categories.orEmpty().map { ChooseItemWrapper(it.id, it.name, it) })
            }, { Utils.showSnackbarShort(context, getString(R.string.something_went_wrong)) }))
    }

    override fun onItemsChosen(items: List<ChooseItemWrapper>) {
        // Only items[0] is read, since singleSelect allows a single choice; its id is the Int
        // category id put into the wrapper in onViewCreated.
        val videos = OnDemandVideosFragment.newInstance(user, items[0].id as Int)
        // A YouTube link plays in the YouTube video screen, given the video's id from the link.
        videos.setListener(object : OnDemandVideosFragment.Companion.ChooseVideoListener() {
            override fun onVideoChosen(video: Video) {
                val uri = Uri.parse(video.url)
                // A link whose query has v=abc gives abc. A short link ending in /abc with no v
                // parameter falls back to its last path segment, abc. A link with neither gives an
                // empty id.
                val id = uri.getQueryParameter("v") ?: uri.lastPathSegment.orEmpty()
                (videos.activity as? HomeScreenActivity)?.replaceFragment(YouTubeVideoFragment.newInstance(id), video.title.orEmpty())
            }
        })
        (activity as? HomeScreenActivity)?.replaceFragment(videos, items[0].label.orEmpty())
    }

    override fun onDestroyView() {
        // clear, rather than dispose, drops the pending request but leaves the container usable if
        // the view is created again.
        disposable.clear()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(user: User?): OnDemandCategoriesFragment =
            OnDemandCategoriesFragment().apply { arguments = Bundle().apply { putParcelable("user", user) } }
    }
}
