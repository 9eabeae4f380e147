/*
 * Adapter delegate for the drawings section, a cell that holds its own horizontal RecyclerView.
 * Each holder gets one DrawingAdapter, built when the view is created and given this delegate's
 * click callback. Every bind only passes the section's drawing cells to that adapter, so taps on
 * single drawings reach the callback given here.
 */
package ru.pribelix.profile.history.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.ui.common.adapter.cell.AdapterCell
import ru.pribelix.ui.common.adapter.holder.ZeroDataViewHolder
import ru.pribelix.f.b.visibility.inflate
import ru.pribelix.profile.cells.DrawingAdapter
import ru.pribelix.profile.history.model.DrawingItem
import ru.pribelix.profile.history.model.DrawingSectionItem

/**
 * Раздел рисунков в профиле пользователя.
 */
class DrawingSectionDelegate(
    private val onDrawingClickListener: (DrawingItem) -> Unit
) : AbsListItemAdapterDelegate<DrawingSectionItem, AdapterCell, ZeroDataViewHolder>() {

    override fun isForViewType(item: AdapterCell, items: List<AdapterCell>, position: Int): Boolean {
        return item is DrawingSectionItem
    }

    override fun onBindViewHolder(
        item: DrawingSectionItem,
        holder: ZeroDataViewHolder,
        payloads: List<Any>
    ) {
        // The nested adapter is fetched again on each bind. If it is not a DrawingAdapter, as?
        // yields null and no cells are set.
        val recyclerView = holder.containerView.findViewById<RecyclerView>(ViewIds.drawingsRecyclerView)
        (recyclerView.adapter as? DrawingAdapter)?.setCells(item.drawingCells)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ZeroDataViewHolder {
        val view = parent.inflate(R.layout.item_profile_user_drawing_section)
        view.findViewById<RecyclerView>(ViewIds.drawingsRecyclerView).apply {
            adapter = DrawingAdapter(onDrawingClickListener)
            // Horizontal and not reversed, so drawings scroll sideways in list order.
            layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        }
        return ZeroDataViewHolder(view)
    }
}
