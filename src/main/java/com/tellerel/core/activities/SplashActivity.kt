/*
 * Starts the start-up requests without waiting for any of them, loads the launch image when its
 * reply arrives, and after a fixed delay opens MainActivity2.
 */
package com.tellerel.core.activities

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.elvonex.core.dao.MMKVConsts
import com.elvonex.core.requests.AppRequest
import com.tellerel.core.R
import com.tellerel.core.utils.getMember1
import com.tellerel.core.utils.loadImage

/** The launcher: the start-up calls and the welcome image, then the main screen. */
class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Until the server has given a member id, the one this build ships (assets/config.json) is sent.
        if (MMKVConsts.sub == "0") MMKVConsts.sub = getMember1()
        AppRequest.getMemberId()
        // The app config gives the languages that the settings offer.
        AppRequest.appConfig({ MMKVConsts.languageConfig = JSON.toJSONString(it.language) }, {})
        // Both callbacks are empty, so only sending the request matters here.
        AppRequest.appConfig1({}, {})
        AppRequest.launch { findViewById<ImageView>(R.id.ivLaunch).loadImage(it.img) }
        // The 2000 ms timer runs regardless of the requests, so a late reply may arrive after this
        // screen is gone.
        window.decorView.postDelayed({
            startActivity(Intent(this, MainActivity2::class.java))
            // Finishing removes the splash from the back stack, so Back from MainActivity2 does
            // not return here.
            finish()
        }, 2000)
    }
}
