/*
 * Every callback has an empty default body, so if a listener doesn't override the variant that a
 * caller invokes, that result is silently dropped.
 */
package com.elvonex.core.listeners

/** Callbacks of the HttpQuery requests; a listener overrides those it needs. */
interface ResultListener {
    fun success(bean: Any) {}
    fun success(beans: Any, p: Int, max: Int, message: String) {}
    fun success(beans: Any, p: Int, max: Int) {}
    fun error() {}
    fun error(error: String) {}
    fun success() {}
    fun success(bean: Any, message: String) {}
}
