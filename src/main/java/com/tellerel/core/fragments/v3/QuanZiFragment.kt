package com.tellerel.core.fragments.v3

import com.tellerel.core.fragments.SkeletonFragment

/** Skeleton (app shell) of the circle tab; the circle area replaces it. */
class QuanZiFragment : SkeletonFragment()
