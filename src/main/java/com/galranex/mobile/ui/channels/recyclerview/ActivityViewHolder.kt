/*
 * Binds one feed post (an Activity) into a RecyclerView row whose layout may or may not contain
 * the optional views, so many lookups are null-checked before use. config is the single entry
 * point. It fills the header, text, attachments, like state, kid badges, marketplace search block
 * and evaluation badge, then attaches every click listener, each capturing the Activity and
 * position pair passed in. Taps are reported back through the did* lambdas, and like, row and
 * subscribe taps also send tracker events when both positions are non-negative.
 * setupSubscribeButton styles the follow button from UserManager.user's following list, and config
 * calls it on each bind so a recycled row matches its current actor.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.enums.SexeType
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.Channel
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.models.getstream.Actor
import com.galranex.mobile.models.marketplace.Kid
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.FontText
import com.galranex.mobile.utils.widgets.SmallGalranexButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.quarelix.utils.extensions.formatTo
import com.quarelix.utils.extensions.imageWidth
import com.obtador.apollo.utils.AndroidUtils
import java.util.Date
import java.util.TimeZone

/**
 * One holder is reused across many posts. Each config call overwrites activity, rebuilds the
 * attachment images and kid badges, and re-attaches listeners, so most state from a previous bind
 * is replaced rather than accumulated.
 */
class ActivityViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The last Activity passed to config; it stays null until the first bind.
     */
    var activity: Activity? = null
    /**
     * ImageViews created for the current post's attachments, in attachment order; it is cleared
     * and refilled on each bind whose layout has images_layout.
     */
    var images = ArrayList<ImageView>()
    /**
     * Read once at construction from the layout's default tv_post colours, so a row greyed out for
     * a banned post can get its normal colours back when it is recycled for a valid one.
     */
    private val postTextColors = view.findViewById<FontText>(R.id.tv_post).textColors

    /**
     * The callbacks default to no-ops so a row can be bound before they are assigned. They receive
     * the Activity captured at bind time, not the activity field.
     */
    var didClick: ((Activity) -> Unit) = {}
    var didComment: ((Activity) -> Unit) = {}
    var didLike: ((Activity) -> Unit) = {}
    var didUnlike: ((Activity) -> Unit) = {}
    var didSeeComment: ((Activity) -> Unit) = {}
    var didPressProfile: ((Actor) -> Unit) = {}
    var didPressChannel: ((Channel) -> Unit) = {}

    /**
     * context may be null; image loads, most colour changes and the subscribe styling are then
     * skipped. limitHeight truncates long text, and limitLines caps tv_post at two lines. position
     * and blockPosition default to -1, which turns tracking off in every listener below.
     */
    fun config(
        context: Context?,
        activity: Activity,
        limitHeight: Boolean,
        limitLines: Boolean = false,
        carousel: Boolean = false,
        position: Int = -1,
        blockPosition: Int = -1
    ) {
        // Outside a carousel the row spans every column of the staggered grid. Carousel rows keep
        // whatever layout params their parent gives them.
        if (!carousel) {
            itemView.run {
                layoutParams = StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    isFullSpan = true
                }
            }
        }

        this.activity = activity

        // The avatar loads only when the actor info yields an image and a context exists;
        // otherwise profile_image keeps what it last showed.
        activity.actor?.actorInformations?.profileImage()?.let {
            if (context != null) {
                Glide.with(context).load(it).apply(
                    RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                ).into(view.findViewById(R.id.profile_image))
            }
        }

        view.findViewById<FontText>(R.id.tv_actor).setText(activity.actor?.name() ?: "")

        // The whole text block runs only when text is a String, so a null or non-String text
        // leaves tv_post and search_post as the previous bind left them.
        activity.text?.let {
            if (it is String) {
                view.findViewById<FontText>(R.id.tv_post).isVisible = it.isNotEmpty()
                // With neither limit, both text views get a 100-line cap and content_layout wraps
                // its content. tv_post's cap is raised only when search_post exists in this
                // layout.
                if (!limitLines && !limitHeight) {
                    if (view.findViewById<FontText>(R.id.search_post) != null) {
                        view.findViewById<FontText>(R.id.search_post).maxLines = 100
                        view.findViewById<FontText>(R.id.tv_post).maxLines = 100
                    }
                    if (view.findViewById<LinearLayout>(R.id.content_layout) != null) {
                        val layoutParams = view.findViewById<LinearLayout>(R.id.content_layout).layoutParams
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        view.findViewById<LinearLayout>(R.id.content_layout).layoutParams = layoutParams
                    }
                }
                if (limitLines) {
                    view.findViewById<FontText>(R.id.tv_post).maxLines = 2
                }
                // In height-limited mode search_post gets the full text, while tv_post gets a
                // truncated copy when the text is long.
                if (limitHeight) {
                    if (view.findViewById<FontText>(R.id.search_post) != null) {
                        view.findViewById<FontText>(R.id.search_post).text = it
                    }
                    // Example: a 250-character post keeps its first 180 characters plus the
                    // 21-character suffix, 201 characters in all, so the blue span covers indices
                    // 180 to 201. The colour comes from the application context, so it works even
                    // when context is null.
                    if (it.length > 180) {
                        val text = it.substring(0, 180) + "... Afficher la suite"
                        val spannable = SpannableString(text)
                        val color = ContextCompat.getColor(
                            App.instance.applicationContext,
                            R.color.colorBlue
                        )
                        // colour the trailing "... Afficher la suite" (21 chars)
                        spannable.setSpan(
                            ForegroundColorSpan(color),
                            spannable.length - 21,
                            spannable.length,
                            0
                        )
                        view.findViewById<FontText>(R.id.tv_post).text = spannable
                    } else {
                        view.findViewById<FontText>(R.id.tv_post).text = it
                    }
                } else {
                    view.findViewById<FontText>(R.id.tv_post).text = it
                    if (view.findViewById<FontText>(R.id.search_post) != null) {
                        view.findViewById<FontText>(R.id.search_post).text = it
                    }
                }

                // This runs after the text was set, so an invalid activity's text is replaced by
                // the post_ban string. With a null context the colour stays unchanged and the text
                // is set to null.
                if (!activity.isValidActivity()) {
                    if (context != null) {
                        view.findViewById<FontText>(R.id.tv_post).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.colorGrey
                            )
                        )
                    }
                    view.findViewById<FontText>(R.id.tv_post).text = context?.getString(R.string.post_ban)
                } else {
                    // Valid posts get the colours captured at construction back, undoing a grey
                    // tint left by an earlier banned post in this recycled row.
                    view.findViewById<FontText>(R.id.tv_post).setTextColor(postTextColors)
                }
            }
        }
        // A missing date falls back to the current time, so the label shows the smallest elapsed
        // time.
        if (view.findViewById<FontText>(R.id.tv_time) != null) {
            view.findViewById<FontText>(R.id.tv_time).text =
                "il y a ${AndroidUtils.getFullTimeAgo(activity.date ?: Date())}"
        }
        view.findViewById<FontText>(R.id.nb_like).text = activity.nbLike().toString()
        view.findViewById<FontText>(R.id.nb_comment).text = activity.nbComments().toString()
        // The comments area always reports through didSeeComment, whatever the evaluation block
        // below does to its visibility.
        view.findViewById<LinearLayout>(R.id.comments_layout).setSafeOnClickListener {
            didSeeComment(activity)
        }
        // The attachment views are removed and the images list is cleared before re-adding, so a
        // recycled row never shows another post's pictures. The layout is hidden when the list is
        // null or empty.
        if (view.findViewById<LinearLayout>(R.id.images_layout) != null) {
            view.findViewById<LinearLayout>(R.id.images_layout).isVisible =
                activity.attachment?.images?.isNotEmpty() == true
            view.findViewById<LinearLayout>(R.id.images_layout).removeAllViews()
            images.clear()
            activity.attachment?.images?.let { attachmentImages ->
                attachmentImages.forEachIndexed { index, image ->
                    val param = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Every image has weight 1, so the images share the row's width equally; three
                    // images each take a third.
                    param.weight = 1f
                    val imageView = ImageView(context).apply {
                        layoutParams = param
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }

                    view.findViewById<LinearLayout>(R.id.images_layout).addView(imageView)

                    images.add(imageView)
                    if (context != null) {
                        // Each image is requested at width 400 through imageWidth and decoded as
                        // RGB_565, which uses two bytes per pixel instead of four.
                        Glide.with(context)
                            .load(image.imageWidth(400))
                            .centerCrop()
                            .apply(
                                RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(
                                    DiskCacheStrategy.ALL
                                ).format(DecodeFormat.PREFER_RGB_565)
                            )
                            .into(imageView)
                    }

                    // The handler gets the full image list, this holder and the tapped index, so
                    // it knows which picture in the set was chosen.
                    imageView.setSafeOnClickListener(ImageClickHandler(context, attachmentImages, this, index, imageView))
                }
            }
        }
        // The link preview is visible exactly when the attachment carries OpenGraph data.
        view.findViewById<RelativeLayout>(R.id.og_layout).isVisible =
            activity.attachment?.openGraph != null
        activity.attachment?.let {
            it.openGraph?.let { graph ->
                view.findViewById<FontText>(R.id.og_site).text = graph.siteName
                view.findViewById<FontText>(R.id.og_title).text = graph.title
                view.findViewById<FontText>(R.id.og_description).text = graph.description
                // Only the first OpenGraph image is used. When there is no image URL, og_image is
                // hidden rather than left with a stale picture.
                graph.images?.firstOrNull()?.image?.let { image ->
                    view.findViewById<ImageView>(R.id.og_image).isVisible = true
                    context?.let {
                        Glide.with(context).load(image)
                            .centerInside()
                            .apply(
                                RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(
                                    DiskCacheStrategy.ALL
                                ).format(DecodeFormat.PREFER_RGB_565)
                            )
                            .into(view.findViewById(R.id.og_image))
                    }
                } ?: run {
                    view.findViewById<ImageView>(R.id.og_image).isVisible = false
                }
                // The preview's tap handler is built from this post's graph, replacing any handler
                // from an earlier bind.
                view.findViewById<RelativeLayout>(R.id.og_layout).setSafeOnClickListener(OpenLinkHandler(graph, context))
            }
        }

        // With no own like reaction, the icon is green: like_icov3 when evaluation is true, likev2
        // otherwise. Any own like switches to the yellow unlikev2. Tints are applied only with a
        // context, so a null context keeps the previous row's tint.
        if (activity.ownReactions?.like.isNullOrEmpty()) {
            view.findViewById<ImageView>(R.id.like_icon)
                .setImageResource(if (activity.evaluation == true) R.drawable.like_icov3 else R.drawable.likev2)
            if (context != null) {
                view.findViewById<ImageView>(R.id.like_icon)
                    .setColorFilter(ContextCompat.getColor(context, R.color.colorGreen))
                view.findViewById<FontText>(R.id.nb_like).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorGreen
                    )
                )
            }
        } else {
            view.findViewById<ImageView>(R.id.like_icon).setImageResource(R.drawable.unlikev2)
            if (context != null) {
                view.findViewById<ImageView>(R.id.like_icon)
                    .setColorFilter(ContextCompat.getColor(context, R.color.colorYellow))
                view.findViewById<FontText>(R.id.nb_like).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorYellow
                    )
                )
            }
        }
        // didLike is called whichever icon is showing, so telling like from unlike is left to the
        // callback.
        view.findViewById<LinearLayout>(R.id.like_layout).setSafeOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            didLike(activity)
            // Tracking needs both positions to be non-negative. A post with neither size nor
            // categoryId counts as a share post, and anything else as a search post. The same rule
            // is used for row and subscribe taps.
            if (position >= 0 && blockPosition >= 0) {
                if ((activity.size ?: "").isEmpty() && (activity.categoryId ?: "").isEmpty()) {
                    TrackerManager.trackEvent("share_post_like_clicked", SharePostLikeParams(position, blockPosition))
                } else {
                    TrackerManager.trackEvent("search_post_like_clicked", SearchPostLikeParams(position, blockPosition))
                }
            }
        }

        // Cleared first because every bind inflates the kid badges again.
        view.findViewById<LinearLayout>(R.id.kids).removeAllViews()
        // without kids, show a single kid built from the baby date
        if (activity.actor?.actorInformations?.kids.isNullOrEmpty()) {
            // The kid built here is written back into the actor's info, so later binds of the same
            // object find a non-empty list and skip this step. Its gender is always BOY.
            activity.actor?.actorInformations?.babyDate?.let {
                activity.actor?.actorInformations?.kids = ArrayList(
                    listOf(
                        Kid(
                            gender = SexeType.BOY.value,
                            birthDate = it.formatTo(
                                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                TimeZone.getDefault()
                            )
                        )
                    )
                )
            }
        }
        activity.actor?.actorInformations?.kids?.forEach {
            // When no context is given, the row's own view context provides the inflater.
            val mInflater =
                (context ?: view.context).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The view is inflated with attachToRoot false so it gets layout params from the kids
            // container, then added explicitly at the end of apply.
            mInflater.inflate(
                R.layout.view_kid,
                view.findViewById(R.id.kids),
                false
            ).apply {
                this.findViewById<FontText>(R.id.age).text = it.name
                // The age label shows the time since kidDate, falling back to the current time
                // when the date is missing.
                this.findViewById<FontText>(R.id.age).text = AndroidUtils.getTimeAgo(it.kidDate() ?: Date())
                // Icons cover BOY, GIRL and UNKNOWN; any other type keeps the icon from the
                // freshly inflated layout.
                if (it.sexeCodeType == SexeType.BOY) {
                    findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.boy)
                } else if (it.sexeCodeType == SexeType.GIRL) {
                    findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.girl)
                } else if (it.sexeCodeType == SexeType.UNKNOWN) {
                    findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.unkown)
                }
                view.findViewById<LinearLayout>(R.id.kids).addView(this)
            }
        }

        // Without a context the subscribe button keeps the styling from the previous bind.
        context?.let {
            setupSubscribeButton(
                it, activity.actor?.id ?: ""
            )
        }

        if (view.findViewById<LinearLayout>(R.id.search_container) != null) {
            // size keeps the text before the first "(" and then before "- 0 m", trimmed: "12 mois
            // (EU 80)" gives "12 mois", and "6 - 0 m" gives "6".
            val size = (activity.size ?: "").split("(").firstOrNull()?.split("- 0 m")?.firstOrNull()?.trim() ?: ""
            val categoryId = activity.categoryId ?: ""
            val products = activity.products ?: listOf()
            // The container shows only when there is a category. A size alone still fills and
            // shows the attributes, but inside a hidden container.
            view.findViewById<LinearLayout>(R.id.search_container).isVisible = categoryId.isNotEmpty()
            if (categoryId.isNotEmpty() || size.isNotEmpty()) {
                // The title comes from the cached MarketplaceManager.categories, and an unknown id
                // yields an empty title. Example: title Tops with size 6 gives "Tops", then the
                // size label, then "6".
                val category = MarketplaceManager.categories.firstOrNull { it.id == categoryId }?.title ?: ""
                view.findViewById<LinearLayout>(R.id.attributes).isVisible = true
                var categoryString = category
                if (size.isNotEmpty()) {
                    categoryString += " ${context?.getString(R.string.community_marketplace_search_size)} $size"
                }
                view.findViewById<FontText>(R.id.size).isVisible = size.isNotEmpty()
                view.findViewById<FontText>(R.id.size).text = size

                view.findViewById<FontText>(R.id.category).isVisible = categoryId.isNotEmpty()
                view.findViewById<FontText>(R.id.category_search).text = categoryString
                view.findViewById<FontText>(R.id.category).text = MarketplaceManager.categories.firstOrNull { it.id == categoryId }?.title ?: ""

                // In search mode search_post takes tv_post's place, and the else branch swaps them
                // back for recycled rows.
                view.findViewById<FontText>(R.id.search_post).isVisible = true
                view.findViewById<FontText>(R.id.tv_post).isVisible = false
            } else {
                view.findViewById<FontText>(R.id.search_post).isVisible = false
                view.findViewById<LinearLayout>(R.id.attributes).isVisible = false
                view.findViewById<FontText>(R.id.tv_post).isVisible = true
            }
            // The dressing button is always hidden here, although its handler is still attached
            // further down.
            view.findViewById<FontText>(R.id.dressing_button).isVisible = false
            if (view.findViewById<ImageView>(R.id.shared_product_image) != null) {
                // Only the first product is shown; a product without images passes an empty string
                // to Glide.
                val product = products.firstOrNull()
                if (product != null) {
                    view.findViewById<LinearLayout>(R.id.product_image_layout).isVisible = true
                    if (context != null) {
                        Glide.with(context).load(product.images().firstOrNull() ?: "").centerCrop()
                            .apply(
                                RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(
                                    DiskCacheStrategy.ALL
                                )
                            ).into(view.findViewById(R.id.shared_product_image))
                    }
                } else {
                    view.findViewById<LinearLayout>(R.id.product_image_layout).isVisible = false
                }
            }
            view.findViewById<FontText>(R.id.dressing_button).setSafeOnClickListener(DressingButtonClickHandler(products, context))
        }
        // A non-null evaluation turns the row into a review. It shows the good or bad badge, hides
        // the comments and comment button, and shows actions only for non-empty String text. A
        // null evaluation restores all of these, which matters for recycled rows.
        if (view.findViewById<ImageView>(R.id.evaluation) != null) {
            activity.evaluation?.let { evaluation ->
                view.findViewById<ImageView>(R.id.evaluation).isVisible = true
                view.findViewById<LinearLayout>(R.id.comments_layout).isVisible = false
                view.findViewById<RelativeLayout>(R.id.actions_layout).isVisible =
                    (activity.text as? String)?.isNotEmpty() == true
                if (evaluation) {
                    view.findViewById<ImageView>(R.id.evaluation).setImageResource(R.drawable.good)
                } else {
                    view.findViewById<ImageView>(R.id.evaluation).setImageResource(R.drawable.bad)
                }
                view.findViewById<FontText>(R.id.comment_button).isVisible = false
                view.findViewById<RelativeLayout>(R.id.separator_comment).isVisible = false
            } ?: run {
                view.findViewById<ImageView>(R.id.evaluation).isVisible = false
                view.findViewById<LinearLayout>(R.id.comments_layout).isVisible = true
                view.findViewById<RelativeLayout>(R.id.actions_layout).isVisible = true
                view.findViewById<FontText>(R.id.comment_button).isVisible = true
                view.findViewById<RelativeLayout>(R.id.separator_comment).isVisible = true
            }
        }
        // A tap anywhere else on the row reports through didClick, then tracks with the same share
        // or search rule.
        view.setSafeOnClickListener {
            didClick(activity)
            if (position >= 0 && blockPosition >= 0) {
                if ((activity.size ?: "").isEmpty() && (activity.categoryId ?: "").isEmpty()) {
                    TrackerManager.trackEvent("share_post_clicked", SharePostClickParams(position, blockPosition))
                } else {
                    TrackerManager.trackEvent("search_post_clicked", SearchPostClickParams(position, blockPosition))
                }
            }
        }
        // Optional views are looked up with ?.let, so layouts without them simply skip the wiring.
        view.findViewById<LinearLayout>(R.id.see_product)?.let {
            it.setSafeOnClickListener(SeeProductClickHandler(activity, context))
        }
        view.findViewById<ImageView>(R.id.shared_product_image)?.let {
            it.setSafeOnClickListener(SharedProductImageClickHandler(position, blockPosition, activity, context))
        }
        // These handlers receive the positions, the activity and this holder itself, replacing the
        // listeners from the previous bind.
        view.findViewById<FontText>(R.id.comment_button).setSafeOnClickListener(CommentButtonClickHandler(position, blockPosition, activity, this))
        view.findViewById<ImageView>(R.id.profile_image).setSafeOnClickListener(ProfileImageClickHandler(position, blockPosition, activity, this))
        view.findViewById<FontText>(R.id.tv_actor).setSafeOnClickListener(ActorNameClickHandler(position, blockPosition, activity, this))
        // A subscribe tap starts the loading state, tracks, then follows the actor if their id is
        // not in the current user's following list and unfollows otherwise. With no actor id, no
        // user or no following list, no request is made. Each completion runs the matching UI
        // action with this holder and the id.
        view.findViewById<SmallGalranexButton>(R.id.subscribe_button)?.let { subscribeButton ->
            subscribeButton.setSafeOnClickListener {
                view.findViewById<SmallGalranexButton>(R.id.subscribe_button).startLoading()
                if (position >= 0 && blockPosition >= 0) {
                    if ((activity.size ?: "").isEmpty() && (activity.categoryId ?: "").isEmpty()) {
                        TrackerManager.trackEvent("share_post_subscribe_clicked", SharePostSubscribeParams(position, blockPosition))
                    } else {
                        TrackerManager.trackEvent("search_post_subscribe_clicked", ActivityConfigParams(position, blockPosition))
                    }
                }
                activity.actor?.id?.let { userId ->
                    UserManager.user?.following?.let { following ->
                        if (!following.contains(userId)) {
                            ChannelsManager.followUser(userId) {
                                FollowedUiAction(context!!, this, userId).invoke()
                            }
                        } else {
                            ChannelsManager.unfollowUser(userId) { UnfollowedUiAction(context!!, this, userId).invoke() }
                        }
                    }
                }
            }
        }


        // The report handler gets the context, this holder and the activity bound here.
        view.findViewById<ImageView>(R.id.more_button)?.let {
            it.setSafeOnClickListener(ReportClickHandler(context, this, activity))
        }

        view.findViewById<LinearLayout>(R.id.report_layout)?.let {
            it.setSafeOnClickListener {
                didUnlike(activity)
            }
        }
        view.findViewById<LinearLayout>(R.id.unlike_layout)?.let { unlike ->
            unlike.setSafeOnClickListener {
                didUnlike(activity)
            }
        }
    }

    /**
     * Followed actors get the filled blue background, white text and the profile_subscribe_done
     * string; everyone else gets the outlined style, aqua text and profile_subscribe. Nothing
     * changes when the layout has no button or no following list is available.
     */
    fun setupSubscribeButton(context: Context, userId: String) {
        if (view.findViewById<SmallGalranexButton>(R.id.subscribe_button) != null) {
            UserManager.user?.following?.let { following ->
                if (following.contains(userId)) {
                    view.findViewById<SmallGalranexButton>(R.id.subscribe_button)
                        .findViewById<FontText>(R.id.button_name).text =
                        context.getString(R.string.profile_subscribe_done)
                    view.findViewById<SmallGalranexButton>(R.id.subscribe_button)
                        .findViewById<FontText>(R.id.button_name)
                        .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                    view.findViewById<SmallGalranexButton>(R.id.subscribe_button)
                        .setBackgroundResource(R.drawable.border_blue_filled_small)
                } else {
                    view.findViewById<SmallGalranexButton>(R.id.subscribe_button)
                        .findViewById<FontText>(R.id.button_name).text =
                        context.getString(R.string.profile_subscribe)
                    view.findViewById<SmallGalranexButton>(R.id.subscribe_button)
                        .findViewById<FontText>(R.id.button_name)
                        .setTextColor(ContextCompat.getColor(context, R.color.colorAqua))
                    view.findViewById<SmallGalranexButton>(R.id.subscribe_button)
                        .setBackgroundResource(R.drawable.border_outline_blue_small)

                }
            }
        }
    }

    /**
     * Loads a 400-wide variant with the same RGB_565 and disk-cache options as the attachments. It
     * uses the application context, so the request is tied to the application's lifecycle rather
     * than to a screen's.
     */
    internal fun loadImages(imageView: ImageView, image: String) {
        Glide.with(App.instance.applicationContext)
            .load(image.imageWidth(400))
            .apply(
                RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(
                    DiskCacheStrategy.ALL
                ).format(DecodeFormat.PREFER_RGB_565)
            )
            .into(imageView)
    }
}
