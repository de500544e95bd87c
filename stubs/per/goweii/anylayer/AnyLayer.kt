// Stand-in for AnyLayer (not served here): a dialog layer on a plain AppCompatDialog.
package per.goweii.anylayer

import android.app.Activity
import per.goweii.anylayer.dialog.DialogLayer

object AnyLayer {
    @JvmStatic
    fun dialog(activity: Activity) = DialogLayer(activity)
}
