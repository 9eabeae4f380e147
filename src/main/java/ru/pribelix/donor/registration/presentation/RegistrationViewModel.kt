/*
 * Turns a filled registration form into a donor registration request and reports every outcome
 * through one observable state. submitForm requires every field to be Target.Valid and the
 * birthday to parse as a date, then builds a DonorForm and passes it to registerDonor.
 * registerDonor runs the use case's Completable on the provided schedulers. Subscribing posts
 * Loading, completion posts Success and failure posts an ErrorDialogState. A validation failure
 * posts an ErrorState and sends no request. The subscription is handed to track() from
 * BaseViewModel.
 */
package ru.pribelix.donor.registration.presentation

import timber.log.Timber
import ru.pribelix.R
import ru.pribelix.util.error.ErrorMessageResolver
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.rx.applyCompletableSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.donor.model.DonorForm
import ru.pribelix.donor.usecase.DonorFormUseCase
import ru.pribelix.f.b.livedata.SelectiveEventLiveData
import ru.pribelix.f.b.target.Target
import ru.pribelix.presentation.base.BaseViewModel
import ru.pribelix.donor.registration.form.RegistrationFormData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * VM реализующая логику регистрации
 */
class RegistrationViewModel(
    private val registerDonorUseCase: DonorFormUseCase,
    private val errorMessageFactory: ErrorMessageResolver,
    private val resourcesProvider: ResourceProvider,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    /**
     * The predicate is false only for the Loading singleton and true for every other state;
     * because Loading is an object, != compares against that single instance.
     */
    val state = SelectiveEventLiveData<RegistrationState>({ event ->
        event != RegistrationState.Loading
    })

    /**
     * Used only for request failures: the title is always the common error string and the message
     * is the resolver's text for the throwable.
     */
    private fun createErrorState(throwable: Throwable): RegistrationState.ErrorDialogState {
        return RegistrationState.ErrorDialogState(
            title = resourcesProvider.getString(R.string.error_common_title),
            message = errorMessageFactory.toUserMessage(throwable)
        )
    }

    /**
     * Used for local validation failures; it resolves a string resource and posts it as an
     * ErrorState, which has no title.
     */
    private fun showErrorMessage(messageResId: Int) {
        val message = resourcesProvider.getString(messageResId)
        state.setValue(RegistrationState.ErrorState(message))
    }

    /**
     * Делает регистрацию в системе через usecase. Обрабатывает ошибки
     * */
    private fun registerDonor(donorForm: DonorForm) {
        registerDonorUseCase.submit(donorForm)
            .applyCompletableSchedulers(schedulerProvider)
            .doOnSubscribe {
                // Runs when subscribe() is called, so Loading is always posted before Success or
                // an error state.
                state.setValue(RegistrationState.Loading)
            }
            .subscribe(
                {
                    state.setValue(RegistrationState.Success)
                },         // Успешно
                { error ->
                    if (Timber.treeCount() > 0) {
                        Timber.e(error, "Error occurred during a donor registration request")
                    }
                    state.setValue(createErrorState(error))
                }
            ).track()
    }

    /**
     * Returns null instead of throwing when the text does not match dd.MM.yyyy. SimpleDateFormat
     * is lenient by default, so 32.01.2000 yields 1 February 2000 rather than null, and text after
     * a valid date, as in 05.03.1990x, is ignored.
     */
    fun parseDate(dateText: String): Date? {
        val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        var date: Date? = null
        try {
           date = sdf.parse(dateText)
        } catch (e: ParseException) {
            // Ошибка преобразования даты
        }
        return date
    }

    /**
     * Проверяет данные формы и отправляет регистрацию
     * */
    fun submitForm(formData: RegistrationFormData) {
        val firstName = formData.firstNameInputState
        val lastName = formData.lastNameInputState
        val middleName = formData.middleNameInputState
        val city = formData.cityInputState
        val birthday = formData.birthdayInputState
        val bloodGroup = formData.bloodGroupInputState
        val phoneNumber = formData.phoneNumberInputState
        val email = formData.emailInputState
        val registration = formData.registrationInputState
        val district = formData.districtInputState
        val comment = formData.commentInputState

        // The request is sent only when all eleven fields are Target.Valid. Any other state falls
        // through to the validation message below.
        if (firstName is Target.Valid && lastName is Target.Valid && middleName is Target.Valid
            && city is Target.Valid&& birthday is Target.Valid && bloodGroup is Target.Valid
            && phoneNumber is Target.Valid && email is Target.Valid && registration is Target.Valid
            && district is Target.Valid && comment is Target.Valid) {
            // A birthday that passed its field parser can still fail here; for example, 1990-03-05
            // has no dots, so it gives null and the same validation message as an invalid field.
            val birthdayDate = parseDate(birthday.value)
            if(birthdayDate == null) {
                showErrorMessage(R.string.form_input_validation_fail)
                return
            }
            // registrationDate is stamped with the current time at submission, while birthday
            // carries the parsed date; the three flags are copied straight from the form data.
            val submitData = DonorForm(
                firstName = firstName.value,
                lastName = lastName.value,
                middleName = middleName.value,
                city = city.value,
                birthday = birthdayDate,
                bloodGroup = bloodGroup.value,
                phoneNumber = phoneNumber.value,
                email = email.value,
                registration = registration.value,
                district = district.value,
                comment = comment.value,
                registrationDate = Date(),
                isMailingEnabled = formData.isMailingEnabled,
                isOldDonor = formData.isOldDonor,
                hasNoContraindications = formData.hasNoContraindications
            )
            registerDonor(submitData)
            // Returning here keeps the validation message below from also being posted after a
            // request has started.
            return
        }

        showErrorMessage(R.string.form_input_validation_fail)
    }
}
