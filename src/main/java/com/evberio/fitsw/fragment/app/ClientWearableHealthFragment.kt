/*
 * Shows one button that starts HealthDataActivity. newInstance stores the user and an optional
 * graph name in the arguments, but the view built here reads neither, and it is the same for every
 * user. WearableHealthFragment reuses this view through its own factory.
 */
package com.evberio.fitsw.fragment.app

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.healthdata.HealthDataActivity
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User

/** The wearable health section: opens the health data from Google Fit (HealthDataActivity). */
open class ClientWearableHealthFragment : BaseFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(user: User?, graphName: String? = null) = ClientWearableHealthFragment().apply {
            // Both keys are written even when their values are null, so the key is present and
            // reads back as null.
            arguments = Bundle().apply {
                putParcelable("user", user)
                putString("graphName", graphName)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(inflater.context).apply {
            // The id lets the button be found by R.id.btnHealthData as if it came from a layout.
            id = R.id.btnHealthData
            text = getString(R.string.health_data)
            setOnClickListener { startActivity(Intent(activity, HealthDataActivity::class.java)) }
        }
}
