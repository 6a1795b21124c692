package com.evberio.fitsw.utils

import android.graphics.drawable.BitmapDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The stepper as a layout inflates it (the exercise set inputs' item_input_iet row). */
@RunWith(RobolectricTestRunner::class)
class IntegerEditTextTest {

    @Test
    fun stepsFromTheTypedValueAndNotBelowZero() {
        val stepper = IntegerEditText(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        stepper.etInteger.setText("7")
        stepper.ibIncrement.performClick()
        assertEquals("8", stepper.etInteger.text.toString())
        // An empty field counts as zero, and zero is the floor.
        stepper.etInteger.setText("")
        stepper.ibDecrement.performClick()
        assertEquals("0", stepper.etInteger.text.toString())
        stepper.ibIncrement.performClick()
        stepper.ibDecrement.performClick()
        stepper.ibDecrement.performClick()
        assertEquals("0", stepper.etInteger.text.toString())
        // The two buttons show their signs, each its own image.
        assertFalse((stepper.ibIncrement.drawable as BitmapDrawable).bitmap.sameAs((stepper.ibDecrement.drawable as BitmapDrawable).bitmap))
    }

    @Test
    fun aStepperMadeInCodeStepsToo() {
        val stepper = IntegerEditText(RuntimeEnvironment.getApplication())
        stepper.etInteger.setText("2")
        stepper.ibIncrement.performClick()
        assertEquals("3", stepper.etInteger.text.toString())
    }
}
