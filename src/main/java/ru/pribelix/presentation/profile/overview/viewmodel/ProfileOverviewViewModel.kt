/*
 * Builds the list of cells for the profile overview screen and publishes it through cells. On
 * creation it subscribes once to four streams: the user name, drawings and donations mapped to
 * list items by HistoryItemMapper, and a flag for whether saved cards exist. It combines their
 * latest values into a new cell list each time any of them emits. The subscription is passed to
 * track from BaseViewModel, and failures are only logged.
 */
package ru.pribelix.presentation.profile.overview.viewmodel

import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber
import ru.pribelix.R
import ru.pribelix.rx.applyObservableSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.usecase.ObserveDonationsUseCase
import ru.pribelix.auth.usecase.ObserveDrawingModelsUseCase
import ru.pribelix.auth.usecase.UserNameUseCase
import ru.pribelix.domain.cards.usecase.SavedCardsRepository
import ru.pribelix.domain.payment.model.data.PaymentCard
import ru.pribelix.ui.common.adapter.cell.AdapterCell
import ru.pribelix.ui.common.adapter.cell.ZeroDataCell
import ru.pribelix.presentation.base.BaseViewModel
import ru.pribelix.payment.types.HistoryItemMapper
import ru.pribelix.profile.history.model.CardsButtonItem
import ru.pribelix.profile.history.model.DonationItem
import ru.pribelix.profile.history.model.DrawingItem
import ru.pribelix.profile.history.model.DrawingSectionItem
import ru.pribelix.profile.history.model.UserNameItem

class ProfileOverviewViewModel(
    private val getUserNameUseCase: UserNameUseCase,
    private val getUserDrawingsUseCase: ObserveDrawingModelsUseCase,
    private val getUserDonationsHistoryUseCase: ObserveDonationsUseCase,
    private val getUserSavedCardsUseCase: SavedCardsRepository,
    private val adapterCellBuilder: HistoryItemMapper,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    /**
     * Holds the newest combined list and stays unset until name, drawings and donations have each
     * emitted at least once.
     */
    val cells = MutableLiveData<List<AdapterCell>>()

    init {
        loadOverview()
    }

    private fun loadOverview() {
        val name = getUserNameUseCase.observeName()
        // Failures while loading cards just hide the cards button
        val hasSavedCards = getUserSavedCardsUseCase.savedCards
            .map(NonEmptyPredicate)
            .startWith(false)
            .onErrorReturn(ErrorToFalseMapper)
        val drawings = getUserDrawingsUseCase
            .observe()
            .map { drawingModels -> adapterCellBuilder.toDrawingItems(drawingModels) }
        val donations = getUserDonationsHistoryUseCase
            .observe()
            .map { historyItems -> adapterCellBuilder.toDonationItems(historyItems) }

        // combineLatest waits for a first item from every source; startWith(false) gives the card
        // flag one at once, so the card query never holds back the list. If the card stream fails,
        // onErrorReturn emits false and ends it, and combineLatest keeps using that last value.
        val adapterCells = Observable.combineLatest(
            name,
            drawings,
            donations,
            hasSavedCards,
            Function4Adapter(this::prepareAdapterCells)
        )

        // An error from the name, drawings or donations stream ends the combined stream and only
        // reaches OverviewErrorLogger, after which cells keeps its last list.
        val subscription = adapterCells
            .applyObservableSchedulers(schedulerProvider)
            .subscribe({ cells.setValue(it) }, OverviewErrorLogger)

        subscription.track()
    }

    /**
     * Orders the cells as name, optional cards button, optional drawings section, then each
     * donation. For example, two drawings, three donations and saved cards give six cells: name,
     * cards button, one drawings section holding both drawings, and three donation cells.
     */
    private fun prepareAdapterCells(
        userName: String,
        drawings: List<DrawingItem>,
        donations: List<DonationItem>,
        hasSavedCards: Boolean
    ): List<AdapterCell> {
        // Without any donation only the placeholder cell is shown
        if (donations.isEmpty()) {
            // The name, card flag and drawings are ignored in this case.
            return listOf(
                ZeroDataCell(
                    R.drawable.ic_history,
                    R.string.profile_zero_data_title,
                    R.string.profile_zero_data_content
                )
            )
        }

        val result = ArrayList<AdapterCell>()
        result.add(UserNameItem(userName))

        if (hasSavedCards) {
            result.add(CardsButtonItem)
        }

        // With no drawings the section is left out entirely rather than shown empty.
        if (drawings.isNotEmpty()) {
            result.add(DrawingSectionItem(drawings))
        }
        result.addAll(donations)

        return result
    }

    /**
     * Logs only when Timber.treeCount() is above zero; nothing is rethrown.
     */
    private object OverviewErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            if (Timber.treeCount() > 0) {
                Timber.e(throwable, "Error occurred during a user profile data observing")
            }
        }
    }

    private object NonEmptyPredicate : Function<List<PaymentCard>, Boolean> {
        /**
         * An empty card list maps to false, which hides the cards button.
         */
        override fun apply(it: List<PaymentCard>): Boolean = !it.isEmpty()
    }

    private object ErrorToFalseMapper : Function<Throwable, Boolean> {
        override fun apply(it: Throwable): Boolean = false
    }
}
