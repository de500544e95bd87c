package com.tellerel.core.activities

/** Skeleton (app shell); its area replaces it with the real screen. */
class SmallAccountManagerActivity : SkeletonActivity()
