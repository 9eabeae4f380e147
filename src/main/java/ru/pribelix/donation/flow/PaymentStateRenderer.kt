/*
 * Applies one PaymentState to a fragment. The loader is shown only for Loading and hidden for
 * every other state. Success then navigates to the drawing flow, replacing the current screen,
 * Message shows a toast, ErrorState opens a confirmation dialog, and a 3-D Secure challenge opens
 * an authentication dialog.
 */
package ru.pribelix.donation.flow

import androidx.fragment.app.Fragment
import ru.pribelix.domain.payment.model.data.PaymentAction
import ru.pribelix.f.b.screen.destination.Destinations
import ru.pribelix.f.b.visibility.navigateTo
import ru.pribelix.f.b.visibility.setLoaderVisible
import ru.pribelix.f.b.visibility.showConfirmationDialog
import ru.pribelix.f.b.visibility.showToastText
import ru.pribelix.navigation.options.NavOptions
import ru.pribelix.threeds.model.ThreeDsArguments
import ru.pribelix.threeds.ui.ThreeDsAuthFragment
import ru.pribelix.ui.dialogs.DialogManager

object PaymentStateRenderer {
	fun render(state: PaymentState, fragment: Fragment) {
		val isLoading = state is PaymentState.Loading

		fragment.setLoaderVisible(isLoading)

		when (state) {
			is PaymentState.Success -> {
				// activity is null when the fragment is detached, and then navigation is skipped
				// without error, whereas the Message branch's requireContext would throw.
				fragment.activity?.navigateTo(
					Destinations.drawingFlowDestination(),
					NavOptions.replace()
				)
			}

			is PaymentState.Message -> fragment.requireContext().showToastText(state.message)
			is PaymentState.ThreeDsChallenge -> show3ds(state.model, state.params, fragment)

			is PaymentState.ErrorState -> fragment.showConfirmationDialog(
				title = state.title,
				message = state.message
			)

			is PaymentState.Loading -> {}
		}
	}

	private fun show3ds(
		model: PaymentAction.ThreeDsChallenge,
		params: DonationParams,
		fragment: Fragment,
	) {
		val arguments = ThreeDsArguments(
			model.md,
			model.paReq,
			model.acsUrl,
			params
		)

		// The "3ds" tag names the dialog in the child fragment manager, and the lambda builds the
		// auth fragment from the arguments above.
		DialogManager.showDialog(fragment.childFragmentManager, "3ds") {
			ThreeDsAuthFragment.newInstance(arguments)
		}
	}
}
