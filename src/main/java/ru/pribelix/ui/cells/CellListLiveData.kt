package ru.pribelix.ui.cells

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import ru.pribelix.ui.common.adapter.cell.AdapterCell

open class CellListLiveData<T : AdapterCell> : ListDelegationAdapter<List<T>>() {

    init {
        items = mutableListOf()
    }

    // Replaces the held items with a copy of the given cells and refreshes
    fun setCells(cells: List<T>){
        // Later changes to the caller's list do not reach the held list.
        items = cells.toMutableList()
        notifyDataSetChanged()
    }

}
