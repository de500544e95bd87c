/*
 * Drives login and registration through UserRequest. The country code list fills the spinner, and
 * the code button asks for an SMS and keeps the returned sessionid. The login button sends phone,
 * country code, password, SMS code, share code and that sessionid together. Both the phone path
 * and the user-name path end in loggedIn.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.elvonex.core.beans.PhoneCodeBean
import com.elvonex.core.requests.AppRequest
import com.elvonex.core.requests.UserRequest
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.adapters.PhoneCodeAdapter

/** Log in or register by phone and SMS code, or register by user name. */
class LoginActivity : BaseActivity() {
    /** From the SMS-code reply; the registration sends it with the code. */
    private var sessionid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val spPhoneCode = findViewById<Spinner>(R.id.spPhoneCode)
        AppRequest.getPhoneCode { spPhoneCode.adapter = PhoneCodeAdapter(this, R.layout.item_phone_code, it) }
        // These local helpers read the fields at click time, so each press sends the current text.
        fun text(id: Int) = findViewById<EditText>(id).text.toString()
        // Empty until the code list has arrived, or when nothing is selected.
        fun phoneCode() = (spPhoneCode.selectedItem as PhoneCodeBean?)?.code ?: ""
        findViewById<View>(R.id.btGetCode).setOnClickListener {
            UserRequest.getCodeByPhoneLogin(text(R.id.etPhone), phoneCode()) { sessionid = it.sessionid }
        }
        // A password given means registering (it must then have 6 characters); without one an account logs in.
        findViewById<View>(R.id.btLogin).setOnClickListener {
            val password = text(R.id.etPassword)
            // sessionid is still empty if the code button was never pressed.
            UserRequest.register(text(R.id.etPhone), phoneCode(), password.isNotEmpty(), password, sessionid,
                text(R.id.etCode), text(R.id.etShare), ::loggedIn)
        }
        findViewById<View>(R.id.btRegister).setOnClickListener {
            // Sends the password field and its repeat field as they are, with an empty string as
            // the fourth argument.
            UserRequest.registerByUserName(text(R.id.etUserName), text(R.id.etUserPwd), text(R.id.etUserPwd2), "", ::loggedIn)
        }
    }

    /** The request has stored the uid: the screens that listen for the login reload, and this one closes. */
    private fun loggedIn() {
        LiveEventBus.get<Boolean>("login").post(true)
        finish()
    }
}
