/*
 * Shows an animated image in a dialog, loaded with Glide from a URL, and dismisses it when the
 * root view is tapped. The URL starts from a built-in default. onCreate replaces it with the
 * newInstance argument whenever arguments exist, and setGif can change it before the view is
 * built. onStart clears the window background so only the image layout is visible.
 */
package com.evberio.fitsw.fragment.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.evberio.fitsw.databinding.DialogFragmentGifBinding
import com.evberio.fitsw.utils.GlideApp

class GifDialogFragment : DialogFragment() {

    private lateinit var binding: DialogFragmentGifBinding

    /**
     * Used only when the fragment is created without arguments.
     */
    private var gifUrl: String? = "https://cdn.fitness-app.example/assets/img/badges/HighFive.gif"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the URL even with null, so newInstance(null) shows no image, and it overrides
        // any earlier setGif call.
        arguments?.let {
            gifUrl = it.getString(GIF_URL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentGifBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the GIF
        if (context != null && gifUrl != null) {
            GlideApp.with(requireContext()).load(gifUrl).fitCenter()
                .override(SIZE_ORIGINAL)
                .into(binding.ivGif)
        }

        // Set on click listener to just dismiss the dialog
        binding.root.setOnClickListener {
            dialog?.dismiss()
        }

    }

    /**
     * Takes effect only if called before onViewCreated, and after onCreate when arguments are
     * present.
     */
    fun setGif(url: String) {
        gifUrl = url
    }

    /**
     * When this fragment starts, make the dialog background transparent
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    companion object {
        private const val TAG = "GifDialogFragment"
        private const val GIF_URL = "gif_url"

        /**
         * Exposes newInstance as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance(gifUrl: String?) = GifDialogFragment().apply {
            arguments = Bundle().apply {
                putString(GIF_URL, gifUrl)
            }
        }
    }
}
