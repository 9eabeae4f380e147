package ru.pribelix.profile.history.model

import ru.pribelix.drawing.model.DrawingModel
import ru.pribelix.ui.common.adapter.cell.AdapterCell

/**
 * Рисунок в разделе рисунков профиля пользователя.
 */
class DrawingItem(val drawingModel: DrawingModel) : AdapterCell
