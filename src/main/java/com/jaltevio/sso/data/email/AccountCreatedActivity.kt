package com.jaltevio.sso.data.email

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.login.R

/**
 * Confirms a new account: the verification link has been sent to the registered address.
 */
class AccountCreatedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_account_created)
        val email = intent.getStringExtra(EXTRA_EMAIL).orEmpty()
        findViewById<TextView>(R.id.sso_account_created_text).text =
            getString(R.string.sso_account_created_text, email)
        findViewById<Button>(R.id.trinity_mirror_account_created_done_button).setOnClickListener { finish() }
    }

    companion object {
        private const val EXTRA_EMAIL = "email"

        /**
         * The context may be the application's, so the screen starts in a new task.
         */
        @JvmStatic
        fun start(context: Context, email: String) {
            val intent = Intent(context, AccountCreatedActivity::class.java)
            intent.putExtra(EXTRA_EMAIL, email)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
