package com.tellerel.core.fragments

/** Skeleton (app shell) of the home tab; the home area replaces it. */
class HomeFragment : SkeletonFragment()
