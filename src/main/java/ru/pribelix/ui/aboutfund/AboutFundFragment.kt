/*
 * Shows a pager of info texts that turns its own pages, a row of buttons that each open a fixed
 * web address, and, in portrait only, a scroll listener that feeds a shadow controller. Turning
 * pages is an Rx interval subscription held in autoScrollDisposable. onResume starts it, onPause
 * disposes it, and the pager's touch listener pauses it and starts it again. Every start first
 * disposes the previous subscription, so only one timer runs at a time. Each tick calls
 * showNextPage, which goes back to the first page after the last.
 */
package ru.pribelix.ui.aboutfund

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import ru.pribelix.R
import ru.pribelix.presentation.common.widget.a.ScrollShadowController
import ru.pribelix.ui.base.BaseFragment
import ru.pribelix.f.b.visibility.isLandscape
import ru.pribelix.f.b.visibility.openUrl

class AboutFundFragment : BaseFragment() {

    override val layoutResId = R.layout.fragment_about_fund
    /**
     * Holds the current page-turn timer; it is replaced by every startAutoScroll call and disposed
     * by onPause or by a touch down on the pager.
     */
    private var autoScrollDisposable: Disposable? = null

    override fun onPause() {
        super.onPause()
        cancelAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        // The first page turn comes after 4 s, then one every 4 s.
        startAutoScroll(4)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // There is one page per entry in the string array resource.
        val infoPagesPagerAdapter = AboutFundPagerAdapter(resources.getTextArray(R.array.about_fund_info_pages_text))
        requireView().findViewById<ViewPager>(R.id.viewPager).apply {
            adapter = infoPagesPagerAdapter
            // Auto scrolling stops while the pager is touched and restarts with a longer delay afterwards
            setOnTouchListener(object : View.OnTouchListener{
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when(event?.action){
                        MotionEvent.ACTION_UP,
                        MotionEvent.ACTION_CANCEL ->{
                            // After a finger lifts or a gesture is cancelled, the next turn waits
                            // 10 s and then returns to the 4 s period.
                            startAutoScroll(10)
                        }
                        MotionEvent.ACTION_DOWN ->{
                            cancelAutoScroll()
                        }
                    }

                    // Returning false leaves the event unconsumed, so the ViewPager still handles
                    // its own swipes.
                    return false
                }
            })
        }

        val socialNetworksButtonClickListener = View.OnClickListener {
            // One listener serves all five buttons, and the clicked view's id picks the address.
            val url = when (it.id) {
                R.id.okImageButton -> {
                    "https://ok.ru/example.fund"
                }
                R.id.vkImageButton -> {
                    "https://vk.com/examplefund"
                }
                R.id.fbImageButton -> {
                    "https://www.facebook.com/examplefund"
                }
                R.id.twitterImageButton -> {
                    "https://www.twitter.com/examplefund"
                }
                R.id.instImageButton -> {
                    "https://instagram.com/examplefund"
                }
                else -> throw IllegalStateException("Unknown id res")
            }

            // When the fragment has no context, nothing is opened.
            context?.openUrl(url)
        }
        requireView().apply {
            findViewById<ImageButton>(R.id.instImageButton).setOnClickListener(socialNetworksButtonClickListener)
            findViewById<ImageButton>(R.id.twitterImageButton).setOnClickListener(socialNetworksButtonClickListener)
            findViewById<ImageButton>(R.id.vkImageButton).setOnClickListener(socialNetworksButtonClickListener)
            findViewById<ImageButton>(R.id.fbImageButton).setOnClickListener(socialNetworksButtonClickListener)
            findViewById<ImageButton>(R.id.okImageButton).setOnClickListener(socialNetworksButtonClickListener)
        }


        // In landscape no scroll listener is set.
        if (!requireActivity().isLandscape()) {
            bindScrollEffect()
        }
    }

    private fun bindScrollEffect() {
        val footer = requireView().findViewById<ConstraintLayout>(R.id.footer)
        val surface = requireView().findViewById<View>(R.id.surface)
        // When the layout has no footer or surface view, findViewById returns null and no listener
        // is attached.
        if (footer == null || surface == null) return

        val scrollShadowController = ScrollShadowController(footer, surface)
        requireView().findViewById<NestedScrollView>(R.id.scrollView).apply {
            setOnScrollChangeListener(ScrollChangeListener(scrollShadowController))
        }
    }

    private fun startAutoScroll(initialDelay: Long){
        autoScrollDisposable?.dispose()
        // The interval emits first after initialDelay seconds and then every 4 s. It emits on a
        // background scheduler, so observeOn moves page changes to the main thread.
        autoScrollDisposable = Observable.interval(initialDelay, 4, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                showNextPage()
            }
    }

    private fun cancelAutoScroll(){
        // The disposed reference is kept; the next startAutoScroll disposes it again, which has no
        // effect.
        autoScrollDisposable?.dispose()
    }

    private fun showNextPage(){
        val viewPagerAdapter = requireView().findViewById<ViewPager>(R.id.viewPager).adapter?:return
        val count = viewPagerAdapter.count
        val currentPage = requireView().findViewById<ViewPager>(R.id.viewPager).currentItem
        // For example, with 5 pages, page 2 goes to 3 and page 4 goes to 0. With an empty adapter,
        // 0 < -1 is false, so it asks for page 0.
        val newPage = if(currentPage < (count - 1)) currentPage + 1 else 0
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(newPage)

    }

    /**
     * Passes the scroll view to the controller on every scroll change, whatever the offsets.
     */
    private class ScrollChangeListener(private val scrollShadowController: ScrollShadowController) : NestedScrollView.OnScrollChangeListener{

        override fun onScrollChange(scrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            scrollShadowController.updateShadow(scrollView)
        }

    }
}
