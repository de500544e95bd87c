// Stand-in for the Tencent IM SDK's V2TIM core (the SDK needs native code and its cloud): SDK
// init and the login state, kept in this process. Login succeeds for the id given and reports to
// the callback. Groups (created by their owner, as a live room's anchor does) and their members are
// kept; a text message sent to a group is accepted for its members and, as with the real SDK, not
// echoed to the sender's own message listeners (the app shows its own message itself; the other
// members are on other devices), a join tells the group listeners, and a dismissed group tells them
// and is gone. Callbacks run at once, on the caller's thread.
package com.tencent.imsdk.v2

import android.content.Context

interface V2TIMCallback {
    fun onSuccess()
    fun onError(code: Int, desc: String?)
}

class V2TIMSDKConfig

interface V2TIMValueCallback<T> {
    fun onSuccess(t: T?)
    fun onError(code: Int, desc: String?)
}

class V2TIMGroupMemberInfo(val userID: String, val nickName: String, val faceUrl: String = "")

class V2TIMUserFullInfo(val userID: String, val nickName: String, val customInfo: Map<String, ByteArray> = emptyMap())

class V2TIMGroupInfo(val groupID: String, val groupName: String, val owner: String, val memberCount: Int)

class V2TIMGroupInfoResult(val resultCode: Int, val resultMessage: String, val groupInfo: V2TIMGroupInfo?)

class V2TIMMessage(val msgID: String, val groupID: String, val sender: String, val textElem: String) {
    companion object {
        const val V2TIM_PRIORITY_NORMAL = 2
    }
}

abstract class V2TIMSimpleMsgListener {
    open fun onRecvGroupTextMessage(msgID: String, groupID: String, sender: V2TIMGroupMemberInfo, text: String) {}
    open fun onRecvGroupCustomMessage(msgID: String, groupID: String, sender: V2TIMGroupMemberInfo, customData: ByteArray) {}
}

abstract class V2TIMGroupListener {
    open fun onMemberEnter(groupID: String?, memberList: MutableList<V2TIMGroupMemberInfo>?) {}
    open fun onGroupDismissed(groupID: String?, opUser: V2TIMGroupMemberInfo?) {}
}

/** A group of the IM cloud: its owner, name and members (user ids). */
internal class Group(val id: String, val name: String, val owner: String) {
    val members = LinkedHashSet<String>()
}

class V2TIMGroupManager internal constructor(private val groups: Map<String, Group>) {
    fun getGroupsInfo(groupIDList: List<String>, callback: V2TIMValueCallback<List<V2TIMGroupInfoResult>>?) {
        callback?.onSuccess(groupIDList.map { id ->
            val g = groups[id]
            if (g == null) V2TIMGroupInfoResult(10010, "group not found", null)
            else V2TIMGroupInfoResult(0, "", V2TIMGroupInfo(g.id, g.name, g.owner, g.members.size))
        })
    }
}

abstract class V2TIMSDKListener {
    open fun onConnectSuccess() {}
}

open class V2TIMManager {
    var sdkAppId = 0
        private set
    private var loginUser: String? = null

    private val groups = LinkedHashMap<String, Group>()
    private val groupListeners = ArrayList<V2TIMGroupListener>()
    private var lastMsg = 0

    /** Stands in for the connection to the IM cloud: with an app id it reports connected. A new process has no listeners. */
    fun initSDK(context: Context, sdkAppID: Int, config: V2TIMSDKConfig?, listener: V2TIMSDKListener?): Boolean {
        if (sdkAppID == 0) return false
        sdkAppId = sdkAppID
        groupListeners.clear()
        listener?.onConnectSuccess()
        return true
    }

    fun unInitSDK() {
        sdkAppId = 0
        loginUser = null
    }

    fun login(userID: String?, userSig: String?, callback: V2TIMCallback?) {
        if (sdkAppId == 0 || userID.isNullOrEmpty()) {
            callback?.onError(6013, "sdk not init or no user id")
            return
        }
        loginUser = userID
        callback?.onSuccess()
    }

    fun logout(callback: V2TIMCallback?) {
        loginUser = null
        callback?.onSuccess()
    }

    fun getLoginUser(): String? = loginUser

    /** Messages come from the other members, on other devices: none reach a listener in this process. */
    fun addSimpleMsgListener(listener: V2TIMSimpleMsgListener) {}

    fun addGroupListener(listener: V2TIMGroupListener) {
        groupListeners.add(listener)
    }

    private fun me() = loginUser.let { V2TIMGroupMemberInfo(it ?: "", it ?: "") }

    /** The logged-in user's group, or null after telling [fail] why not. */
    private fun groupOf(groupID: String?, fail: (Int, String) -> Unit): Group? {
        val g = groups[groupID]
        when {
            loginUser == null -> fail(6014, "not logged in")
            g == null -> fail(10010, "group not found")
            else -> return g
        }
        return null
    }

    fun createGroup(groupType: String?, groupID: String?, groupName: String?, callback: V2TIMValueCallback<String>?) {
        val user = loginUser ?: return callback?.onError(6014, "not logged in") ?: Unit
        val id = groupID ?: "group_${groups.size + 1}"
        if (groups.containsKey(id)) return callback?.onError(10025, "group id in use") ?: Unit
        groups[id] = Group(id, groupName ?: id, user).apply { members.add(user) }
        callback?.onSuccess(id)
    }

    fun joinGroup(groupID: String?, message: String?, callback: V2TIMCallback?) {
        val g = groupOf(groupID) { code, desc -> callback?.onError(code, desc) } ?: return
        g.members.add(loginUser!!)
        callback?.onSuccess()
        tell(g) { it.onMemberEnter(g.id, mutableListOf(me())) }
    }

    fun quitGroup(groupID: String?, callback: V2TIMCallback?) {
        val g = groupOf(groupID) { code, desc -> callback?.onError(code, desc) } ?: return
        g.members.remove(loginUser)
        callback?.onSuccess()
    }

    fun dismissGroup(groupID: String?, callback: V2TIMCallback?) {
        val g = groupOf(groupID) { code, desc -> callback?.onError(code, desc) } ?: return
        if (g.owner != loginUser) return callback?.onError(10007, "only the owner can dismiss") ?: Unit
        callback?.onSuccess()
        tell(g) { it.onGroupDismissed(g.id, me()) }
        groups.remove(g.id)
    }

    /** Runs [event] on the group listeners when this process's user is a member of [g]. */
    private fun tell(g: Group, event: (V2TIMGroupListener) -> Unit) {
        if (loginUser in g.members) ArrayList(groupListeners).forEach(event)
    }

    fun sendGroupTextMessage(text: String?, groupID: String?, priority: Int, callback: V2TIMValueCallback<V2TIMMessage>?): String? {
        val g = groupOf(groupID) { code, desc -> callback?.onError(code, desc) } ?: return null
        if (loginUser !in g.members) return callback?.onError(10007, "not a group member").let { null }
        val msg = V2TIMMessage("msg_${++lastMsg}", g.id, loginUser!!, text ?: "")
        callback?.onSuccess(msg)
        return msg.msgID
    }

    /** Profiles of the given users; a user's nickname is their id here. */
    fun getUsersInfo(userIDList: List<String>?, callback: V2TIMValueCallback<MutableList<V2TIMUserFullInfo>>?) {
        callback?.onSuccess(userIDList.orEmpty().map { V2TIMUserFullInfo(it, it) }.toMutableList())
    }

    companion object {
        private val instance = V2TIMManager()

        @JvmStatic
        fun getInstance(): V2TIMManager = instance

        @JvmStatic
        fun getGroupManager(): V2TIMGroupManager = V2TIMGroupManager(instance.groups)
    }
}
