package ru.pribelix.profile.history.model

import ru.pribelix.ui.common.adapter.cell.AdapterCell

/**
 * Элемент отдельной кнопки карт. Всегда в единственном экземпляре.
 */
object CardsButtonItem : AdapterCell
