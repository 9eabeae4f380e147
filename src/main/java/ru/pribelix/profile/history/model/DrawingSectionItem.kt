package ru.pribelix.profile.history.model

import ru.pribelix.ui.common.adapter.cell.AdapterCell

/**
 * Раздел рисунков в профиле пользователя со списком рисунков.
 */
class DrawingSectionItem(
    val drawingCells: List<DrawingItem>
) : AdapterCell
