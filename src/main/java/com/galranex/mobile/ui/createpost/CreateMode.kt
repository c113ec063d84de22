/*
 * Five create-screen modes: post, event post, share, search, review.
 */
package com.galranex.mobile.ui.createpost

enum class CreateMode {
    POST,
    POST_EVENT,
    SHARE,
    SEARCH,
    REVIEW
}
