/*
 * Renders the home screen. onCreate takes the HomeViewModel and Picasso from the news component,
 * and onViewCreated fits the layout to window insets and wires the news link and the three section
 * buttons to navigation. onActivityCreated then observes actualNewsState to switch the news block
 * between progress, placeholder and article, so the view model must already be set by onCreate.
 * Every navigation goes through the hosting activity.
 */
package ru.pribelix.home.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Locale
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.c.a.analytics.AnalyticsEvents
import ru.pribelix.c.a.b.b.markers.MainScreenEvent
import ru.pribelix.c.a.b.source.DonationSource
import ru.pribelix.c.a.b.source.DonorScreenSource
import ru.pribelix.c.a.b.source.VolunteeringSource
import ru.pribelix.news.model.NewsItem
import ru.pribelix.f.b.screen.destination.Destinations
import ru.pribelix.navigation.options.NavOptions
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.f.b.visibility.getAnalyticsTracker
import ru.pribelix.f.b.visibility.getAppComponent
import ru.pribelix.f.b.visibility.navigateTo
import ru.pribelix.home.viewmodel.ActualNewsState
import ru.pribelix.home.viewmodel.HomeViewModel

class HomeFragment : BaseFragment() {

    override val layoutResId: Int = R.layout.fragment_home

    private lateinit var homeViewModel: HomeViewModel
    private lateinit var picasso: Picasso


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // savedInstanceState is null only on first creation, so screen analytics go out once per
        // opening and not again after a rotation or state restore.
        if (savedInstanceState == null) {
            sendAnalytics()
        }
        val scrollView = requireView().findViewById<ScrollView>(ViewIds.homeScrollView)
        // The listener sits on the scroll view but pads homeContainer. The top system window inset
        // becomes its top padding while the other paddings stay as laid out, and returning
        // consumed insets stops them being applied again further down.
        ViewCompat.setOnApplyWindowInsetsListener(scrollView, object : OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                requireView().findViewById<ConstraintLayout>(ViewIds.homeContainer).run {
                    setPadding(paddingLeft, insets.systemWindowInsetTop, paddingRight, paddingBottom)
                    return insets.consumeSystemWindowInsets()
                }
            }
        })
        requireView().findViewById<TextView>(ViewIds.newsLinkView).setOnClickListener {
            val name = getString(R.string.news)
            // The news list opens with isWebView false and the localized news string as its title.
            openUrl("https://m.foundation.example/main/about/news/latest?webview=1", false, name)
        }
        requireView().findViewById<AppCompatButton>(ViewIds.donationButton).setOnClickListener {
            // activity is null once the fragment is detached, and then the click is ignored.
            activity?.let {
                it.navigateTo(Destinations.donationDestination(DonationSource.GENERAL), NavOptions.replace())
            }
        }
        requireView().findViewById<AppCompatButton>(ViewIds.volunteeringButton).setOnClickListener {
            activity?.let {
                // Volunteering and donor sections use a sliding replace, while donation uses a
                // plain one.
                val options = NavOptions.slideReplace()
                it.navigateTo(Destinations.volunteerSectionDestination(VolunteeringSource.MAIN), options)
            }
        }
        requireView().findViewById<AppCompatButton>(ViewIds.donorButton).setOnClickListener {
            activity?.let {
                val options = NavOptions.slideReplace()
                it.navigateTo(Destinations.donorSectionDestination(DonorScreenSource.MAIN), options)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed.
        // LiveData redelivers its latest state to a recreated view, so the news block comes back
        // without a new request.
        homeViewModel.actualNewsState.observe(viewLifecycleOwner,
            FunctionObserver { actualNewsState ->
                when (actualNewsState) {
                    is ActualNewsState.Loading -> {
                        // Each branch leaves exactly one of the progress bar, image container and
                        // placeholder visible.
                        requireView().findViewById<ProgressBar>(ViewIds.progressView).isVisible = true
                        requireView().findViewById<FrameLayout>(ViewIds.actualNewsImageContainer).isVisible = false
                        requireView().findViewById<ImageView>(ViewIds.actualNewsPlaceholderView).isVisible = false
                    }
                    is ActualNewsState.Error -> {
                        requireView().findViewById<ProgressBar>(ViewIds.progressView).isVisible = false
                        requireView().findViewById<FrameLayout>(ViewIds.actualNewsImageContainer).isVisible = false
                        requireView().findViewById<ImageView>(ViewIds.actualNewsPlaceholderView).isVisible = true
                        // повторить загрузку по нажатию
                        requireView().findViewById<View>(ViewIds.actualNewsContainer).setOnClickListener {
                            // retry reloads only while the state is still Error, so taps during
                            // loading start nothing.
                            homeViewModel.retry()
                        }
                    }
                    is ActualNewsState.Content -> {
                        requireView().findViewById<ProgressBar>(ViewIds.progressView).isVisible = false
                        requireView().findViewById<ImageView>(ViewIds.actualNewsPlaceholderView).isVisible = false
                        requireView().findViewById<FrameLayout>(ViewIds.actualNewsImageContainer).isVisible = true
                        bindActualNews(actualNewsState.actualNewsDataItem)
                    }
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
		val component = getAppComponent().getNewsComponent()
        // The provider keeps one HomeViewModel per fragment across configuration changes and
        // consults the factory only when none is stored, so the loads in the view model's init run
        // once, not per rotation.
        homeViewModel = ViewModelProviders.of(this,
			ViewModelFactory { component.newsViewModel }
		).get(HomeViewModel::class.java)
		picasso = component.picasso
    }

    /**
     * Связываем данные и вью.
     **/
    private fun bindActualNews(actualNews: NewsItem.NewsArticle) {
        val imgUrl = actualNews.coverUrl
        val publishedAt = actualNews.publishedDate
        val title = actualNews.title
        val link = actualNews.linkUrl
        // An empty cover URL skips loading and leaves the image view as it was.
        if (imgUrl.isNotEmpty()) {
            picasso.load(imgUrl).into(requireView().findViewById<ImageView>(ViewIds.actualNewsImageView))
        }
        if (publishedAt != null) {
            // The pattern gives an unpadded day, the full month name in the device locale and a
            // four-digit year, so day 5 prints as 5, not 05.
            val sdf = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
            sdf.let { simpleDateFormat ->
                val formatDate = simpleDateFormat.format(publishedAt)
                requireView().findViewById<TextView>(ViewIds.actualNewsDateView).text = formatDate
                requireView().findViewById<TextView>(ViewIds.actualNewsDateView).isVisible = true
            }
        } else requireView().findViewById<TextView>(ViewIds.actualNewsDateView).isVisible = false
        if (title.isNotEmpty()) {
            requireView().findViewById<TextView>(ViewIds.actualNewsTitleView).text = title
            requireView().findViewById<TextView>(ViewIds.actualNewsTitleView).isVisible = true
        } else requireView().findViewById<TextView>(ViewIds.actualNewsTitleView).isVisible = false

        if (link.isNotEmpty()) {
            // One listener serves both the button and the whole news block, opening the article in
            // a web view titled with its headline.
            val clickBtnListener = View.OnClickListener {
                openUrl(link, true, title)
            }
            requireView().findViewById<TextView>(ViewIds.actualNewsButton).setOnClickListener(clickBtnListener)
            requireView().findViewById<View>(ViewIds.actualNewsContainer).setOnClickListener(clickBtnListener)
            requireView().findViewById<TextView>(ViewIds.actualNewsButton).isVisible = true

        } else requireView().findViewById<TextView>(ViewIds.actualNewsButton).isVisible = false
    }

    private fun openUrl(link: String, isWebView: Boolean, title: String) {
        activity?.let {
            // Builds the news destination from the link, the web view flag and the title, then
            // replaces the current screen.
            it.navigateTo(Destinations.newsDestination(link, isWebView, title), NavOptions.replace())
        }
    }

    /**
     * Отправляем аналитические данные.
     */
    private fun sendAnalytics() {
        // The screen opening is reported twice: as a push event marker and as a tracked analytics
        // event.
        val screenMarker = MainScreenEvent()
        getAnalyticsTracker().sendPushEvent(screenMarker)
        getAnalyticsTracker().trackEvent(AnalyticsEvents.mainScreen())
    }
}
