package ru.pribelix.ui.common.adapter.cell

/**
 * Represents zero data cell.
 */
data class ZeroDataCell(
        val iconRes: Int,
        val titleRes: Int,
        val contentMessageRes: Int) : AdapterCell
