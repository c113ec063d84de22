package com.galranex.mobile.data.core.exceptions

import java.io.IOException

/**
 * Signals that no network connection is available.
 */
class NoConnectivityException : IOException("No network available, please check your WiFi or data connection.")
