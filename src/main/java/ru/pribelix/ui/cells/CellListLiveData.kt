package ru.pribelix.ui.cells

import c.d.a.f_2
import ru.pribelix.ui.common.adapter.cell.AdapterCell

open class CellListLiveData<T : AdapterCell> : f_2<List<T>>() {

    init {
        d = mutableListOf()
    }

    // Replaces the held items with a copy of the given cells and refreshes
    fun setCells(cells: List<T>){
        // Later changes to the caller's list do not reach the held list.
        d = cells.toMutableList()
        i()
    }

}
