package ru.pribelix.ui.common.adapter.holder

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/**
 * View holder which caches the views looked up in its container view.
 * [T] is the type of the data item bound to this holder.
 */
class ViewHolderWithCache<T>(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**  Represents data item bound to current view container. */
    var item: T? = null

    /**
     * Represents cached views from the container view.
     */
    private var viewCache: SparseArray<View>? = null

    /**
     * Perform [View.findViewById] with cache result.
     * In common usase [View.findViewById] has to be called by id each time
     * when [ViewHolderWithCache] rebinded.
     *
     * @return [View] which has specified [id], and cache it.
     */
    fun findCachedViewById(id: Int): View? {
        // The cache is created on the first lookup, so holders that never call this method never
        // allocate it.
        val cache = viewCache ?: SparseArray<View>().also { viewCache = it }
        // A cached view is returned without searching the hierarchy again.
        return cache[id] ?: run {
            containerView.findViewById<View>(id).also {
                // A null result is stored too, but it reads back as a miss, so a missing id is
                // searched for on every call.
                cache.put(id, it)
            }
        }

    }
}
