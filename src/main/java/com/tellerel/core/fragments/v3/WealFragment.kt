package com.tellerel.core.fragments.v3

import com.tellerel.core.fragments.SkeletonFragment

/** Skeleton (app shell) of the weal tab; the weal area replaces it. */
class WealFragment : SkeletonFragment()
