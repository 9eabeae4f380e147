/*
 * Builds analytics events: each function returns a new AnalyticsEvent with a fixed event name and,
 * for some, a map of string parameters. Screen-source types supply their label field as the From
 * value, and payment state, donation option and social app are turned into fixed strings by when
 * blocks. The object holds no state, so each call stands alone and calls can come in any order.
 */
package ru.pribelix.c.a.analytics

import ru.pribelix.analytics.event.AnalyticsEvent
import ru.pribelix.c.a.b.source.DonationSource
import ru.pribelix.c.a.b.source.DonorScreenSource
import ru.pribelix.c.a.b.source.ShareSource
import ru.pribelix.c.a.b.source.VolunteeringSource
import ru.pribelix.donation.state.PaymentState
import ru.pribelix.googlepay.donation.model.DonationOption
import ru.pribelix.sharing.model2.SocialApp

object AnalyticsEvents {

    fun rateApp() = AnalyticsEvent("Rate App")

    fun saveWholeDrawing() = AnalyticsEvent("Save Drawing from Whole Drawing")

    fun share(
        sharingScreenSource: ShareSource,
        socialApp: SocialApp
    ): AnalyticsEvent {
        // This when over SocialApp has no else branch, so adding a SocialApp constant stops
        // compilation here until it is given a method name.
        val method = when (socialApp) {
            SocialApp.FB -> "Facebook"
            SocialApp.TWITTER -> "Twitter"
            SocialApp.VK -> "VK"
            SocialApp.OK -> "OK"
            SocialApp.INST -> "Instagram"
        }

        // RulesShare sends only Method. WholeDrawingShare also sends From, taken from its
        // DrawingDialogSource label. For example, WholeDrawingShare(PROFILE) with SocialApp.VK
        // gives Method=VK, From=Profile.
        val params = when (sharingScreenSource) {
            is ShareSource.RulesShare -> mapOf(
                "Method" to method
            )

            is ShareSource.WholeDrawingShare -> mapOf(
                "Method" to method,
                "From" to sharingScreenSource.dialogSource.label
            )
        }

        // The event name is the ShareSource label, so the two share paths log as "Share from
        // Rules" and "Share from Whole Drawing".
        return AnalyticsEvent(sharingScreenSource.label, params)
    }

    fun authSuccess() = AnalyticsEvent("Auth Success")

    fun nameAdded() = AnalyticsEvent("Name added")

    fun volunteeringScreen(screenSource: VolunteeringSource) = AnalyticsEvent(
        "Volunteering Screen",
        mapOf(
            "From" to screenSource.label
        )
    )

    fun aboutScreen(pageNumber: Int): AnalyticsEvent {
        // Only 0 and 1 are accepted, giving Tab=Fund and Tab=App. Any other number, negative
        // included, throws IllegalArgumentException and no event is built.
        val page = when (pageNumber) {
            0 -> "Fund"
            1 -> "App"
            else -> throw IllegalArgumentException("Unknown page number: $pageNumber")
        }

        return AnalyticsEvent(
            "About Screen",
            mapOf(
                "Tab" to page
            )
        )
    }

    fun actualNewsScreen() = AnalyticsEvent("Actual News Screen")

    fun allNewsScreen() = AnalyticsEvent("All News Screen")

    fun authProcessStarted() = AnalyticsEvent("Auth Process Started")

    fun becomeVolunteer() = AnalyticsEvent("Become a volunteer")

    fun cardScanScreen() = AnalyticsEvent("Card Scan Screen")

    fun contactUs() = AnalyticsEvent("Contact Us")

    /**
     * Anything that is neither a SavedCardState nor a NewCardState with saveCard true falls to
     * "New card", including a NewCardState with saveCard false.
     */
    fun donateCardStarted(formData: PaymentState): AnalyticsEvent {
        // Order matters: a saved card wins first, then a new card is split on its saveCard flag.
        val cardType = when {
            formData is PaymentState.SavedCardState -> "Saved card"
            // A NewCardState with saveCard true is reported as "Save this card".
            formData is PaymentState.NewCardState && formData.saveCard -> "Save this card"
            else -> "New card"
        }

        return AnalyticsEvent(
            "Donate Card Started",
            mapOf(
                "Card" to cardType
            )
        )
    }

    fun donateGPayStarted() = AnalyticsEvent("Donate G Pay Started")

    fun donateSmsStarted() = AnalyticsEvent("Donate SMS Started")

    /**
     * amount is passed through unchanged and success3ds becomes "true" or "false", since every
     * parameter value in this map is a string.
     */
    fun donateSuccess(
        amount: String,
        donationOption: DonationOption,
        success3ds: Boolean
    ) = AnalyticsEvent(
        "Donate Success",
        mapOf(
            "Method" to when (donationOption) {
                // This option-to-text mapping is repeated in donateFirstStepScreen's Tab, so a new
                // DonationOption must be added to both when blocks.
                DonationOption.CARD -> "Card"
                DonationOption.SMS -> "SMS"
                DonationOption.GOOGLE_PAY -> "G Pay"
            },
            "3ds" to success3ds.toString(),
            "Amount" to amount
        )
    )

    /**
     * From takes the DonationSource label. For example, ACTUAL_NEWS gives From=actual news.
     */
    fun donateFirstStepScreen(
        selectedOption: DonationOption,
        donationScreenSource: DonationSource
    ) = AnalyticsEvent(
        "Donate First Step Screen",
        mapOf(
            "Tab" to when (selectedOption) {
                DonationOption.CARD -> "Card"
                DonationOption.SMS -> "SMS"
                DonationOption.GOOGLE_PAY -> "G Pay"
            },
            "From" to donationScreenSource.label
        )
    )

    fun donorForm() = AnalyticsEvent("Donor Form")

    fun donorFormSent() = AnalyticsEvent("Donor Form Sent")

    fun donorMapMoreInfo() = AnalyticsEvent("Donor Map More Info")

    fun donorMap() = AnalyticsEvent("Donor Map")

    fun donorScreenMoreInfo() = AnalyticsEvent("Donor Screen More Info")

    fun donorScreen(screenSource: DonorScreenSource) = AnalyticsEvent(
        "Donor Screen",
        mapOf(
            "From" to screenSource.label
        )
    )

    fun thanksDrawings() = AnalyticsEvent("Thanks for Donation — Drawings")

    /**
     * The drawing code is sent as its decimal string, for example 42 becomes "42", under the same
     * key that thanksDrawingSelected uses.
     */
    fun thanksGotWholeDrawing(drawingCode: Int) = AnalyticsEvent(
        "Thanks for Donation — Got Whole Drawing",
        mapOf(
            "Drawing Code" to drawingCode.toString()
        )
    )

    fun wholeDrawingFromProfile() = AnalyticsEvent("Whole Drawing from Profile")

    fun thanksRules() = AnalyticsEvent("Thanks for Donation — Rules")

    fun thanksDrawingSelected(drawingCode: Int) = AnalyticsEvent(
        "Thanks for Donation — Drawing selected",
        mapOf(
            "Drawing Code" to drawingCode.toString()
        )
    )

    fun thanksFirstStep() = AnalyticsEvent("Thanks for Donation — First Step")

    fun mainScreen() = AnalyticsEvent("Main Screen")

    fun profileScreen() = AnalyticsEvent("Profile Screen")
}
