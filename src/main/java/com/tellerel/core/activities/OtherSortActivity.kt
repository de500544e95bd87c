package com.tellerel.core.activities

/** Skeleton (home area, so that the home's category taps reach it); the games area replaces it with the real screen. */
class OtherSortActivity : SkeletonActivity()
