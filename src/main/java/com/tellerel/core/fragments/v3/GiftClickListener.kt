package com.tellerel.core.fragments.v3

import android.view.View
import com.tellerel.core.activities.GiftActivity
import com.tellerel.core.utils.startLogin
import org.jetbrains.anko.internals.AnkoInternals

class GiftClickListener(private val adapter: HomeRecomFragment.Adapter) : View.OnClickListener{
    override fun onClick(v: View?) {
        // GiftActivity opens only when startLogin returns true; otherwise nothing is started here.
        if (adapter.fragment.startLogin()){
            AnkoInternals.internalStartActivity(adapter.fragment.requireActivity(), GiftActivity::class.java, emptyArray())
        }
    }
}
