// Stand-in for the Umeng share SDK's board settings (see ShareAction.kt); the plain board shows the title.
package com.umeng.socialize.shareboard

class ShareBoardConfig {
    var title = ""
        private set

    /**
     * These styling setters return the config unchanged; the SDK applies them to its board.
     */
    fun setMenuItemBackgroundShape(shape: Int) = this
    fun setCancelButtonBackground(color: Int) = this
    fun setShareboardBackgroundColor(color: Int) = this
    fun setIndicatorVisibility(visible: Boolean) = this
    fun setTitleText(title: String) = apply { this.title = title }

    companion object {
        const val BG_SHAPE_CIRCULAR = 1
    }
}
