/*
 * Adapter delegate for one drawing tile: a stage progress bar plus the current image loaded with
 * Picasso. Its item and list types are both DrawingItem, so it claims every position and suits a
 * list of drawings only. The click listener is attached once per holder and reads the item stored
 * at bind time.
 */
package ru.pribelix.profile.history.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.squareup.picasso.Picasso
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.ui.common.adapter.holder.ViewHolderWithCache
import ru.pribelix.f.b.visibility.inflate
import ru.pribelix.profile.history.model.DrawingItem

/**
 * Делегат рисунка в разделе рисунков профиля пользователя.
 */
class DrawingDelegate(
    private val onDrawingClickListener: (DrawingItem) -> Unit
) : AbsListItemAdapterDelegate<DrawingItem, DrawingItem, ViewHolderWithCache<DrawingItem>>() {

    override fun isForViewType(item: DrawingItem, items: List<DrawingItem>, position: Int): Boolean {
        return true
    }

    override fun onBindViewHolder(
        item: DrawingItem,
        holder: ViewHolderWithCache<DrawingItem>,
        payloads: List<Any>
    ) {
        holder.item = item
        with(holder.containerView) {
            // Max is stageCount - 1, so a drawing with 5 stages gets max 4, and currentStage 4
            // fills the bar.
            findViewById<ProgressBar>(ViewIds.progressBar).max = item.drawingModel.stageCount - 1
            findViewById<ProgressBar>(ViewIds.progressBar).progress = item.drawingModel.currentStage
            val imageCreator = Picasso.get().load(item.drawingModel.currentImage)
            // fit() waits until the ImageView is measured and resizes the image to its bounds, and
            // centerInside() keeps the whole image visible without cropping.
            imageCreator.fit()
            imageCreator.centerInside()
            imageCreator.into(findViewById<ImageView>(ViewIds.drawingImageView))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolderWithCache<DrawingItem> {
        val view = parent.inflate(R.layout.item_profile_user_drawing)
        val holder = ViewHolderWithCache<DrawingItem>(view)
        view.setOnClickListener {
            // A holder that has not been bound yet has no item, so the tap is ignored.
            onDrawingClickListener(holder.item ?: return@setOnClickListener)
        }
        return holder
    }
}
