package ru.pribelix.ui.common.adapter.cell

/**
 * Represents a list of adapter cells.
 */
class CellList<T: AdapterCell>(adapterCells: List<T>) {

    /**
     * Holds the list passed in as is; ordering and contents are up to the caller.
     */
    val cells: List<T>

    init {
        cells = adapterCells
    }

}
