/*
 * Calls UserManager.sendImage with the file's absolute path first and the given path second.
 */
package com.galranex.mobile.ui.sell

import com.galranex.mobile.managers.UserManager
import java.io.File

internal suspend fun sendImageWithPath(
    newFile: File,
    path: String,
): String = UserManager.sendImage(newFile.absolutePath, path)
