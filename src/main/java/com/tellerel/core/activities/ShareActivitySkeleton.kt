package com.tellerel.core.activities

/**
 * Skeleton (home area) so that utils/NavUtils.kt compiles before the weal area lands; the real ShareActivity is the
 * first commit's ShareActivity.kt (still on the pom's exclusion list): delete this file when that one comes off the list.
 */
class ShareActivity : com.tellerel.core.activities.SkeletonActivity()
