/*
 * Plain factory functions that build the profile overview view model and its helpers by hand. Each
 * observe use case wraps the UserDataGateway it is given, and the mapper is built from a money
 * formatter and a date formatter. The view model factory takes these outputs plus the name use
 * case, the saved cards repository and a scheduler provider, so callers must build the helpers
 * first and pass them in.
 */
package ru.pribelix.presentation.profile.di

import ru.pribelix.util.format.DateTimeFormatter
import ru.pribelix.util.format.MoneyFormatter
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.auth.usecase.ObserveDonationsUseCase
import ru.pribelix.auth.usecase.ObserveDrawingModelsUseCase
import ru.pribelix.auth.usecase.UserNameUseCase
import ru.pribelix.domain.cards.usecase.SavedCardsRepository
import ru.pribelix.payment.types.HistoryItemMapper
import ru.pribelix.presentation.profile.overview.viewmodel.ProfileOverviewViewModel

fun provideGetUserDonationHistoryUseCase(userDataGateway: UserDataGateway): ObserveDonationsUseCase {
    return ObserveDonationsUseCase(userDataGateway)
}

fun provideGetUserDrawingsUseCase(userDataGateway: UserDataGateway): ObserveDrawingModelsUseCase {
    return ObserveDrawingModelsUseCase(userDataGateway)
}

fun provideAdapterCellBuilder(
    amountFormatter: MoneyFormatter,
    dateTimeFormatter: DateTimeFormatter,
): HistoryItemMapper {
    return HistoryItemMapper(amountFormatter, dateTimeFormatter)
}

fun provideProfileOverviewViewModel(
    schedulerProvider: SchedulerProvider,
    getUserNameUseCase: UserNameUseCase,
    adapterCellBuilder: HistoryItemMapper,
    getUserDrawingsUseCase: ObserveDrawingModelsUseCase,
    getUserDonationHistoryUseCase: ObserveDonationsUseCase,
    getUserSavedCardsUseCase: SavedCardsRepository,
): ProfileOverviewViewModel {
    // The arguments are reordered to match the constructor: the mapper goes fifth and the
    // scheduler provider last, unlike the order of the parameter list above.
    return ProfileOverviewViewModel(
        getUserNameUseCase,
        getUserDrawingsUseCase,
        getUserDonationHistoryUseCase,
        getUserSavedCardsUseCase,
        adapterCellBuilder,
        schedulerProvider
    )
}
