/*
 * Shows one child as a list row: a name with an optional age phrase, an icon picked by sex, and a
 * click callback. The adapter creates the holder, calls config for each bind and then sets
 * didClick.
 */
package com.galranex.mobile.ui.family.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemKidBinding
import com.galranex.mobile.enums.SexeType
import com.galranex.mobile.models.marketplace.Kid
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import java.util.Date

class KidViewHolder(val view: ItemKidBinding) : RecyclerView.ViewHolder(view.root) {

    var didClick: (Kid) -> Unit = {}

    fun config(context: Context?, kid: Kid) {
        val name = if (kid.name.isEmpty()) context?.getString(R.string.family_default_name) else kid.name
        // A future birth date gives null, so listOfNotNull leaves only the name; if the name is
        // null too, the text is empty.
        val bornAt = kid.kidDate()?.let {if ( it <= Date()) AndroidUtils.getTimeAgo(it) else null}
        view.name.text = listOfNotNull(name, bornAt).joinToString(", ")
        // A null sex code takes the same icon as UNKNOWN.
        when(kid.sexeCodeType) {
            SexeType.BOY -> view.kidIcon.setImageResource(R.drawable.boy)
            SexeType.GIRL -> view.kidIcon.setImageResource(R.drawable.girl)
            SexeType.UNKNOWN, null -> view.kidIcon.setImageResource(R.drawable.unkown)
        }
        // The lambda reads the didClick property when the click happens, so a handler assigned
        // after config still receives the click.
        view.root.setSafeOnClickListener {
            didClick(kid)
        }
    }

}
