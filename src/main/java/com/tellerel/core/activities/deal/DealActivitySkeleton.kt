package com.tellerel.core.activities.deal

/**
 * Skeleton (home area) so that utils/NavUtils.kt compiles before the weal area lands; the real DealActivity is the
 * first commit's DealActivity.kt (still on the pom's exclusion list): delete this file when that one comes off the list.
 */
class DealActivity : com.tellerel.core.activities.SkeletonActivity()
