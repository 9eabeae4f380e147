/*
 * Screen with five social buttons that shares prepared content to the chosen app. A click maps the
 * button to a SocialApp, sends an analytics event when a source was passed in, and asks
 * SharingViewModel to share. The view model's state then drives the loader, an error dialog, or an
 * ACTION_SEND intent aimed at that app's package. The view model is created in onCreate, before
 * onViewCreated and onActivityCreated use it.
 */
package ru.pribelix.sharing.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import ru.pribelix.R
import ru.pribelix.c.a.b.source.ShareSource
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.f.b.visibility.canResolveIntent
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.getAppComponent
import ru.pribelix.f.b.visibility.setLoaderVisible
import ru.pribelix.f.b.visibility.showInfoDialog
import ru.pribelix.f.b.visibility.showLoader
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.sharing.model2.SharingModelState
import ru.pribelix.sharing.model2.SharingModelState.ErrorState
import ru.pribelix.sharing.model2.SharingModelState.NoneState
import ru.pribelix.sharing.model2.SharingModelState.ShareState
import ru.pribelix.sharing.model2.SharingViewModel
import ru.pribelix.sharing.model2.SocialApp
import ru.pribelix.sharing.model2.SocialApp.FB
import ru.pribelix.sharing.model2.SocialApp.INST
import ru.pribelix.sharing.model2.SocialApp.OK
import ru.pribelix.sharing.model2.SocialApp.TWITTER
import ru.pribelix.sharing.model2.SocialApp.VK

class SharingFragment : BaseFragment() {

    companion object {
        /**
         * With a null source no arguments are set, so saveSharingChoice finds nothing and no
         * analytics event is sent for clicks on this screen.
         */
        fun newInstance(source: ShareSource?): SharingFragment =
                SharingFragment().apply {
                    if (source != null) {
                        arguments = bundleOf("sharing_screen_source" to source)
                    }
                }
    }

    // region Fields
    private lateinit var socialSharingViewModel: SharingViewModel
    // endregion

    override val layoutResId = R.layout.fragment_social_sharing

    // region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One listener serves all five buttons and tells them apart by view id.
        val listener = View.OnClickListener { v ->
            val socialApp = when (v.id) {
                // Only the five buttons below get this listener, so the else branch that throws is
                // reached only if another view is wired to it.
                R.id.fbImageButton -> FB
                R.id.instImageButton -> INST
                R.id.okImageButton -> OK
                R.id.twitterImageButton -> TWITTER
                R.id.vkImageButton -> VK
                else -> throw IllegalArgumentException("Unknown id")
            }

            // Analytics is recorded before the request starts, so a click is counted even if
            // sharing later fails.
            saveSharingChoice(socialApp)

            socialSharingViewModel.share(socialApp)
        }

        view.findViewById<View>(R.id.vkImageButton).setOnClickListener(listener)
        view.findViewById<View>(R.id.fbImageButton).setOnClickListener(listener)
        view.findViewById<View>(R.id.twitterImageButton).setOnClickListener(listener)
        view.findViewById<View>(R.id.okImageButton).setOnClickListener(listener)
        view.findViewById<View>(R.id.instImageButton).setOnClickListener(listener)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view registers again here.
        socialSharingViewModel.state.observe(viewLifecycleOwner, Observer(this::handleSharingModelState))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProviders keeps the instance across configuration changes for this fragment;
        // the factory lambda runs only when no instance exists yet.
        socialSharingViewModel = ViewModelProviders
                .of(this, ViewModelFactory { getAppComponent().getSharingComponent().getSharingViewModel() })
                .get(SharingViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    // endregion

    // region Helpers
    private fun handleSharingModelState(state: SharingModelState) {
        // Every state except NoneState hides the loader first. NoneState (the images are still
        // downloading) shows it instead.
        val isNone = state is NoneState

        if (!isNone) {
            setLoaderVisible()
        }

        when {
            state is ShareState -> shareImage(state)
            isNone -> showLoader()
            // The title and message arrive already prepared by SharingViewModel, so no mapping is
            // done here.
            state is ErrorState -> showInfoDialog(title = state.title, message = state.message)
        }
    }

    private fun shareImage(state: ShareState) {
        // With no context, as when the fragment is detached, the state is dropped and nothing is
        // shared or shown.
        context?.let {
            Intent().apply {
                action = Intent.ACTION_SEND
                type = "image/*"

                // Setting the package sends the intent only to that app and not to a chooser; for
                // example TWITTER targets com.twitter.android.
                `package` = state.socialApp.packageName

                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // FB and INST get only imageWithTextUri as the stream and no text. VK, OK and TWITTER get
                // the text plus imageUri. A null URI adds no stream extra.
                when (state.socialApp) {
                    FB -> {
                        if (state.model.imageWithTextUri != null) {
                            putExtra(Intent.EXTRA_STREAM, state.model.imageWithTextUri)
                        }
                    }
                    INST -> {
                        if (state.model.imageWithTextUri != null) {
                            putExtra(Intent.EXTRA_STREAM, state.model.imageWithTextUri)
                        }
                    }
                    VK -> {
                        // Example: VK with text and a null imageUri yields an intent that carries
                        // only EXTRA_TEXT.
                        putExtra(Intent.EXTRA_TEXT, state.model.text)
                        if (state.model.imageUri != null) {
                            putExtra(Intent.EXTRA_STREAM, state.model.imageUri)
                        }
                    }
                    OK -> {
                        putExtra(Intent.EXTRA_TEXT, state.model.text)
                        if (state.model.imageUri != null) {
                            putExtra(Intent.EXTRA_STREAM, state.model.imageUri)
                        }
                    }
                    TWITTER -> {
                        putExtra(Intent.EXTRA_TEXT, state.model.text)
                        if (state.model.imageUri != null) {
                            putExtra(Intent.EXTRA_STREAM, state.model.imageUri)
                        }
                    }
                }

                // When canResolveIntent returns false, the user gets an info dialog in place of a
                // started activity.
                if (it.canResolveIntent(this))
                    it.startActivity(this)
                else {
                    // getString here is the fragment's, since Intent has no such method.
                    val errorTitle = getString(R.string.sharing_failed_dialog_title)
                    val errorMessage = getString(R.string.sharing_failed_dialog_message)

                    showInfoDialog(title = errorTitle, message = errorMessage)
                }
            }
        }
    }

    private fun saveSharingChoice(socialApp: SocialApp) {
        arguments?.apply {
            // Reads the ShareSource that newInstance stored under the same key; a missing value
            // skips tracking.
            val source = getParcelable<ShareSource>("sharing_screen_source")

            if (source != null) {
                // The event combines the screen that sharing was opened from with the chosen app.
                val event = AnalyticsEvents.share(source, socialApp)

                getAnalyticsTracker().trackEvent(event)
            }
        }
    }
    // endregion
}
