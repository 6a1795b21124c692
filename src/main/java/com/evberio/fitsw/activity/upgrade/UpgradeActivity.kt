package com.evberio.fitsw.activity.upgrade

import android.os.Bundle
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity

/** The upgrade screen in its plainest form: it says a paid plan is needed; no purchase is made here. */
class UpgradeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.upgrade_message) })
    }
}
