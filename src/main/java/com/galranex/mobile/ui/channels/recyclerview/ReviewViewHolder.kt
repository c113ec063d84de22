/*
 * Binds a Review into a row: author image and name, message text that can be truncated, relative
 * time, a thumbs-up or thumbs-down icon, and a report control. config stores the review, fills the
 * views and sends profile taps to didPressProfile with the author id. It ends with
 * setupReportView, which decides whether reporting is offered and styles it from the reported
 * flag. After a report is confirmed, setupReportView runs again on a copy marked as reported, so
 * the row changes locally while didReport lets the owner act.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.app.AlertDialog
import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.getString
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemActivityReviewBinding
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Review
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.extensions.toDate
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class ReviewViewHolder (val view: ItemActivityReviewBinding) :
    RecyclerView.ViewHolder(view.root) {

    /**
     * Holds the review from the latest config call and is replaced on every bind.
     */
    var review: Review? = null
    var didClick: (Review) -> Unit = {}
    var didReport: (Review) -> Unit = {}
    var didPressProfile: (String) -> Unit = {}

    fun config(context: Context?, review: Review, limitHeight: Boolean, limitLines: Boolean = false, carousel: Boolean = false) {
        // Outside a carousel, the row spans every column of a staggered grid; inside a carousel,
        // the inflated layout params are kept.
        if (!carousel) {
            val layoutParams = StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT)
            layoutParams.isFullSpan = true
            view.root.layoutParams = layoutParams
        }

        this.review = review

        //Profile image
        review.author.image?.also { image->
            if (context != null) {
                Glide.with(context!!).load(image)
                        .apply(RequestOptions()
                                .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(view.profileImage)
            }
        }
        //Name
        view.tvActor.text = review.author.fullName
        //Review text
        review.message?.also { message->

            view.tvPost.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
            if (limitLines) {
                view.tvPost.maxLines = 2
            }
            // A message longer than 180 characters is cut to its first 180, and the localized
            // "more" label is appended and coloured blue by a span over only that suffix. For
            // example, a 250-character message shows 180 characters plus the label, while shorter
            // messages, or any message when limitHeight is false, show in full.
            if (limitHeight && message.length > 180) {
                val more = getString(context!!, R.string.reviews_display_more)
                val reviewShortText: CharSequence = message.substring(0, 180) + more
                val moreSpanned = SpannableString(reviewShortText)
                val color = ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorBlue)
                moreSpanned.setSpan(ForegroundColorSpan(color), moreSpanned.length - more.length, moreSpanned.length, 0)
                view.tvPost.text = moreSpanned
            } else {
                view.tvPost.text = message
            }
        }

        // The date string is parsed with an ISO-8601 UTC pattern with milliseconds, turned into a
        // relative time, and shown after a fixed prefix.
        view.tvTime.text = "il y a " + AndroidUtils.getFullTimeAgo(review.date.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))

        //Thumb down or up
        view.evaluation.visibility = View.VISIBLE
        // Only an evaluation of exactly 1 shows the good icon; every other value shows the bad
        // one.
        if (review.evaluation == 1) {
            view.evaluation.setImageResource(R.drawable.good)
        } else {
            view.evaluation.setImageResource(R.drawable.bad)
        }
        view.tvActor.setSafeOnClickListener {
            didPressProfile(review.author.id)
        }
        view.profileImage.setSafeOnClickListener {
            didPressProfile(review.author.id)
        }

        setupReportView(context!!, review)
    }

    /**
     * Runs on each bind and again after a confirmed report, and each run derives visibility, the
     * click handler and colours from the review it receives.
     */
    private fun setupReportView(context: Context, review: Review) {
        // The control is visible only when the message is non-null and non-empty and the author is
        // neither one fixed id nor the signed-in user.
        view.reportLayout.visibility = if (review.message != null && review.message!!.isNotEmpty() && review.author.id != "iwJIYrpj3cYueeS5JWCQCIKHbfx2"
            && review.author.id != UserManager.getGalranexUser()?.userId)
        {
            View.VISIBLE
        } else {
            View.GONE
        }

        view.reportLayout.setSafeOnClickListener {
            // Clicks on a review already marked as reported do nothing; otherwise a confirmation
            // dialog opens.
            if (!review.reportedByCurrentUser) {
                val builder = AlertDialog.Builder(context).apply {
                    setTitle(R.string.reviews_report_dialog_title)
                    setMessage(R.string.reviews_report_dialog_content)
                    setPositiveButton(R.string.reviews_report_button_label) { dialogInterface, _ ->
                        didReport(review)
                        // The copy changes only this row's styling and listener, so the holder's
                        // review field and the adapter's list item keep the unreported value.
                        setupReportView(context, review.copy(reportedByCurrentUser = true))
                    }

                    setNeutralButton(R.string.cancel) { _, _ ->

                    }
                }

                val dialog: AlertDialog = builder.create()
                dialog.show()
            }
        }

        // Reported reviews get mustard colouring and the "reported" label; all others get green
        // and the report label.
        if (review.reportedByCurrentUser) {
            view.reportIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorMustard))
            view.reportText.text = getString(context, R.string.reviews_reported_button_label)
            view.reportText.setTextColor(ContextCompat.getColor(context, R.color.colorMustard))
        } else {
            view.reportIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorGreen))
            view.reportText.text = getString(context, R.string.reviews_report_button_label)
            view.reportText.setTextColor(ContextCompat.getColor(context, R.color.colorGreen))
        }
    }
}
