package ru.pribelix.cards.presentation

import androidx.lifecycle.p
import ru.pribelix.rx.applyCompletableSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.domain.cards.usecase.DeleteCardUseCase
import ru.pribelix.domain.cards.usecase.SavedCardsRepository
import ru.pribelix.ui.common.adapter.cell.DataCell
import ru.pribelix.ui.cells.mapping.SavedCardMapper
import ru.pribelix.presentation.base.BaseViewModel

class SavedCardsViewModel(
    private val getUserSavedCardsUseCase: SavedCardsRepository,
    private val deleteUserSavedCardUseCase: DeleteCardUseCase,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    val cards = p<List<DataCell.ModelCell>>()

    init {
        // Loading starts in the constructor, so it runs once per view model instance rather than
        // once per view.
        loadCards()
    }

    fun deleteCard(savedCardCell: DataCell.ModelCell) {
        // The result is not written to cards here; the visible list changes only when the
        // saved-cards stream emits again.
        deleteUserSavedCardUseCase
            .delete(savedCardCell.model)
            .applyCompletableSchedulers(schedulerProvider)
            .i { error ->
                // The error is only logged, deletion failures are not shown to the user
                if (l.a.a_2.e() > 0) {
                    l.a.a_2.c(error, "Error occurred during saved card deleting")
                }
            }
            .o()
            .subscribe()
            .track()
    }

    private fun loadCards() {
        getUserSavedCardsUseCase.getSavedCards()
            .map { SavedCardMapper.toCells(it) }
            .C(schedulerProvider.mainThread())
            .subscribe(
                { list ->
                    cards.l(list)
                },
                { error ->
                    if (l.a.a_2.e() > 0) {
                        // Load errors are only logged and cards keeps its previous value, so no
                        // error state reaches the screen.
                        l.a.a_2.c(error, "Error occurred during saved cards observing")
                    }
                }
            )
            .track()
    }
}
