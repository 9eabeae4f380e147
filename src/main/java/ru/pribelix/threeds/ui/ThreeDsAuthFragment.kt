/*
 * Shows the 3-D Secure page in a full-screen dialog and reports its outcome to the parent
 * fragment. When the view is created, it POSTs md, paReq and a fixed return URL to the ACS URL
 * inside a WebView. The WebView client checks each navigation for a fixed result prefix, turns the
 * query into a ThreeDsResult, passes it to the listener and dismisses the dialog. The parent must
 * implement ThreeDsResultListener, which onAttach checks. Rotation is allowed only while the
 * dialog is resumed, and onPause locks the activity back to portrait.
 */
package ru.pribelix.threeds.ui

import android.annotation.TargetApi
import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.webkit.WebViewClientCompat
import java.net.URLEncoder
import java.util.Locale
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.ui.dialogs.FullScreenDialogFragment
import ru.pribelix.f.b.visibility.isLandscape
import ru.pribelix.threeds.model.ThreeDsArguments
import ru.pribelix.threeds.model.ThreeDsResult

class ThreeDsAuthFragment : FullScreenDialogFragment() {

  override val layoutResId = R.layout.fragment_donation_three_d_secure_auth

  private var listener: ThreeDsResultListener? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // This throws when there is no parent fragment or the parent lacks the interface, so a result
    // always has a receiver.
    listener = parentFragment as? ThreeDsResultListener
      ?: throw IllegalStateException("Parent doesn't implement required interface")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<Toolbar>(ViewIds.toolbar).apply {
      setNavigationIcon(R.drawable.ic_arrow_back)
      setNavigationOnClickListener {
        dialog?.onBackPressed()
      }
    }

    // The 3DS form is not loaded in landscape
    if (requireActivity().isLandscape()) {
      return
    }

    val client = object : WebViewClientCompat() {
      override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
          handleRedirect(url)

      // The request-based overload covers API 21 and later, and both overloads route through
      // handleRedirect, so interception works on every OS version.
      @TargetApi(21)
      override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
          handleRedirect(request.url.toString())

      override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // Page events can arrive after the view is destroyed, so the view lookup uses safe calls.
        this@ThreeDsAuthFragment.view?.findViewById<FrameLayout>(ViewIds.progressLayout)?.isVisible = true
      }

      override fun onPageFinished(view: WebView, url: String) {
        this@ThreeDsAuthFragment.view?.findViewById<FrameLayout>(ViewIds.progressLayout)?.isVisible = false
      }
    }
    requireView().findViewById<WebView>(ViewIds.webView).apply {
      settings.javaScriptEnabled = true
      webChromeClient = WebChromeClient()
      webViewClient = client
      val args = readArguments()
      // Builds a form-encoded body with each value URL-encoded as UTF-8 into the MD, TermUrl and
      // PaReq fields. Locale.US keeps the formatting independent of the device locale.
      val body = String.format(
          Locale.US,
          "MD=%1\$s&TermUrl=%2\$s&PaReq=%3\$s",
          URLEncoder.encode(args.md, "UTF-8"),
          URLEncoder.encode("https://pay.charity.example/api/donate/reports/cp", "UTF-8"),
          URLEncoder.encode(args.paReq, "UTF-8")
      ).toByteArray(Charsets.UTF_8)
      // readArguments throws if the fragment was not created through newInstance.
      postUrl(readArguments().acsUrl, body)
    }
  }

  // Intercepts the 3DS return URL and reports the result to the parent
  private fun handleRedirect(url: String): Boolean {
    // Returning false lets the WebView load every other URL itself, so only the result prefix is
    // intercepted.
    if (!url.startsWith("https://pay.charity.example/api/3ds")) {
      return false
    }
    val parsed = Uri.parse(url)

    // Any result value other than "success", or a missing one, counts as failure. For example,
    // ?result=success&token=abc gives Success("abc", params), and without a token the token is
    // null.
    val result = if (parsed.getQueryParameter("result") == "success") {
      ThreeDsResult.Success(parsed.getQueryParameter("token"), readArguments().params)
    } else {
      ThreeDsResult.Failure
    }
    // The listener is null after onDetach, so a late redirect reports nothing, but the dialog is
    // still dismissed.
    listener?.onResult(result)
    dismiss()
    return true
  }

  override fun onDestroyView() {
    // Releases the WebView's resources before the view hierarchy is torn down.
    requireView().findViewById<WebView>(ViewIds.webView).destroy()
    super.onDestroyView()
  }

  override fun onDetach() {
    listener = null
    super.onDetach()
  }

  override fun onResume() {
    super.onResume()

    // Sensor rotation is requested only when the activity is not being recreated for a
    // configuration change.
    if (!requireActivity().isChangingConfigurations) {
      requireActivity().requestedOrientation = SCREEN_ORIENTATION_SENSOR
    }
  }

  override fun onPause() {
    super.onPause()
    requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
  }

  /**
   * Throws instead of returning null, so every caller can rely on the arguments being present.
   */
  private fun readArguments(): ThreeDsArguments =
      arguments?.getParcelable<ThreeDsArguments>(ARG_KEY)
          ?: throw IllegalArgumentException("There is no argument with key: $ARG_KEY")

  /**
   * The parent fragment gets one onResult call for each intercepted redirect.
   */
  interface ThreeDsResultListener {
    fun onResult(result: ThreeDsResult)
  }

  companion object {
    private const val ARG_KEY = "3ds_arguments"

    fun newInstance(args: ThreeDsArguments): ThreeDsAuthFragment =
        ThreeDsAuthFragment().apply {
          arguments = bundleOf(ARG_KEY to args)
        }
  }
}
