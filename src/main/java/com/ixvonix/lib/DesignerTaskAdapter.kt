/*
 * Adds one position after the base adapter's items. For that last position, getItem returns null
 * and getItemViewType returns TYPE_DESIGNER. onCreateViewHolder then inflates the footer layout
 * for that type. onBindViewHolder fills the footer from the constructor fields and passes every
 * other holder to BaseTaskAdapter.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief

/**
 * A designer's module: the pictures as BaseTaskAdapter shows them, then one last full-width card
 * with the designer (picture, name, words) and a follow button that opens the designer's page.
 */
class DesignerTaskAdapter(
    context: Context,
    private val designerImage: String?,
    private val designerName: String?,
    private val designerInfo: String?,
    private val designerUrl: String?,
    showScript: Boolean
) : BaseTaskAdapter(context, showTagLabels = showScript, spanCount = 2) {

    /**
     * Example: 10 pictures give a count of 11, where positions 0 to 9 are pictures and 10 is the
     * footer. An empty list still shows the footer alone at position 0.
     */
    override fun getItemCount(): Int = super.getItemCount() + 1

    /**
     * Returns null for the footer position, because it has no picture behind it.
     */
    override fun getItem(position: Int): PaintingTaskBrief? =
        if (position == itemCount - 1) null else super.getItem(position)

    override fun getItemViewType(position: Int): Int =
        if (position == itemCount - 1) TYPE_DESIGNER else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_DESIGNER) {
            DesignerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_module_designer_footer, parent, false))
        } else {
            super.onCreateViewHolder(parent, viewType)
        }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Checks the holder's class rather than the position, so any holder made for TYPE_DESIGNER
        // gets the designer's data.
        if (viewHolder !is DesignerViewHolder) {
            super.onBindViewHolder(viewHolder, position)
            return
        }
        viewHolder.name.text = designerName
        viewHolder.info.text = designerInfo
        // The image load is skipped when isContextValid rejects the item's context. Glide's
        // fallback shows img_account when designerImage is null.
        if (ActivityUtils.isContextValid(viewHolder.itemView.context)) {
            Glide.with(viewHolder.image).load(designerImage).fallback(R.drawable.img_account).into(viewHolder.image)
        }
        // The button is hidden when there is no URL. Its click handler is still set, but the let
        // guard makes it do nothing with a null URL.
        viewHolder.follow.visibility = if (designerUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewHolder.follow.setOnClickListener { designerUrl?.let { AppUtils.openUrl(viewHolder.itemView.context, it) } }
    }

    class DesignerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: AppCompatImageView = itemView.findViewById(R.id.iv_designer_image)
        val name: AppCompatTextView = itemView.findViewById(R.id.tv_designer_name)
        val info: AppCompatTextView = itemView.findViewById(R.id.tv_designer_info)
        val follow: View = itemView.findViewById(R.id.cl_follow_button)
    }

    companion object {
        /**
         * Returned only for the last position, and it picks the footer layout in
         * onCreateViewHolder.
         */
        const val TYPE_DESIGNER = 31
    }
}
