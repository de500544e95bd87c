package com.tellerel.core.activities.v3

/**
 * Skeleton (home area) so that utils/NavUtils.kt compiles before the weal area lands; the real SignActivity is the
 * first commit's SignActivity.kt (still on the pom's exclusion list): delete this file when that one comes off the list.
 */
class SignActivity : com.tellerel.core.activities.SkeletonActivity()
