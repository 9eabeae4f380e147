/*
 * Wraps each saved payment card in a ModelCell, keeping the input order. toCellsWithFooter adds a
 * single EmptyCell at the end, so an empty list still gives one cell.
 */
package ru.pribelix.ui.cells.mapping

import ru.pribelix.domain.payment.model.data.PaymentCard
import ru.pribelix.ui.common.adapter.cell.DataCell

object SavedCardMapper {

    fun toCellsWithFooter(savedCards: List<PaymentCard>): MutableList<DataCell>{
        return mutableListOf<DataCell>().apply {
            savedCards.forEach {
                add(DataCell.ModelCell(it))
            }
            add(DataCell.EmptyCell)
        }
    }

    fun toCells(savedCards: List<PaymentCard>): List<DataCell.ModelCell> {
        return savedCards.map {
            DataCell.ModelCell(it)
        }
    }

}
