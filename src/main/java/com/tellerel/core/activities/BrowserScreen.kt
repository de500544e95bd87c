/*
 * Hosts a WebView with JavaScript on that loads the link extra under the title extra. It passes
 * every page alert to jsAlert through a custom WebChromeClient.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.elvonex.core.dao.GlobalKeys
import com.tellerel.core.R

/** The in-app browser: the page at extra "link" under the title "title"; the page's alerts are its commands (jsAlert). */
class BrowserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra(GlobalKeys.TITLE)
        val web = findViewById<WebView>(R.id.web)
        web.settings.javaScriptEnabled = true
        // A default WebViewClient keeps link navigation inside this WebView rather than handing
        // URLs to another app.
        web.webViewClient = WebViewClient()
        web.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?) =
                jsAlert(view, url, message, result)
        }
        // A missing link loads an empty URL.
        web.loadUrl(intent.getStringExtra(GlobalKeys.LINK).orEmpty())
    }
}
