/*
 * Shows the trade terms as soon as getTradeConfig answers. On submit it sends the three typed
 * fields to addDeal, and the screen closes only when that call reports back.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.elvonex.core.impls.GameImpl
import com.elvonex.core.requests.WealListRequest
import com.tellerel.core.R

/** Selling an account: the trade terms (GameImpl.getTradeConfig), then the listing's game, server and price (ADD_DEAL). */
class SmallActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_small)
        GameImpl.getTradeConfig { config ->
            config?.let { findViewById<TextView>(R.id.tvConfig).text = getString(R.string.tradeConfig, it.rate, it.min_money, it.notice) }
        }
        findViewById<TextView>(R.id.btSubmit).setOnClickListener {
            // The order name, server, money must match the addDeal arguments; each field is
            // trimmed first.
            val text = listOf(R.id.etName, R.id.etServer, R.id.etMoney).map { findViewById<EditText>(it).text.toString().trim() }
            WealListRequest.addDeal(text[0], text[1], text[2]) { finish() }
        }
    }
}
