package com.evberio.fitsw.activity.account

import android.os.Bundle
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.model.User

/** Account cancellation: shows the account (the User in the extra "user_detail") to be cancelled. */
class CancelAccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_account)
        initToolbar(getString(R.string.cancel_account), null)
        initBackButton()
        val user = intent.getParcelableExtra<User>("user_detail")
        findViewById<TextView>(R.id.tvCancelAccountUser).text = user?.dataNoArray?.email
    }
}
