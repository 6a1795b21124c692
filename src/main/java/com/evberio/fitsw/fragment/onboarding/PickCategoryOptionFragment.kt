/*
 * Shows one category's options as radio buttons and reports the choice to registered listeners.
 * The category comes from the fragment arguments written by newInstance and is read in onCreate;
 * onViewCreated then builds the buttons through setOptions, giving each button its option's index
 * as id. Each check in the group looks up the option by that index and sends it to every
 * listener's onOptionSelected; the Next button sends the last selection to onFinish, or shows a
 * toast if none has been picked. Listeners hear nothing unless added through registerObserver.
 */
package com.evberio.fitsw.fragment.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.evberio.fitsw.databinding.FragmentPickCategoryOptionBinding
import com.evberio.fitsw.model.revamped.Category
import com.evberio.fitsw.model.revamped.CategoryOption
import com.evberio.fitsw.utils.Utils

class PickCategoryOptionFragment : Fragment() {
    private lateinit var binding:FragmentPickCategoryOptionBinding
    /**
     * Listeners are called in the order registered; one added twice is called twice.
     */
    private val observers = arrayListOf<OnFinishedListener>()
    private var category:Category? = null
    /**
     * Holds the last option checked; stays null until a button is checked, which the Next button
     * relies on.
     */
    private var selected:CategoryOption? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            category = it.getParcelable(CATEGORY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  {
        binding = FragmentPickCategoryOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must follow onCreateView, since setOptions writes to the binding.
        setOptions(category)

        // Radio button ids are the option indices set in setOptions
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            selected = category?.let {
                    // A missing category or options list gives a null selection, and then no
                    // listener is told.
                    if (it.options != null) {
                        it.options!![checkedId]
                    } else {
                        null
                    }
                }

            selected?.let {
                notifySelected(it)
            }
        }

        binding.btnNext.setOnClickListener {
            selected?.let { 
                notifyFinished(it)
            } ?: run {
                // Nothing is sent to listeners when no option has been checked yet.
                Toast.makeText(context,"Please select an option.", Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Does nothing for a null category.
     */
    fun setOptions(category: Category?){
        category?.let {
            binding.tvCategory.text = it.name
            // Old buttons are removed first, so calling again with another category does not stack
            // options.
            binding.radioGroup.removeAllViews()

            // Side margins use Utils.getPixelValue's result for 30, while the top and bottom
            // margins of 20 are passed as raw pixels.
            val pad = Utils.getPixelValue(30, context)

            // A category with null options still gets its title, with an empty group.
            val options = it.options ?: listOf()

            options.forEachIndexed { i, option ->
                val button = RadioButton(context)
                button.text = option.name
                button.id = i

                val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                lp.setMargins(pad, 20, pad, 20)
                button.layoutParams = lp

                binding.radioGroup.addView(button)
            }
        }
    }

    /**
     * Should be called before the user picks, since earlier picks are not replayed to late
     * listeners.
     */
    fun registerObserver(observer: OnFinishedListener) {
        observers.add(observer)
    }

    fun notifySelected(selectedOption:CategoryOption){
        observers.forEach { it.onOptionSelected(selectedOption) }
    }

    fun notifyFinished(selectedOption:CategoryOption){
        observers.forEach { it.onFinish(selectedOption) }
    }

    interface OnFinishedListener {
        fun onOptionSelected(selectedOption:CategoryOption)
        fun onFinish(selectedOption:CategoryOption)
    }


    companion object {
        @JvmStatic
        fun newInstance(category: Category): PickCategoryOptionFragment {
            val fragment = PickCategoryOptionFragment()
            val args = Bundle()
            args.putParcelable(CATEGORY, category)
            fragment.arguments = args
            return fragment
        }

        /**
         * Argument key shared by newInstance and onCreate.
         */
        const val CATEGORY = "category"
    }
}
