package ru.pribelix.presentation.profile.overview.viewmodel

import io.reactivex.functions.Function4
import ru.pribelix.ui.common.adapter.cell.AdapterCell
import ru.pribelix.profile.history.model.DonationItem
import ru.pribelix.profile.history.model.DrawingItem

/**
 * Lets a Kotlin function reference be passed where Function4 is expected; arguments are forwarded in the
 * same order.
 */
internal class Function4Adapter(private val function: (String, List<DrawingItem>, List<DonationItem>, Boolean) -> List<AdapterCell>) :
    Function4<String, List<DrawingItem>, List<DonationItem>, Boolean, List<AdapterCell>> {
    override fun apply(
        t1: String,
        t2: List<DrawingItem>,
        t3: List<DonationItem>,
        t4: Boolean
    ): List<AdapterCell> {
        return function(t1, t2, t3, t4)
    }

}
