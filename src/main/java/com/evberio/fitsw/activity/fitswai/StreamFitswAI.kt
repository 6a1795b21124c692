package com.evberio.fitsw.activity.fitswai

import android.os.Bundle
import android.widget.TextView
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.model.User

/** The AI coach screen in its plainest form (the AI service is not part of this app): it shows the user it was started for. */
class StreamFitswAI : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getParcelableExtra<User>(USER_ARG)?.dataNoArray?.user_name })
    }

    companion object {
        const val USER_ARG = "user"
    }
}
