package com.tellerel.core.activities.settings

import com.tellerel.core.activities.SkeletonActivity

/** Skeleton (app shell); its area replaces it with the real screen. */
class SettingsV3Activity : SkeletonActivity()
