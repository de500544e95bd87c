package com.tellerel.core.fragments.v3

import com.tellerel.core.fragments.SkeletonFragment

/** Skeleton (app shell) of the game tab; the game area replaces it. */
class GameFragment : SkeletonFragment()
