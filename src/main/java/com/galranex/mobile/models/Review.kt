/*
 * Gson-mapped review: each @SerializedName ties a property to its JSON key, which lets Kotlin
 * names such as date and author differ from updated_at and review_author. The nested author type
 * adds a derived display name.
 */
package com.galranex.mobile.models

import com.google.gson.annotations.SerializedName

data class Review(
    @SerializedName("id")
    val id: String,
    @SerializedName("evaluation")
    val evaluation: Int,
    @SerializedName("message")
    val message: String?,
    @SerializedName("updated_at")
    val date: String,
    @SerializedName("order_id")
    val orderId: Int,
    @SerializedName("review_author")
    val author: ReviewAuthor,
    @SerializedName("was_reported_by_current_user")
    val reportedByCurrentUser: Boolean
) {
    data class ReviewAuthor(
            @SerializedName("id")
            val id: String,
            @SerializedName("first_name")
            val firstname: String,
            @SerializedName("last_name")
            val lastname: String,
            @SerializedName("image")
            val image: String?
    ) {
        /**
         * Returns only the first name for one fixed author id. For anyone else, it adds the last
         * name's first character, so firstname "A" and lastname "Bc" give "A B", while an empty
         * last name leaves a trailing space.
         */
        val fullName: String get() {
            return if (id == "iwJIYrpj3cYueeS5JWCQCIKHbfx2") {
                "$firstname"
            }
            else {
                "$firstname ${lastname.firstOrNull() ?: ""}"
            }
        }
    }
}
