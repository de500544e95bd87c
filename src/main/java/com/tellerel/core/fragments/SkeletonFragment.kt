package com.tellerel.core.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** A tab whose area is not written yet: it shows its class name. The tab's area replaces the subclass. */
open class SkeletonFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = this@SkeletonFragment.javaClass.simpleName
            gravity = Gravity.CENTER
            textSize = 20f
        }
}
