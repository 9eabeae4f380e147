/*
 * Exposes the user's saved cards as list cells and deletes cards in the background. Construction
 * starts loadCards, which subscribes to the repository's savedCards stream, maps each emission to
 * cells and publishes them through cards on the main thread. deleteCard runs the delete use case
 * on the cell's model but never writes cards itself, so a removed card leaves the list only when
 * savedCards emits again. Both subscriptions are handed to track() from the base class.
 */
package ru.pribelix.cards.presentation

import androidx.lifecycle.MutableLiveData
import ru.pribelix.rx.applyCompletableSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.domain.cards.usecase.DeleteCardUseCase
import ru.pribelix.domain.cards.usecase.SavedCardsRepository
import ru.pribelix.ui.common.adapter.cell.DataCell
import ru.pribelix.ui.cells.mapping.SavedCardMapper
import ru.pribelix.presentation.base.BaseViewModel
import timber.log.Timber

class SavedCardsViewModel(
    private val getUserSavedCardsUseCase: SavedCardsRepository,
    private val deleteUserSavedCardUseCase: DeleteCardUseCase,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    val cards = MutableLiveData<List<DataCell.ModelCell>>()

    /**
     * Loading starts as soon as the ViewModel is built, before any observer attaches; the LiveData
     * keeps the last list for observers that arrive later.
     */
    init {
        loadCards()
    }

    fun deleteCard(savedCardCell: DataCell.ModelCell) {
        // Logging first and then calling onErrorComplete turns a failure into completion, so the
        // parameterless subscribe never receives an error.
        deleteUserSavedCardUseCase
            .delete(savedCardCell.model)
            .applyCompletableSchedulers(schedulerProvider)
            .doOnError { error ->
                // The error is only logged, deletion failures are not shown to the user
                if (Timber.treeCount() > 0) {
                    Timber.e(error, "Error occurred during saved card deleting")
                }
            }
            .onErrorComplete()
            .subscribe()
            .track()
    }

    private fun loadCards() {
        // The mapping runs on whatever thread savedCards emits on, and observeOn must come before
        // subscribe because setValue throws when called off the main thread.
        getUserSavedCardsUseCase.savedCards
            .map { SavedCardMapper.toCells(it) }
            .observeOn(schedulerProvider.mainThread())
            .subscribe(
                { list ->
                    cards.setValue(list)
                },
                { error ->
                    if (Timber.treeCount() > 0) {
                        // An error terminates this subscription, so cards keeps its last list and
                        // gets no further updates.
                        Timber.e(error, "Error occurred during saved cards observing")
                    }
                }
            )
            .track()
    }
}
