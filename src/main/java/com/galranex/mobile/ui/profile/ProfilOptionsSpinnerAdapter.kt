/*
 * Adapts a list of option strings into TextView rows through BaseAdapter and reports the tapped
 * position through didClick. Options containing "signaler" or "bloquer", in any case, are drawn in
 * the coral colour and the rest in the dark one.
 */
package com.galranex.mobile.ui.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galranex.mobile.R
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class ProfilOptionsSpinnerAdapter : BaseAdapter() {
    var data: List<String>? = null
    var didClick: (Int) -> Unit = {}

    override fun getItemId(position: Int) = position.toLong()

    override fun getCount() = this.data?.size ?: 0

    /**
     * An out-of-range position or a missing list gives an empty string instead of an exception.
     */
    override fun getItem(position: Int): Any = this.data?.getOrNull(position) ?: ""

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val context = parent?.context
        val inflater = LayoutInflater.from(context)
        val cv = convertView ?: inflater.inflate(R.layout.spinner_option_item, parent, false)
        val view: TextView
        try {
            view = cv as TextView
        } catch (e: ClassCastException) {
            // A recycled view that is not a TextView is returned as is, with no text or click
            // handling.
            return cv
        }

        val item = getItem(position)

        view.text = item.toString()
        val itemStr = item.toString().lowercase()
        val itemStrLowered = item.toString().lowercase()

        context?.let {
            view.setTextColor(ContextCompat.getColor(context, if (itemStr.contains("signaler") || itemStrLowered.contains("bloquer")) R.color.colorCoral else R.color.colorDark))
        }

        cv.setSafeOnClickListener {
            didClick(position)
        }
        return cv
    }
}
