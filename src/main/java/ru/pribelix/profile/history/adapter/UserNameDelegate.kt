/*
 * Adapter delegate for the user name cell: it writes the name into a TextView and reports taps
 * with the bound UserNameItem. The click listener is set once when the holder is created, so it
 * depends on bind first storing the current item in the holder.
 */
package ru.pribelix.profile.history.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.ui.common.adapter.cell.AdapterCell
import ru.pribelix.ui.common.adapter.holder.ViewHolderWithCache
import ru.pribelix.f.b.visibility.inflate
import ru.pribelix.profile.history.model.UserNameItem

/**
 * Делегат имени пользователя в профиле.
 */
class UserNameDelegate(
    private val onUserNameClickListener: (UserNameItem) -> Unit
) : AbsListItemAdapterDelegate<UserNameItem, AdapterCell, ViewHolderWithCache<UserNameItem>>() {

    override fun isForViewType(item: AdapterCell, items: List<AdapterCell>, position: Int): Boolean {
        return item is UserNameItem
    }

    override fun onBindViewHolder(
        item: UserNameItem,
        holder: ViewHolderWithCache<UserNameItem>,
        payloads: List<Any>
    ) {
        // Stored before the text is set, so the click listener reports the item now shown. The
        // cast below requires userNameView to be a TextView.
        holder.item = item
        (holder.findCachedViewById(ViewIds.userNameView) as TextView)
            .text = item.userName
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolderWithCache<UserNameItem> {
        val view = parent.inflate(R.layout.item_profile_user_name)
        val holder = ViewHolderWithCache<UserNameItem>(view)
        view.setOnClickListener {
            onUserNameClickListener(holder.item ?: return@setOnClickListener)
        }
        return holder
    }
}
