/*
 * Calls UserManager.sendImage with the one path as both arguments and returns its String.
 */
package com.galranex.mobile.ui.sell

import com.galranex.mobile.managers.UserManager

private suspend fun sendImageSamePath(path: String): String =
    UserManager.sendImage(path, path)
