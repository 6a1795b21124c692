/*
 * Shows a dialog with four share buttons that post an achievement's text and image through
 * MediaSharingUtil. newInstance packs the text and image links into the arguments, and onCreate
 * copies them into text and images. Each click launches a coroutine on the main thread. That
 * coroutine shows the progress bar, starts the matching share, waits for its job and then hides
 * the bar. onStop cancels any share still running.
 */
package com.evberio.fitsw.fragment.utility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.DialogShareContentBinding
import com.evberio.fitsw.model.achievements.ShareableImageLinks
import com.evberio.fitsw.utils.MediaSharingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class AchievementSharingDialogFragment : DialogFragment(), View.OnClickListener {
   private lateinit var binding: DialogShareContentBinding
   /**
    * Null when no links were passed, in which case every button shares with an empty link.
    */
   var images: ShareableImageLinks? = null
   var text: String = ""
   /**
    * Main.immediate starts the coroutine at once when a click arrives on the main thread, so the
    * progress bar appears before the share begins. onStop cancels only the children, so the scope
    * stays open for clicks after the dialog is shown again.
    */
   private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate)

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      val arguments = arguments
      if (arguments != null) {
         text = arguments.getString(TEXT) ?: ""
         images = arguments.getParcelable(IMAGES)
      }
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      binding = DialogShareContentBinding.inflate(inflater, container, false)
      return binding.root
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      binding.btnFacebook.setOnClickListener(this)
      binding.btnInstagram.setOnClickListener(this)
      binding.btnMore.setOnClickListener(this)
      binding.btnTwitter.setOnClickListener(this)
   }

   override fun onClick(v: View?) {
      // Without an activity, requireActivity inside the coroutine would throw, so the click is
      // dropped.
      if (activity == null) {
         return
      }
      coroutineScope.launch {
         binding.progressBar.visibility = View.VISIBLE
         val job = when (v?.id) {
            R.id.btnFacebook -> MediaSharingUtil.shareImageToFacebook(
               requireActivity(), images?.facebook ?: "", text
            )
            R.id.btnTwitter -> MediaSharingUtil.shareImageToTwitter(
               requireActivity(), images?.twitter ?: "", text
            )
            R.id.btnInstagram -> MediaSharingUtil.shareImageToInstagram(
               requireActivity(), images?.instagram ?: "", text
            )
            // Any other button shares the Instagram image through the general share sheet
            else -> MediaSharingUtil.shareImageGeneral(
               requireActivity(), images?.instagram ?: "", text
            )
         }
         // Suspends until the share job finishes, which keeps the progress bar up for the whole
         // share.
         job.join()
         binding.progressBar.visibility = View.GONE
      }
   }

   override fun onStop() {
      // Cancels every share coroutine launched from onClick that is still running when the dialog
      // stops.
      coroutineScope.coroutineContext.cancelChildren()
      super.onStop()
   }

   companion object {
      private const val IMAGES = "images"
      private const val TEXT = "text"

      @JvmStatic
      fun newInstance(text: String?, socialMedia: ShareableImageLinks?): AchievementSharingDialogFragment {
         val fragment = AchievementSharingDialogFragment()
         val bundle = Bundle()
         // A null text is stored as is, and onCreate turns a missing text into an empty string.
         bundle.putString(TEXT, text)
         bundle.putParcelable(IMAGES, socialMedia)
         fragment.arguments = bundle
         return fragment
      }
   }
}
