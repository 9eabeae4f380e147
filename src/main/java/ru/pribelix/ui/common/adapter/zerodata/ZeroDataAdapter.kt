/*
 * Adapter delegate that renders ZeroDataCell items: it claims only cells of that type, inflates
 * item_zero_data for new holders and fills an icon, title and message from the cell's resource
 * ids.
 */
package ru.pribelix.ui.common.adapter.zerodata

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.f.b.visibility.inflate
import ru.pribelix.ui.common.adapter.cell.AdapterCell
import ru.pribelix.ui.common.adapter.cell.ZeroDataCell
import ru.pribelix.ui.common.adapter.holder.ZeroDataViewHolder

/**
 * Adapter for zero data cells.
 */
class ZeroDataAdapter : AbsListItemAdapterDelegate<ZeroDataCell, AdapterCell, ZeroDataViewHolder>() {

    override fun isForViewType(item: AdapterCell, items: List<AdapterCell>, position: Int): Boolean {
        // The items list and position are ignored; the type check alone decides.
        return item is ZeroDataCell
    }

    override fun onBindViewHolder(item: ZeroDataCell, holder: ZeroDataViewHolder, payloads: List<Any>) {
        // Views are looked up by id on every bind because ZeroDataViewHolder keeps no references;
        // all three ids are expected to exist in item_zero_data.
        with(holder.containerView) {
            findViewById<ImageView>(ViewIds.zeroDataIcon).setImageResource(item.iconRes)
            findViewById<TextView>(ViewIds.zeroDataTitle).setText(item.titleRes)
            findViewById<TextView>(ViewIds.zeroDataMessage).setText(item.contentMessageRes)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ZeroDataViewHolder {
        val view = parent.inflate(R.layout.item_zero_data)
        return ZeroDataViewHolder(view)
    }

}
