/*
 * Shows a full-width dialog for managing account tags. Each tag from the shared UsersViewModel is
 * drawn as a chip, and a text field with a button creates new tags. A chip's close icon deletes
 * its tag, and tapping a chip opens a color wheel whose choice is saved back as a hex string. The
 * chip group is rebuilt from scratch on every tags update, so the view model's LiveData alone
 * decides what is shown.
 */
package com.evberio.fitsw.fragment.app

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.google.android.material.chip.Chip
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.FragmentTagEditorBinding
import com.evberio.fitsw.model.revamped.user.AccountTag
import com.evberio.fitsw.viewmodel.user.UsersViewModel

class TagEditorDialogFragment : DialogFragment(), View.OnClickListener {

    private lateinit var binding: FragmentTagEditorBinding
    private lateinit var viewModel: UsersViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentTagEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnAddNewTag.setOnClickListener(this)
        // Enter key events and the IME Done action both act like a press on the add button. By
        // precedence the test reads (event present and Enter) or Done, and returning true consumes
        // the action.
        binding.tietNewTag.setOnEditorActionListener { _, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                binding.btnAddNewTag.callOnClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Scoping to the parent fragment, when there is one, makes this dialog share that
        // fragment's UsersViewModel instance, so tag changes made here reach the parent's
        // observers too.
        viewModel =
            ViewModelProvider(parentFragment ?: this).get(UsersViewModel::class.java)
        // Observing with viewLifecycleOwner stops updates once the dialog's view is destroyed.
        viewModel.tags.observe(viewLifecycleOwner) { updateTags(it) }
    }

    private fun updateTags(tags: List<AccountTag>?){
        if(tags == null) return
        // Each update carries the whole list, so clearing first keeps old chips from piling up. A
        // null list leaves the current chips in place.
        binding.tagsCG.removeAllViews()
        tags.forEach { tag ->
            val chip = createChip(tag)
            binding.tagsCG.addView(chip)
        }
    }

    private fun createChip(tag: AccountTag): Chip{
        val chip =
            layoutInflater.inflate(R.layout.material_chip_entry, binding.tagsCG, false) as Chip
        chip.text = tag.name
        // Stored colors lack the leading hash, so it is added before parsing. A value that still
        // fails to parse leaves the chip with its layout's background.
        if (tag.color != null) {
            try {
                chip.chipBackgroundColor =
                    ColorStateList.valueOf(Color.parseColor("#" + tag.color))
            } catch (e: Exception) {
            }
        }
        chip.setOnClickListener {
            showColorPicker(tag)
        }
        // Tags without an id are ignored here. After a deletion, the new list arrives through the
        // observer, which rebuilds the chips.
        chip.setOnCloseIconClickListener {
            tag.id?.let{
                viewModel.deleteTag(it)
            }
        }
        return chip
    }

    private fun showColorPicker(tag: AccountTag) {
        // A missing, empty, 000000 or unparseable color falls back to primary_blue_2 as the
        // wheel's starting point.
        val color: Int = if (tag.color != null && tag.color.toString().isNotEmpty() && tag.color != "000000") {
            try {
                Color.parseColor("#" + tag.color)
            } catch (e: IllegalArgumentException) {
                Log.d(TAG, "ShowColorPicker: $e")
                ResourcesCompat.getColor(resources, R.color.primary_blue_2, null)
            }
        } else {
            ResourcesCompat.getColor(resources, R.color.primary_blue_2, null)
        }

        ColorPickerDialogBuilder
            .with(context)
            .setTitle(getString(R.string.choose_color))
            .initialColor(color)
            .lightnessSliderOnly()
            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
            .density(10)
            .setPositiveButton(R.string.ok) { dialog, selectedColor, allColors ->
                // Drop the alpha byte so only RRGGBB is stored
                var hexColor = Integer.toHexString(selectedColor)
                // toHexString omits leading zeros, so the string reaches 8 digits only when the
                // alpha byte is 0x10 or more. For example, 0xFF3366CC gives ff3366cc, which is cut
                // to 3366cc. A shorter string is stored unchanged.
                if (hexColor.length == 8) {
                    hexColor = hexColor.substring(2)
                }
                Log.d(TAG, "updateTags: $hexColor")
                tag.id?.let { tagID ->
                    hexColor?.let { hexColor ->
                        viewModel.updateColor(tagID,hexColor)
                    }
                }
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, which -> dialog.dismiss() }
            .build()
            .show()

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btnAddNewTag -> {
                // Blank input is ignored. The field is cleared only after a tag is requested, and
                // any new chip arrives through the tags observer.
                if(!binding.tietNewTag.text.isNullOrBlank()){
                    viewModel.createTag(binding.tietNewTag.text.toString())
                    binding.tietNewTag.setText("")
                }
            }
        }
    }

   override fun onStart() {
        super.onStart()
        // Sizing the window in onStart, once the dialog exists, makes it span the screen width and
        // fit its content height.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    companion object{
        private const val TAG = "TagEditorDialogFragment"
    }
}
