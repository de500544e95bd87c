// Stand-in for the Tencent IM SDK's V2TIM core (the SDK needs native code and its cloud): SDK
// init and the login state, kept in this process. Login succeeds for the id given and reports to
// the callback. One process stands for each member's device: a message listener belongs to the
// user who was logged in when it was added. Groups (the live rooms' groups, opened by the backend
// stand-in for their anchors, or created by their owner) and their members are kept; a text message
// sent to a group reaches the listeners of its other members and, as with the real SDK, not the
// sender's own (the app shows its own message itself), a join tells the group listeners, and a
// dismissed group tells them and is gone. Callbacks run at once, on the caller's thread.
// Listeners are removed again as with the real SDK.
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

class V2TIMUserFullInfo(val nickName: String, val customInfo: Map<String, ByteArray> = emptyMap())

class V2TIMGroupInfoResult(val resultCode: Int, val resultMessage: String)

class V2TIMMessage {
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

/** A group of the IM cloud: its owner and members (user ids), the owner first. */
internal class Group(val id: String, val owner: String) {
    val members = linkedSetOf(owner)
}

class V2TIMGroupManager internal constructor(private val groups: Map<String, Group>) {
    fun getGroupsInfo(groupIDList: List<String>, callback: V2TIMValueCallback<List<V2TIMGroupInfoResult>>?) {
        callback?.onSuccess(groupIDList.map { id ->
            if (groups[id] == null) V2TIMGroupInfoResult(10010, "group not found") else V2TIMGroupInfoResult(0, "")
        })
    }
}

abstract class V2TIMSDKListener {
    open fun onConnectSuccess() {}
}

open class V2TIMManager {
    private var sdkAppId = 0
    private var loginUser: String? = null

    private val groups = LinkedHashMap<String, Group>()
    private val groupListeners = ArrayList<V2TIMGroupListener>()
    /** Each message listener with the user it belongs to. */
    private val msgListeners = ArrayList<Pair<String?, V2TIMSimpleMsgListener>>()
    private var lastMsg = 0

    /** Stands in for the connection to the IM cloud: with an app id it reports connected. A new process has no listeners. */
    fun initSDK(context: Context, sdkAppID: Int, config: V2TIMSDKConfig?, listener: V2TIMSDKListener?): Boolean {
        if (sdkAppID == 0) return false
        sdkAppId = sdkAppID
        groupListeners.clear()
        msgListeners.clear()
        listener?.onConnectSuccess()
        return true
    }

    fun unInitSDK() {
        sdkAppId = 0
        loginUser = null
    }

    fun login(userID: String?, userSig: String?, callback: V2TIMCallback?) {
        // userSig is never checked, so any non-empty id logs in, whereas the SDK verifies the
        // signature with the IM cloud.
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

    fun addSimpleMsgListener(listener: V2TIMSimpleMsgListener) {
        msgListeners.add(loginUser to listener)
    }

    fun addGroupListener(listener: V2TIMGroupListener) {
        groupListeners.add(listener)
    }

    fun removeSimpleMsgListener(listener: V2TIMSimpleMsgListener) {
        msgListeners.removeAll { it.second == listener }
    }

    fun removeGroupListener(listener: V2TIMGroupListener) {
        groupListeners.remove(listener)
    }

    /**
     * The member info carries the user id as its nickname and no face url, whereas the SDK fills
     * them from the user's profile.
     */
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

    /** The IM cloud's side of the backend: the given groups (id to owner) are opened anew, the others are gone. */
    internal fun openGroups(owners: Map<String, String>) {
        groups.clear()
        owners.forEach { (id, owner) -> groups[id] = Group(id, owner) }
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

    /**
     * priority is not read here; the SDK uses it to choose which group messages may be dropped
     * when they come too fast.
     */
    fun sendGroupTextMessage(text: String?, groupID: String?, priority: Int, callback: V2TIMValueCallback<V2TIMMessage>?): String? {
        val g = groupOf(groupID) { code, desc -> callback?.onError(code, desc) } ?: return null
        if (loginUser !in g.members) return callback?.onError(10007, "not a group member").let { null }
        val msgID = "msg_${++lastMsg}"
        val sender = me()
        callback?.onSuccess(V2TIMMessage())
        msgListeners.filter { (user, _) -> user != sender.userID && user in g.members }
            .forEach { (_, listener) -> listener.onRecvGroupTextMessage(msgID, g.id, sender, text ?: "") }
        return msgID
    }

    /** Profiles of the given users; a user's nickname is their id here. */
    fun getUsersInfo(userIDList: List<String>?, callback: V2TIMValueCallback<MutableList<V2TIMUserFullInfo>>?) {
        callback?.onSuccess(userIDList.orEmpty().map { V2TIMUserFullInfo(it) }.toMutableList())
    }

    companion object {
        private val instance = V2TIMManager()

        @JvmStatic
        fun getInstance(): V2TIMManager = instance

        @JvmStatic
        fun getGroupManager(): V2TIMGroupManager = V2TIMGroupManager(instance.groups)
    }
}
