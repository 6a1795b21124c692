/*
 * Compound numeric input that inflates a layout holding a text field and two image buttons into
 * this LinearLayout, then wires the buttons to step the field's integer value. Each constructor
 * runs the same init, which must bind etInteger before the button listeners can read it. Both
 * listeners treat an empty field as 0, and decrement stops at 0.
 */
package com.evberio.fitsw.utils

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import com.evberio.fitsw.R

class IntegerEditText : LinearLayout {
    lateinit var etInteger: EditText
    lateinit var ibIncrement: ImageButton
    lateinit var ibDecrement: ImageButton

    constructor(context: Context?) : super(context!!) {
        init(context)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        // Attaches the inflated children to this view, so the findViewById calls below can find
        // them.
        inflate(context, R.layout.integer_edit_text_view, this)
        setEditText()
        setIncrement()
        setDecrement()
    }

    private fun setEditText() {
        etInteger = findViewById(R.id.etIntegerValue)
        // The number class brings up a digit keyboard, and clearing the transformation method
        // below keeps the digits visible despite the password variation.
        etInteger.inputType = InputType.TYPE_CLASS_NUMBER or
                InputType.TYPE_NUMBER_VARIATION_PASSWORD
        etInteger.transformationMethod = null
        etInteger.gravity = Gravity.CENTER
    }

    private fun setIncrement() {
        ibIncrement = findViewById(R.id.imgBtnIncrement)
        ibIncrement.setOnClickListener(OnClickListener {
            if (etInteger.text.toString() == "") {
                etInteger.setText("0")
            }
            val value = Integer.parseInt(etInteger.text.toString()) + 1
            etInteger.setText(value.toString())
            etInteger.requestFocus()
        })
    }

    private fun setDecrement() {
        ibDecrement = findViewById(R.id.imgBtnDecrement)
        ibDecrement.setOnClickListener {
            if (etInteger.text.toString() == "") {
                etInteger.setText("0")
            }
            var value = Integer.parseInt(etInteger.text.toString())
            // never goes below zero
            if (value > 0) {
                // For example 3 becomes 2, while 0 is left as it is and no focus is requested.
                value -= 1
                etInteger.setText(value.toString())
                etInteger.requestFocus()
            }
        }
    }
}
