/*
 * Lists a client's progress pictures grouped by date, building the rows by hand inside a
 * LinearLayout from each list PicturesByDateViewModel emits. onCreate resolves the user and client
 * id from the arguments. onViewCreated gets the ViewModel, wires the add button to
 * NewPictureActivity and observes the pictures. onResume repeats the request without observing
 * what it returns. Each row opens PictureDetailActivity with the picture, the user, the client id
 * and the host screen name.
 */
package com.evberio.fitsw.fragment.app

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.picture.NewPictureActivity
import com.evberio.fitsw.activity.picture.PictureDetailActivity
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.pictures.DatedPicturesList
import com.evberio.fitsw.utils.GlideApp
import com.evberio.fitsw.viewmodel.app.PicturesByDateViewModel

/** A client's progress pictures by date (clientId null: the user's own); add one, or open one. */
class PictureFragment : BaseFragment() {

    private var user: User? = null
    private var clientId: String? = null
    /**
     * Set in onViewCreated, which the lifecycle runs before onResume, so it is initialized when
     * onResume uses it.
     */
    private lateinit var viewModel: PicturesByDateViewModel

    companion object {
        @JvmStatic
        fun newInstance(user: User?, clientId: String?) = PictureFragment().apply {
            arguments = Bundle().apply {
                putParcelable("user", user)
                putString("clientId", clientId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = arguments?.getParcelable("user")
        // An explicit clientId wins; otherwise the user's own id number is used, so a null
        // clientId means the user's own pictures. Both can end up null when no user is handed in.
        clientId = arguments?.getString("clientId") ?: user?.dataNoArray?.userIdNumber
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pictures, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this)[PicturesByDateViewModel::class.java]
        view.findViewById<View>(R.id.btnAddPicture).setOnClickListener {
            startActivity(Intent(activity, NewPictureActivity::class.java).putExtra("userData", user).putExtra("clickedClient", clientId))
        }
        viewModel.getPictures(user, clientId).observe(viewLifecycleOwner) { show(view, it) }
    }

    override fun onResume() {
        super.onResume()
        viewModel.getPictures(user, clientId)
    }

    private fun show(view: View, groups: List<DatedPicturesList>) {
        val list = view.findViewById<LinearLayout>(R.id.picturesLL)
        // Drops the rows of the previous emission so that repeated emissions do not stack
        // duplicate groups.
        list.removeAllViews()
        // With an empty list only the alternate message shows, and the loop below adds nothing.
        view.findViewById<View>(R.id.tvAlternateMessage).visibility = if (groups.isEmpty()) View.VISIBLE else View.GONE
        for (group in groups) {
            list.addView(TextView(context).apply { text = group.shortDate })
            for (picture in group.pictures) {
                val row = layoutInflater.inflate(R.layout.item_picture, list, false)
                row.findViewById<TextView>(R.id.tvCaption).text = picture.caption
                // Glide is tied to this fragment's lifecycle; a failed load shows ic_profile in
                // place of the picture.
                GlideApp.with(this).load(picture.url).error(R.drawable.ic_profile).into(row.findViewById<ImageView>(R.id.ivPicture))
                row.setOnClickListener {
                    // Fills a missing date from its group's header before sending, so the detail
                    // screen has one. This changes the picture object itself, so later taps find
                    // the date already set.
                    if (picture.shortDate == null) picture.shortDate = group.shortDate
                    startActivity(Intent(activity, PictureDetailActivity::class.java).putExtra("imgData", picture)
                        .putExtra("userData", user).putExtra("clickedClient", clientId).putExtra("hostScreen", "progressPicture"))
                }
                list.addView(row)
            }
        }
    }
}
