/*
 * A plain mutable holder for one chat line: the text fields may be null, and type defaults to 0,
 * an ordinary message.
 */
package com.tellerel.core.fragments.live.msgbean

/** One line of the live-room chat: type 0 a message, type 7 a member who joined. */
class MsgEntity {
    var userId: String? = null
    var userName: String? = null
    var content: String? = null
    var userIcon: String? = null
    var type: Int = 0
}
