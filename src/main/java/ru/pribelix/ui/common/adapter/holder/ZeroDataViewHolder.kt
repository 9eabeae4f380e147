package ru.pribelix.ui.common.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/**
 * Represents view holder of zero data.
 */
class ZeroDataViewHolder(
        override val containerView: View
) : RecyclerView.ViewHolder(containerView),
        LayoutContainer
