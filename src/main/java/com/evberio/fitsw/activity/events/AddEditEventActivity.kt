package com.evberio.fitsw.activity.events

import android.os.Bundle
import android.widget.TextView
import com.evberio.fitsw.activity.base.BaseActivity

/** An event's add/edit screen in its plainest form: it shows what its caller hands it ("addOrEdit", "client_name", "date_extra"). */
open class AddEditEventActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = listOfNotNull(intent.getStringExtra("addOrEdit"), intent.getStringExtra("client_name"), intent.getStringExtra("date_extra")).joinToString(" ")
        })
    }
}
