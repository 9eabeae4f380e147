package ru.pribelix.profile.history.model

import ru.pribelix.donation.history.DonationHistoryItemModel
import ru.pribelix.ui.common.adapter.cell.AdapterCell

/**
 * Пожертвование с суммой и датой,
 * отформатированными для отображения.
 *
 * @param formattedAmount Форматированная сумма для отображения.
 * @param formattedDate Форматированная дата для отображения.
 */
class DonationItem(
    val model: DonationHistoryItemModel,
    val formattedAmount: String,
    val formattedDate: String,
    val iconRes: Int
) : AdapterCell
