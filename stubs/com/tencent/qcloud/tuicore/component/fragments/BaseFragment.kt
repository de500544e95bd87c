// Stand-in for TUICore's BaseFragment (TUICore is not served here): a plain androidx Fragment.
package com.tencent.qcloud.tuicore.component.fragments

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment()
