/*
 * Binds each LibraryTaskData in categories to a stock one-line text row showing its name in the
 * device's language; a null name leaves the row blank.
 */
package com.ixvonix.lib

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.tasklist.LibraryTaskData
import java.util.Locale

/** The library's categories, one title row each, in the device's language. */
class LibraryCategoryAdapter : RecyclerView.Adapter<LibraryCategoryAdapter.Holder>() {

    /**
     * Binding and the item count both read this list directly, so a changed or replaced list shows
     * only once the adapter is notified.
     */
    @JvmField
    var categories: ArrayList<LibraryTaskData> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    /**
     * The cast holds because the root of simple_list_item_1 is a TextView.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView as TextView).text = categories[position].name?.localize(Locale.getDefault().language)
    }

    override fun getItemCount(): Int = categories.size
}
