package ru.pribelix.ui.common.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import g.a.a.a_2

/**
 * Represents view holder of zero data.
 */
class ZeroDataViewHolder(
        private val containerView: View
) : RecyclerView.ViewHolder(containerView),
        a_2 {

    /**
     * Returns the item view this holder was created with, which the adapter binds through.
     */
    override fun a(): View = containerView
}
