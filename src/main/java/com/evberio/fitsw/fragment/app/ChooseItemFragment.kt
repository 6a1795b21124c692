/*
 * Shows a list of ChooseItemWrapper entries through ChooseItemAdapter and collects the user's
 * choice. The items and mode are set before the view exists, by newInstance or a subclass, and
 * showItems can replace them later. In single mode a tap goes straight to the listener; otherwise
 * selections build up in chosen until Done sends a copy.
 */
package com.evberio.fitsw.fragment.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberio.fitsw.adapter.ChooseItemAdapter
import com.evberio.fitsw.databinding.FragmentChooseItemBinding
import com.evberio.fitsw.fragment.base.BaseFragment

/**
 * Picks items from a list: one by tapping it (singleSelect), or several by checking them and
 * tapping Done. The items chosen go to the listener.
 */
open class ChooseItemFragment : BaseFragment(), ChooseItemAdapter.Listener {

    /** An item to choose: its id, the label shown and what it stands for. */
    class ChooseItemWrapper(val id: Any?, val label: String?, val payload: Any?)

    interface ChooseItemListener {
        fun onItemsChosen(items: List<ChooseItemWrapper>)
    }

    /**
     * Set in onCreateView; calling showItems before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentChooseItemBinding
    protected var items: List<ChooseItemWrapper> = emptyList()
    protected var singleSelect = false
    private val chosen = ArrayList<ChooseItemWrapper>()
    private var listener: ChooseItemListener? = null

    fun setListener(listener: ChooseItemListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChooseItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvItems.layoutManager = LinearLayoutManager(context)
        binding.btnDone.visibility = if (singleSelect) View.GONE else View.VISIBLE
        // A copy is sent so later checks and unchecks do not change the list the listener holds;
        // with no listener nothing happens.
        binding.btnDone.setOnClickListener { listener?.onItemsChosen(ArrayList(chosen)) }
        showItems(items)
    }

    protected fun showItems(items: List<ChooseItemWrapper>) {
        this.items = items
        // A new list starts with nothing chosen, matching the fresh adapter.
        chosen.clear()
        binding.rvItems.adapter = ChooseItemAdapter(items, false, singleSelect, this)
    }

    override fun itemSelected(item: ChooseItemWrapper?) {
        item ?: return
        if (singleSelect) listener?.onItemsChosen(listOf(item)) else chosen.add(item)
    }

    override fun itemDeselected(item: ChooseItemWrapper?) {
        // remove takes out the first equal entry; an item not in chosen leaves it unchanged.
        chosen.remove(item)
    }

    companion object {
        @JvmStatic
        fun newInstance(items: ArrayList<ChooseItemWrapper>, singleSelect: Boolean): ChooseItemFragment =
            ChooseItemFragment().also {
                // Stored straight on the fields, which onViewCreated then reads.
                it.items = items
                it.singleSelect = singleSelect
            }
    }
}
