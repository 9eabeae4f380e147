/*
 * Shows app information and wires its controls. The rate button logs an event, then opens a store
 * page. The contact button logs an event, then offers a chooser for composing an email. Two logos
 * open external pages, and the version text is filled in from a string resource. In both buttons
 * the analytics event is sent before the action runs.
 */
package ru.pribelix.about.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.openUrl

class AboutAppFragment : BaseFragment() {

    override val layoutResId = R.layout.fragment_about_app

    /**
     * The recipient and the localized subject are percent-encoded with Uri.encode, so spaces or
     * non-ASCII characters survive inside the mailto query. ACTION_SENDTO with mailto data limits
     * the targets to mail apps, and the chooser lets the user pick one.
     */
    private fun composeEmail() {
        val recipient = "mailto:" + Uri.encode("info@charity.example")
        val subject = Uri.encode(getString(R.string.about_app_email_subject))
        // composing intent
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("$recipient?subject=$subject")
        startActivity(Intent.createChooser(intent, getString(R.string.about_app_send_email_intent_chooser_title)))
    }

    private fun trackContactUs() {
        val analyticsTracker = getAnalyticsTracker()
        analyticsTracker.trackEvent(AnalyticsEvents.contactUs())
    }

    private fun trackRateApp() {
        val analyticsTracker = getAnalyticsTracker()
        analyticsTracker.trackEvent(AnalyticsEvents.rateApp())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(ViewIds.rateAppButton).setOnClickListener {
            trackRateApp()
            // The safe call on context means the click does nothing if the fragment is no longer
            // attached.
            context?.openUrl("https://play.google.com/store/apps/details?id=YOUR_APP_ID")
        }
        requireView().findViewById<AppCompatButton>(ViewIds.contactUsButton).setOnClickListener {
            trackContactUs()
            composeEmail()
        }
        requireView().findViewById<ImageView>(ViewIds.partnerLogoImageView).setOnClickListener { context?.openUrl("https://www.partner.example") }
        // The safe call skips setting the listener when this view is not found in the layout.
        requireView().findViewById<ImageView>(ViewIds.developerLogoImageView)
            ?.setOnClickListener { context?.openUrl("https://www.developer.example") }
        val versionText = requireView().findViewById<TextView>(ViewIds.versionNameTextView)
        // The version is passed as the format argument of the string resource and fills its
        // placeholder.
        val version = getString(R.string.about_app_version_name_text, "4.1.1")
        versionText.text = version
    }
}
