/*
 * Builds the registration objects by hand: a gateway over the remote API, a use case on that
 * gateway, the view model on that use case, and a set of field parsers. Each provider constructs a
 * new object only from its arguments and holds no state, so callers have to build the gateway
 * before the use case and the use case before the view model. The module itself keeps nothing
 * between calls.
 */
package ru.pribelix.donor.registration.di

import ru.pribelix.util.error.ErrorMessageResolver
import ru.pribelix.hashing.Md5Hasher
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.donor.mapper.DonorFormMapper
import ru.pribelix.donor.repository.DonorFormRepository
import ru.pribelix.app.data.remote.api.GiveLifeApi
import ru.pribelix.donor.gateway.DonorGateway
import ru.pribelix.donor.usecase.DonorFormUseCase
import ru.pribelix.f.b.target.parse.BlankCheckParser
import ru.pribelix.presentation.base.target.parse.CommentParser
import ru.pribelix.f.b.target.parse.PhoneParser
import ru.pribelix.donation.amount.EmailInputProcessor
import ru.pribelix.donor.registration.form.RegistrationInputProcessors
import ru.pribelix.donor.registration.presentation.RegistrationViewModel

object RegistrationModule {

    fun provideRegistrationViewModel(
        registerDonorUseCase: DonorFormUseCase,
        errorMessageFactory: ErrorMessageResolver,
        resourcesProvider: ResourceProvider,
        schedulerProvider: SchedulerProvider
    ): RegistrationViewModel {
        // Named arguments bind each dependency by name, so the view model's parameter order can
        // change without this call silently swapping values.
        return RegistrationViewModel(
            registerDonorUseCase = registerDonorUseCase,
            errorMessageFactory = errorMessageFactory,
            resourcesProvider = resourcesProvider,
            schedulerProvider = schedulerProvider)
    }

    fun provideRegisterDonorUseCase(gateway: DonorGateway): DonorFormUseCase {
        return DonorFormUseCase(gateway)
    }

    fun provideRegistrationGateway(
        giveLifeApi: GiveLifeApi,
        hashGenerator: Md5Hasher
    ): DonorGateway {
        // The hasher goes only into the mapper; the repository receives just the API and that
        // mapper.
        return DonorFormRepository(giveLifeApi, DonorFormMapper(hashGenerator))
    }

    /**
     * Named arguments are used here too, so the listed order (last name before first name) need
     * not match the class's parameter list.
     */
    fun provideInputProcessors(): RegistrationInputProcessors {
        // BlankCheckParser and CommentParser are used without construction, so every field using
        // them shares one instance. The phone and email fields get their own instances.
        return RegistrationInputProcessors(
            lastNameInputProcessor = BlankCheckParser,
            firstNameInputProcessor = BlankCheckParser,
            middleNameInputProcessor = BlankCheckParser,
            cityInputProcessor =  BlankCheckParser,
            birthDateInputProcessor = BlankCheckParser,
            bloodGroupInputProcessor = BlankCheckParser,
            phoneNumberInputProcessor = PhoneParser(),
            emailInputProcessor = EmailInputProcessor(),
            registrationInputProcessor = BlankCheckParser,
            districtInputProcessor = BlankCheckParser,
            commentInputProcessor = CommentParser
        )
    }
}
