package com.evberio.fitsw.activity.progress

import android.os.Bundle
import android.widget.TextView
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.utils.Utils

/** A client's metric progress: shows the client it was opened for and the message it was handed. */
class MetricProgressGraphActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("client_name") })
        intent.getStringExtra("snackbar")?.let { Utils.showSnackbar(this, it) }
    }
}
