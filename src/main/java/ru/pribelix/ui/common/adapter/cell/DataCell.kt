package ru.pribelix.ui.common.adapter.cell

import ru.pribelix.domain.payment.model.data.PaymentCard

/**
 * Represents base adapter cells.
 */
sealed class DataCell: AdapterCell {

    /**
     * Represents single model cell.
     */
    class ModelCell(val model: PaymentCard): DataCell()

    /**
     * Represents an empty cell.
     */
    object EmptyCell : DataCell()

}
