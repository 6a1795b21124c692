/*
 * Displays programs in a RecyclerView, narrowed to those whose categorization covers a set of
 * option ids, and passes row button taps to a listener. The full data is kept in list while rows
 * come from filteredList; filterAdapter and updateList both rebuild filteredList through
 * filterByOption and then redraw everything. Which buttons show and whether the row itself is
 * clickable depend on the user stored in PrefManager.
 */
package com.evberio.fitsw.adapter.programs

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.BaseAdapter
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.ViewholderProgramListRowBinding
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.CategoryOption
import com.evberio.fitsw.model.revamped.Program
import com.evberio.fitsw.utils.PrefManager

class ProgramListV2Adapter(
    var list: List<Program>?,
    var listener: ProgramListListener
) : BaseAdapter() {

    companion object {
        private const val TAG = "ProgramListV2Adapter"
    }

    lateinit var recyclerView: RecyclerView
    /**
     * Starts as an unfiltered copy of the constructor list, or empty when that is null.
     */
    var filteredList: ArrayList<Program> = ArrayList(list?:ArrayList())
    var selectedOptions:ArrayList<CategoryOption> = ArrayList()

    interface ProgramListListener {
        fun onProgramClicked(program: Program?)
        fun onAddClicked(program: Program?)
        fun onDeleteClicked(program: Program?)
        fun onConfigureCategoriesClicked()
        fun onExistingClicked(program: Program?)
        fun onCategorizeProgram(program: Program?)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = ViewholderProgramListRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ProgramViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    /**
     * Filters with the given ids only; they are not saved into selectedOptions, so a later
     * updateList filters by selectedOptions instead.
     */
    fun filterAdapter(optionIds: List<Int>?){
        Log.d(TAG, "filterAdapter: $optionIds")
        filteredList = filterByOption(list, optionIds)
        notifyDataSetChanged()
    }
    private fun filterByOption(list: List<Program>?, optionIds: List<Int>?): ArrayList<Program> {
        val newList = ArrayList<Program>()
        // No ids means no filter: the result is a copy of the whole list, or empty if the list is
        // null.
        if (optionIds.isNullOrEmpty()) return ArrayList(list ?: arrayListOf())

        list?.forEach {
            // A program is kept only if its option ids contain every requested id: options [1,2,3]
            // pass for ids [1,3] but not for [1,4]; a null categorization gives null, which fails
            // the == true check.
            val programOptionIds = it.categorization?.map { it.option_id }
            if (programOptionIds?.containsAll(optionIds) == true) {
                newList.add(it)
            }
        }
        return newList
    }

    fun updateList(list: List<Program>?){
        this.list = list
        // Option ids that are null are dropped before filtering.
        filteredList = filterByOption(list, selectedOptions.mapNotNull { it.id })
        notifyDataSetChanged()
    }


    inner class ProgramViewHolder(var binding: ViewholderProgramListRowBinding) :
        BaseViewHolder(binding.root) {
        var program: Program? = null
        /**
         * Read once when the holder is created, not on each bind.
         */
        val user: User? = PrefManager.getInstance(itemView.context).user

        override fun bind(position: Int) {
            // Uses adapterPosition rather than the position argument to index filteredList.
            program = filteredList[adapterPosition]
            binding.programRowToolbar.text = program?.programName
            binding.programRowLength.text = itemView.context.getString(R.string.length_blank_days, program?.programLength)
            binding.programDescription.text = program?.programNotes

            if (user?.dataNoArray?.isUserAClient == true) {
                binding.programRowDeleteBtn.visibility = View.GONE
                binding.btnExisting.visibility = View.GONE
                binding.btnAdd.text = itemView.context.getString(R.string.enroll)
                binding.btnCategorySettings.visibility = View.GONE
            }

            // Only trainers get a tap handler on the whole row.
            if (user?.dataNoArray?.trainer == "1") { // TRAINER
                itemView.setOnClickListener {
                    listener.onProgramClicked(program)
                }
            }

            binding.btnAdd.setOnClickListener {
                listener.onAddClicked(program)
            }

            binding.programRowDeleteBtn.setOnClickListener {
                listener.onDeleteClicked(program)
            }

            binding.btnExisting.setOnClickListener {
                listener.onExistingClicked(program)
            }

            binding.btnCategorySettings.setOnClickListener {
                listener.onCategorizeProgram(program)
            }
        }
    }
}
