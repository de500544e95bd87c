package com.tellerel.core.activities.v3

import com.tellerel.core.activities.SkeletonActivity

/** Skeleton (app shell); its area replaces it with the real screen. */
class VipCentreActivity : SkeletonActivity()
