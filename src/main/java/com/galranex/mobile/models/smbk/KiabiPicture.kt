/*
 * Builds the picture URL on every read by appending the file name directly to a string resource.
 */
package com.galranex.mobile.models.smbk

import com.galranex.mobile.App
import com.galranex.mobile.R

class KiabiPicture constructor(val fileName: String) {
    val pictureUrl: String
        get() {
            return App.instance.applicationContext.getString(R.string.smbkPictureURL) + fileName
        }
}
