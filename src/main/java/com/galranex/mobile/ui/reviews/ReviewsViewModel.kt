/*
 * Holds one user's reviews and publishes them through data, with an optional loader row at the
 * end. loadData fetches reviews through ReviewManager, replacing the list on a first load or
 * appending to it on a paged load. report marks one review as reported. Both methods finish by
 * calling setupData, which rebuilds the published list from reviews.
 */
package com.galranex.mobile.ui.reviews

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.ReviewManager
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.Review
import com.galranex.mobile.models.ReviewResponseDataModel
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.utils.extensions.default

class ReviewsViewModel : ViewModel() {

    var isLoading = false
    var user: GalranexUser? = null

    /**
     * Paging marker: when it is empty, paged loads are skipped and no loader row is shown.
     */
    var next = ""
    /**
     * Typed List<Any> because it mixes Review items with a Loader row.
     */
    val data: MediatorLiveData<List<Any>> = MediatorLiveData<List<Any>>().default(arrayListOf())
    var reviews = arrayListOf<Review>()

    fun loadData(loadNext: Boolean) {
        this.user?.let {
            isLoading = true

            // A paged request with an empty next returns before calling ReviewManager.
            if (loadNext && next.length <= 0) return
            this.user?.let { user ->
                ReviewManager.getUserReviews(user.userId) { data, success ->
                    if (success) {
                        next = this.next
                        // A first load drops earlier reviews; a paged load keeps them and appends
                        // the new ones.
                        if (!loadNext) reviews.clear()

                        reviews.addAll((data as ReviewResponseDataModel).data)
                        setupData(showLoader = this.next.isNotEmpty())
                    }

                    isLoading = false
                }
            }
        }
    }

    fun setupData(showLoader: Boolean) {
        val arrayList = arrayListOf<Any>()
        arrayList.addAll(reviews)
        // Example: with three reviews and showLoader true, the posted list has four items, with
        // the Loader last.
        if (showLoader) arrayList.add(Loader(""))

        // postValue allows this to be called from ReviewManager callbacks on any thread.
        data.postValue(arrayList)
    }

    fun report(review: Review) {
        ReviewManager.reportReview(review.id) { _, success ->
            if (success) {
                // The matching review is replaced by a copy with reportedByCurrentUser set, and
                // the whole list is swapped in rather than edited in place.
                val reviews = reviews.map {
                    if (it.id == review.id) {
                        it.copy(reportedByCurrentUser = true)
                    } else it
                }

                this.reviews = ArrayList(reviews)
            }

            // Runs whether or not the report succeeded, so the list is republished either way.
            setupData(showLoader = this.next.isNotEmpty())
        }
    }

}
