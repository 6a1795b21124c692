/*
 * A RecyclerView adapter that shows each food of a Nutrition as a row of icons, one per unit of
 * quantity, with each icon's fill clipped to show how much has been completed. Rows follow
 * nutrition.food_ids in order, and each id is looked up in foodMap. Tapping an icon opens a
 * fraction dialog, or an ounce picker for water. Either choice becomes a signed completion delta
 * that goes to SimplifiedFoodListener. The adapter never changes the data itself; it redraws only
 * when replaceNutrition is given new data.
 */
package com.evberio.fitsw.adapter.events

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterSimplifiedFoodBinding
import com.evberio.fitsw.fragment.utility.NumberPickerWithSwitchDialogFragment
import com.evberio.fitsw.model.revamped.Nutrition
import com.evberio.fitsw.model.revamped.events.SimplifiedFood
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.Utils
import kotlin.math.ceil
import kotlin.math.roundToInt

class NutritionDetailsSimplifiedFoodAdapter(
    var context: Context,
    var nutrition: Nutrition?,
    var listener: SimplifiedFoodListener,
    var fragmentManager: FragmentManager?
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Edge length for every icon, from Utils.getPixelValue(45, context); the width is set to the
     * same value, so the icons are square.
     */
    val height = Utils.getPixelValue(45, context)
    val width = height

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return SimplifiedFoodViewHolder(
            AdapterSimplifiedFoodBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * One row per id; a null nutrition or a null id list gives an empty list.
     */
    override fun getItemCount(): Int = nutrition?.food_ids?.size ?: 0

    /**
     * A null argument is ignored and the current data stays; otherwise the whole list is redrawn,
     * since no per-item change is computed.
     */
    fun replaceNutrition(nutrition: Nutrition?) {
        if (nutrition != null) {
            this.nutrition = nutrition
            this.notifyDataSetChanged()
        }
    }

    inner class SimplifiedFoodViewHolder(var binding: AdapterSimplifiedFoodBinding) :
        BaseViewHolder(binding.root) {

        /**
         * The reset button reads this field when clicked, while the icon listeners use the
         * boundFood captured at bind time.
         */
        var food: SimplifiedFood? = null
        val iconList = mutableListOf<ClipDrawable>()

        @SuppressLint("SetTextI18n")
        override fun bind(position: Int) {
            // The id may have no entry in foodMap; the food is then null, and the row gets no name
            // and zero icons.
            val id: String? = nutrition?.food_ids?.get(position)
            val boundFood = nutrition?.foodMap?.get(id)
            food = boundFood

            // build click listeners
            val clickListener = View.OnClickListener {
                // create and show the dialog
                val builder: AlertDialog.Builder =
                    AlertDialog.Builder(context, R.style.WrapContentDialog)
                val inflater = LayoutInflater.from(itemView.context)
                // Inflated against itemView only for layout params; attachToRoot is false, so the
                // row itself is not changed.
                val dialogView =
                    inflater.inflate(R.layout.dialog_nutrition_details_change, itemView as ViewGroup, false)
                builder.setView(dialogView)
                val dialog = builder.create()
                // Each button sends its fixed fraction, with thirds sent as 0.333 and 0.666, then
                // closes the dialog.
                dialogView.findViewById<Button>(R.id.btnNone)
                    ?.setOnClickListener { changeCompleteFromDialog(dialogView, boundFood, 0.0);dialog.dismiss() }
                dialogView.findViewById<Button>(R.id.btnQuarter)
                    ?.setOnClickListener { changeCompleteFromDialog(dialogView, boundFood, 0.25);dialog.dismiss() }
                dialogView.findViewById<Button>(R.id.btnThird)
                    ?.setOnClickListener { changeCompleteFromDialog(dialogView, boundFood, 0.333);dialog.dismiss() }
                dialogView.findViewById<Button>(R.id.btnHalf)
                    ?.setOnClickListener { changeCompleteFromDialog(dialogView, boundFood, 0.5);dialog.dismiss() }
                dialogView.findViewById<Button>(R.id.btnTwoThird)
                    ?.setOnClickListener { changeCompleteFromDialog(dialogView, boundFood, 0.666);dialog.dismiss() }
                dialogView.findViewById<Button>(R.id.btnThreeQuarters)
                    ?.setOnClickListener { changeCompleteFromDialog(dialogView, boundFood, 0.75);dialog.dismiss() }
                dialogView.findViewById<Button>(R.id.btnFull)
                    ?.setOnClickListener { changeCompleteFromDialog(dialogView, boundFood, 1.0);dialog.dismiss() }
                // The left radio button means add and the right means subtract; the sign is read
                // only when a fraction button is pressed.
                dialogView.findViewById<RadioButton>(R.id.left)?.text =
                    context.resources.getString(R.string.add_radio_btn)
                dialogView.findViewById<RadioButton>(R.id.right)?.text =
                    context.resources.getString(R.string.subtract_radio_btn)
                dialog.show()
            }

            val clickListenerForVolume = View.OnClickListener {
                val add: String = context.resources.getString(R.string.add_radio_btn)
                val subtract: String = context.resources.getString(R.string.subtract_radio_btn)

                // Without a fragmentManager, tapping a water icon does nothing.
                if (fragmentManager != null) {
                    val numberPickerWithSwitchDialogFragment =
                        NumberPickerWithSwitchDialogFragment()
                    numberPickerWithSwitchDialogFragment.max = 256
                    numberPickerWithSwitchDialogFragment.min = 0
                    numberPickerWithSwitchDialogFragment.default = 8
                    numberPickerWithSwitchDialogFragment.label = "oz"
                    numberPickerWithSwitchDialogFragment.switchLeftText = add
                    numberPickerWithSwitchDialogFragment.switchRightText = subtract
                    numberPickerWithSwitchDialogFragment.listener = (object :
                        NumberPickerWithSwitchDialogFragment.Listener {
                        override fun onFinished(number: Int, isAdd: Boolean) {
                            // The ounces are rounded up to whole 8 oz steps, and each step counts
                            // as a quarter unit: 20 oz gives ceil(2.5) = 3, so 0.75, or -0.75 when
                            // subtracting; 0 oz gives 0.
                            changeComplete(boundFood, ceil(number / 8.0) / 4.0 * if (isAdd) 1 else -1);
                            numberPickerWithSwitchDialogFragment.dismiss();
                        }
                    })
                    numberPickerWithSwitchDialogFragment.show(
                        fragmentManager!!,
                        "number_picker_with_switch"
                    )
                }
            }

            // set details
            binding.tvFoodName.text = food?.name
            // One icon per started unit, so a quantity of 2.5 gives 3 icons; a missing food gives
            // 0.
            val iconCount = ceil(food?.quantity ?: 0.0).toInt()
            val complete = food?.completed ?: 0.0
            // -1 is passed when the food or its simplified id is missing.
            val picture =
                Utils.getSimplifiedFoodDrawable(itemView.context, food?.simplified_food_id?.toInt() ?: -1)

            // Holders are recycled, so icons from an earlier binding must be removed before new
            // ones are added, or they would pile up.
            binding.foodFlexBox.removeAllViews()
            iconList.clear()
            // A food counts as water only when its simplified id equals Constants.SIMPLE_WATER_ID;
            // it then gets the ounce picker and the oz label.
            val isVolume = food?.simplified_food_id?.toInt() == Constants.SIMPLE_WATER_ID;
            // at most 101 icons are shown
            for (i in 0 until minOf(iconCount, 101)) {
                // create ImageView
                val imageView = ImageView(itemView.context)
                imageView.setImageDrawable(picture)

                // override default size
                imageView.layoutParams = ViewGroup.LayoutParams(width, height)

                // set ClipDrawable to image for partial completion
                val layerDrawable =
                    ContextCompat.getDrawable(itemView.context, R.drawable.simplified_food_layer_list) as LayerDrawable
                // Each icon loads its own LayerDrawable, so each clip layer can hold its own
                // level.
                val imageClip = layerDrawable.findDrawableByLayerId(R.id.clip) as ClipDrawable
                // The level is the completion left for icon i, scaled to ClipDrawable's 0–10000
                // range. With complete = 2.4, icon 2 gets 4000, a 40% fill. Icons 0 and 1 get
                // values above 10000, and icon 3 gets a negative value.
                imageClip.level = ((complete - i) * 10000).toInt()
                imageView.background = layerDrawable

                // set click listener on this view
                if (isVolume) {
                    imageView.setOnClickListener(clickListenerForVolume)
                } else {
                    imageView.setOnClickListener(clickListener)
                }
                binding.foodFlexBox.addView(imageView)
            }

            // if in volumetric units, display the amount in oz
            if (isVolume) {
                binding.tvExtra.visibility = View.VISIBLE
                // Counts one unit of completed as 32 oz (the picker adds a quarter per 8 oz); 1.5 shows as "48 oz".
                binding.tvExtra.text = "${((food?.completed ?: 0.0) * 32).roundToInt()} oz"
            } else {
                binding.tvExtra.visibility = View.GONE
            }

            // reset button
            binding.btnReset.setOnClickListener {
                // The reset sends the fixed amount 111111.0 through the same listener call as the
                // other changes; what it does is up to the listener.
                changeComplete(food, 111111.0)
            }
        }

        /**
         * The sign comes from the dialog's left radio button when the click happens. For example,
         * Quarter with the right button checked sends -0.25.
         */
        private fun changeCompleteFromDialog(dialogView: View, food: SimplifiedFood?, amount: Double) {
            changeComplete(food, amount * if (dialogView.findViewById<RadioButton>(R.id.left).isChecked) 1 else -1)
        }

        /**
         * reports a completion change for the given simplified food to the listener
         */
        fun changeComplete(food: SimplifiedFood?, completionPictureClipChange: Double) {
            // The adapter only forwards the change; the listener must update the Nutrition and
            // call replaceNutrition for the icons to change.
            listener.onSimpleFoodCompleted(food, completionPictureClipChange)
        }
    }

    /**
     * The amount is a signed change in food units, where a quarter is 0.25, or the reset value.
     */
    interface SimplifiedFoodListener {
        fun onSimpleFoodCompleted(food: SimplifiedFood?, amount: Double)
    }
}
