/*
 * Shows a dialog where the user picks an integer between min and max. Callers set min, max, label
 * and default before the dialog is shown, and onViewCreated copies them into the picker. Picker
 * changes are tracked in current, and OK reports that value through the Listener.
 */
package com.evberio.fitsw.fragment.utility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import com.evberio.fitsw.databinding.DialogCustomNumberPickerBinding

class CustomNumberPickerDialogFragment : DialogFragment() {
    private lateinit var binding: DialogCustomNumberPickerBinding
    var min = 0
    var max = 100
    var label = ""
    var default = 0

    /**
     * This default copies every new picker value into current; replacing it stops current from
     * following the picker, and OK would then report only the default.
     */
    var valueChangedListener: NumberPicker.OnValueChangeListener? = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
        current = newVal
    }
    var listener: Listener? = null
    var current = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCustomNumberPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.picker.maxValue = max
        binding.picker.minValue = min
        binding.tvLabel.text = label
        binding.picker.setOnValueChangedListener(valueChangedListener)
        // Setting the value from code doesn't fire the change listener, so current is synced by
        // hand on the next line.
        binding.picker.value = default
        current = default

        binding.btnOk.setOnClickListener {
            // The dialog isn't dismissed here; the listener has to close it.
            listener?.onFinished(current)
        }
    }

    interface Listener {
        fun onFinished(value:Int)
    }

    override fun onStart() {
        super.onStart()
        // Sizes the dialog window to its content instead of the theme's default width.
        dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
