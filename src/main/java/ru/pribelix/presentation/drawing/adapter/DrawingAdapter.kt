/*
 * Binds DrawingCell items into the item_drawing card layout as an adapter delegate. Each holder
 * shows the drawing's current image, its stage progress, the name and the author text, and passes
 * card clicks to the supplied callback. Holders are built once in onCreateViewHolder and reused,
 * so the click listener set there reads the cell that onBindViewHolder last stored.
 */
package ru.pribelix.presentation.drawing.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.squareup.picasso.Picasso
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.ui.common.adapter.holder.ViewHolderWithCache
import ru.pribelix.f.b.visibility.inflate
import ru.pribelix.presentation.drawing.cell.DrawingCell

class DrawingAdapter(
    private val onDrawingClickListener: (DrawingCell) -> Unit
) : AbsListItemAdapterDelegate<DrawingCell, DrawingCell, ViewHolderWithCache<DrawingCell>>() {

    /**
     * Claims every item in the list, whatever its position.
     */
    override fun isForViewType(item: DrawingCell, items: MutableList<DrawingCell>, position: Int): Boolean =
        true

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolderWithCache<DrawingCell> {
        val inflated = parent.inflate(R.layout.item_drawing)
        val viewHolder = ViewHolderWithCache<DrawingCell>(inflated)
        viewHolder.containerView.findViewById<CardView>(ViewIds.drawingCardView)
            .setOnClickListener {
                // Reads holder.item at click time instead of capturing a cell, so a recycled
                // holder reports whatever it was last bound to; when item is null the click is
                // ignored.
                viewHolder.item?.let { onDrawingClickListener.invoke(it) }
            }
        return viewHolder
    }

    override fun onBindViewHolder(
        item: DrawingCell,
        holder: ViewHolderWithCache<DrawingCell>,
        payloads: MutableList<Any>
    ) {
        // Stored first so the click listener set in onCreateViewHolder sees this cell.
        holder.item = item
        val drawingModel = item.drawingModel
        holder.containerView.findViewById<ProgressBar>(ViewIds.progressBar).apply {
            // With stageCount 5 the max is 4, so currentStage 4 fills the bar and currentStage 0
            // leaves it empty.
            max = drawingModel.stageCount - 1
        }
        holder.containerView.findViewById<ProgressBar>(ViewIds.progressBar).apply {
            progress = drawingModel.currentStage
        }
        // fit() scales to the measured size of the image view, and centerInside() keeps the whole
        // image visible without cropping.
        Picasso.get().load(drawingModel.currentImage)
            .fit()
            .centerInside()
            .into(holder.containerView.findViewById<ImageView>(ViewIds.drawingImageView))
        holder.containerView.findViewById<TextView>(ViewIds.drawingNameView).apply {
            text = item.name
        }
        holder.containerView.findViewById<TextView>(ViewIds.authorNameView).apply {
            text = item.authorNameAndAge
        }
    }
}
