/*
 * Adapter delegate that shows the single cards button cell and forwards taps to the injected
 * callback. It claims only CardsButtonItem cells, and the holder carries no data, so all work
 * happens when the view is created.
 */
package ru.pribelix.profile.history.adapter

import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import ru.pribelix.R
import ru.pribelix.ui.common.adapter.cell.AdapterCell
import ru.pribelix.ui.common.adapter.holder.ZeroDataViewHolder
import ru.pribelix.f.b.visibility.inflate
import ru.pribelix.profile.history.model.CardsButtonItem

/**
 * Делегат для кнопки карт в истории пожертвований профиля пользователя.
 */
class CardsButtonDelegate(
    private val onCardsButtonClickListener: () -> Unit
) : AbsListItemAdapterDelegate<CardsButtonItem, AdapterCell, ZeroDataViewHolder>() {

    override fun isForViewType(item: AdapterCell, items: List<AdapterCell>, position: Int): Boolean {
        return item is CardsButtonItem
    }

    /**
     * Nothing to bind: CardsButtonItem is an object with no fields, so a recycled view needs no
     * update.
     */
    override fun onBindViewHolder(
        item: CardsButtonItem,
        holder: ZeroDataViewHolder,
        payloads: List<Any>
    ) {
    }

    override fun onCreateViewHolder(parent: ViewGroup): ZeroDataViewHolder {
        val view = parent.inflate(R.layout.item_profile_user_cards_button)
        val holder = ZeroDataViewHolder(view)
        view.setOnClickListener {
            onCardsButtonClickListener()
        }
        return holder
    }
}
