// Stand-in for img.ly's permission helper (ly.img.android.pesdk, not served here): the stand-in editor
// asks for no permission, so there is nothing to hand results to.
package ly.img.android.pesdk.ui.utils

object PermissionRequest {
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}
}
