/*
 * Adapts ResultListener to lambdas: callers register handlers through the success and error setter
 * overloads, and each interface callback forwards its arguments to the matching stored handler.
 * Each slot holds at most one handler, so registering again replaces the earlier one. A callback
 * whose slot is unset does nothing, so handlers must be set before the result arrives.
 */
package com.elvonex.core.listeners

class SimpleResultListener:ResultListener {
    private var _Success1:((Any)->Unit)?=null
    private var _Success2:((Any,String)->Unit)?=null
    private var _Success3:((Any,Int,Int)->Unit)?=null
    private var _Success4:((Any,Int,Int,String)->Unit)?=null
    private var _Success:(()->Unit)?=null
    private var _Error:(()->Unit)?=null
    private var _Error1:((String)->Unit)?=null

    override fun success(bean: Any) {
        _Success1?.invoke(bean)
    }
    /**
     * This overload feeds only _Success4, so a handler registered for three arguments never sees
     * four-argument results, and the reverse holds too.
     */
    override fun success(beans: Any, p: Int, max: Int, message: String) {
        _Success4?.invoke(beans,p,max,message)
    }

    override fun success(beans: Any, p: Int, max: Int) {
        _Success3?.invoke(beans,p,max)
    }

    override fun error() {
        _Error?.invoke()
    }

    override fun error(error: String) {
        _Error1?.invoke(error)
    }

    override fun success() {
        _Success?.invoke()
    }

    override fun success(bean: Any, message: String) {
        _Success2?.invoke(bean,message)
    }

    fun success(listener:(Any)->Unit){
        _Success1=listener
    }

    fun success(listener:(Any,Int,Int)->Unit){
        _Success3=listener
    }

    fun success(listener:(Any,Int,Int,String)->Unit){
        _Success4=listener
    }

    fun success(listener:()->Unit){
        _Success=listener
    }

    fun success(listener:(Any,String)->Unit){
        _Success2=listener
    }

    fun error(listener: ()->Unit){
        _Error=listener
    }

    fun error(listener:(String)->Unit){
        _Error1=listener
    }
}
