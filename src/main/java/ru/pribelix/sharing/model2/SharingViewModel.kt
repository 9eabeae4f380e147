/*
 * Turns a share request into a SharingModelState published on state. share() runs
 * GetSharingDataUseCase through the provided schedulers. It maps each emitted SharingData to
 * NoneState, or to ShareState paired with the chosen app. A failure becomes an ErrorState with a
 * common title and a user-readable message. The subscription is handed to track() from
 * BaseViewModel.
 */
package ru.pribelix.sharing.model2

import timber.log.Timber
import ru.pribelix.R
import ru.pribelix.util.error.ErrorMessageResolver
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.rx.applyObservableSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.sharing.model.SharingData
import ru.pribelix.sharing.usecase.GetSharingDataUseCase
import ru.pribelix.f.b.livedata.SingleEventLiveData
import ru.pribelix.presentation.base.BaseViewModel
import ru.pribelix.sharing.model2.SharingModelState.NoneState
import ru.pribelix.sharing.model2.SharingModelState.ShareState

class SharingViewModel(
        private val getSharingModelUseCase: GetSharingDataUseCase,
        private val errorMessageFactory: ErrorMessageResolver,
        private val resourcesProvider: ResourceProvider,
        private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    val state = SingleEventLiveData<SharingModelState>()

    fun share(socialApp: SocialApp) {
        // If the use case emits more than once, each emission replaces the value of state in turn.
        val disposable = getSharingModelUseCase.execute()
                .applyObservableSchedulers(schedulerProvider)
                .subscribe({ model ->
                    state.value = buildSharingState(model, socialApp)
                }, { error ->
                    if (Timber.treeCount() > 0) {
                        // Logs only when a Timber tree is planted.
                        Timber.e(error, "Error occurred during sharing operation")
                    }

                    state.value = buildErrorState(error)
                })

        disposable.track()
    }

    private fun buildErrorState(error: Throwable): SharingModelState.ErrorState =
            SharingModelState.ErrorState(
                    resourcesProvider.getString(R.string.error_common_title),
                    errorMessageFactory.toUserMessage(error)
            )

    /**
     * The when has no else branch, so adding a SharingData subtype fails to compile here until it
     * is mapped.
     */
    private fun buildSharingState(model: SharingData, socialApp: SocialApp): SharingModelState = when (model) {
        is SharingData.SharingEmpty -> NoneState
        is SharingData.SharingContent -> ShareState(socialApp, model)
    }
}
