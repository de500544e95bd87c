package com.tellerel.core.fragments.v3

import com.tellerel.core.fragments.SkeletonFragment

/** Skeleton (app shell) of the me tab; the me area replaces it. */
class MeFragment1 : SkeletonFragment()
