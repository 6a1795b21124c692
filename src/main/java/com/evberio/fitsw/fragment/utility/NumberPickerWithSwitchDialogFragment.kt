/*
 * Shows a dialog for picking a whole number in a range together with a two-sided switch, and
 * reports both when OK is tapped. The caller sets the public fields and listener before the view
 * is created, and onViewCreated copies them into the views. The picker's change listener keeps
 * current up to date, and OK passes current plus whether the left side is checked.
 */
package com.evberio.fitsw.fragment.utility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import com.evberio.fitsw.databinding.DialogNumberPickerWithSwitchBinding

class NumberPickerWithSwitchDialogFragment : DialogFragment() {

    private lateinit var binding: DialogNumberPickerWithSwitchBinding
    var listener: Listener? = null
    var default = 0
    var max = 100
    var min = 0
    var label = ""
    var switchLeftText = ""
    var switchRightText = ""

    /**
     * Last value chosen in the picker. It is reset to default in onViewCreated.
     */
    var current = 0
    var valueChangedListener: NumberPicker.OnValueChangeListener? =
        NumberPicker.OnValueChangeListener { picker, oldVal, newVal -> current = newVal }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DialogNumberPickerWithSwitchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nutritionChangeSwitch.left.text = switchLeftText
        binding.nutritionChangeSwitch.right.text = switchRightText

        binding.picker.maxValue = max
        binding.picker.minValue = min
        binding.tvLabel.text = label
        binding.picker.setOnValueChangedListener(valueChangedListener)
        // A value set from code does not fire OnValueChangeListener, so current is assigned by
        // hand to match it.
        binding.picker.value = default
        current = default

        binding.btnOk.setOnClickListener {
            // This handler does not dismiss the dialog; closing it is up to the listener.
            listener?.onFinished(current, binding.nutritionChangeSwitch.left.isChecked)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Sizes the window to wrap its content. When the fragment is not shown as a dialog, dialog
        // is null and nothing happens.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    interface Listener {

        fun onFinished(value: Int, isLeftSelected: Boolean)
    }
}
