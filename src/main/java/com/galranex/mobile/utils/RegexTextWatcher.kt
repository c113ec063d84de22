package com.galranex.mobile.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps an edited text matching pattern: an edit that makes the text stop matching is undone.
 */
class RegexTextWatcher(pattern: String) : TextWatcher {
    private val regex = pattern.toRegex()
    private var previous = ""

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        previous = s?.toString() ?: ""
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s == null || s.isEmpty() || regex.matches(s)) return
        // replace calls this watcher again, with text that matches.
        s.replace(0, s.length, previous)
    }
}
