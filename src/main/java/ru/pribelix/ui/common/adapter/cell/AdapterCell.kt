package ru.pribelix.ui.common.adapter.cell

/**
 * Data container for adapter.
 */
interface AdapterCell
