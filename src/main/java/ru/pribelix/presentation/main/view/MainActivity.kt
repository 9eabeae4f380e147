/*
 * Hosts the bottom-navigation sections and pushed screens in a single fragment container. Commands
 * from NavigationViewModel either run a fragment transaction or select a bottom bar item, which
 * goes through showSection. The bottom bar's tag carries the command's source argument to the
 * section fragment and is cleared afterwards. The bar is shown only while the back stack is empty,
 * and its height is taken off the bottom window inset while it is visible. A global layout
 * listener, active between onStart and onStop, publishes keyboard visibility, and each launch
 * presenter event starts a rating request.
 */
package ru.pribelix.presentation.main.view

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import timber.log.Timber
import ru.pribelix.R
import ru.pribelix.R.id as ViewIds
import ru.pribelix.c.a.b.source.DonorScreenSource
import ru.pribelix.c.a.b.source.VolunteeringSource
import ru.pribelix.core.navigation.NotificationClickHandler
import ru.pribelix.about.AboutFragment
import ru.pribelix.ui.dialogs.DialogManager
import ru.pribelix.f.b.visibility.getAppComponent
import ru.pribelix.f.b.visibility.hasBackNavigation
import ru.pribelix.f.b.visibility.isBackStackEmpty
import ru.pribelix.f.b.visibility.popBackStackIfNotEmpty
import ru.pribelix.f.b.visibility.withSystemInsets
import ru.pribelix.f.b.keyboard.KeyboardState
import ru.pribelix.f.b.keyboard.KeyboardViewModel
import ru.pribelix.f.b.screen.destination.Destination
import ru.pribelix.navigation.options.NavBackStackOption
import ru.pribelix.navigation.options.NavOptions
import ru.pribelix.navigation.state.NavigationCommand
import ru.pribelix.navigation.state.NavigationViewModel
import ru.pribelix.presentation.base.ViewModelFactory
import ru.pribelix.donor.ui.DonorFragment
import ru.pribelix.home.view.HomeFragment
import ru.pribelix.launch.presentation.LaunchPresenter
import ru.pribelix.profile.ProfileFragment
import ru.pribelix.rating.dialog.RateDialogFragment
import ru.pribelix.volunteer.VolunteerFragment

class MainActivity : AppCompatActivity() {

	private lateinit var mainActivityViewModel: LaunchPresenter
	private lateinit var navigationViewModel: NavigationViewModel
	private lateinit var keyboardStateViewModel: KeyboardViewModel
	private lateinit var pushNotificationIntentHandler: NotificationClickHandler
	/**
	 * Compares the root view height with the bottom of the visible window frame. With a 2000 px
	 * root and a visible bottom of 1400, the covered 600 px exceeds 300 (15%), so SHOWN is set; a
	 * bottom of 1900 leaves 100 and sets HIDDEN. The state is set on every layout pass, whether or
	 * not it changed.
	 */
	private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
		override fun onGlobalLayout() {
			val newVisibleArea = Rect()
			findViewById<ConstraintLayout>(ViewIds.mainContainer)
					.getWindowVisibleDisplayFrame(newVisibleArea)

			val container = findViewById<ConstraintLayout>(ViewIds.mainContainer)
			val screenHeight = container.rootView.height
			val keypadHeight = screenHeight - newVisibleArea.bottom
			if (keypadHeight > screenHeight * 0.15) {
				keyboardStateViewModel.setState(KeyboardState.SHOWN)
			} else {
				keyboardStateViewModel.setState(KeyboardState.HIDDEN)
			}
		}

	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only results for request code 101 reach the presenter; any other code stops after the
		// superclass call.
		if (requestCode == 101) {
			mainActivityViewModel.onActivityResult(resultCode, data)
		}
	}

	override fun onBackPressed() {
		// The default back handling runs only when hasBackNavigation returns false.
		if (!supportFragmentManager.hasBackNavigation()) {
			super.onBackPressed()
		}
	}

	public override fun onCreate(savedInstanceState: Bundle?) {
		setTheme(R.style.AppTheme)
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_main)

		val mainContainer = findViewById<ConstraintLayout>(ViewIds.mainContainer)
		// Content is laid out behind the system bars, so bottom insets are adjusted by the
		// listener below.
		mainContainer.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		ViewCompat.setOnApplyWindowInsetsListener(mainContainer) { _, insets ->
			val bottomNavigationView = findViewById<BottomNavigationView>(ViewIds.bottomNavigationView)
			if (bottomNavigationView.visibility == View.VISIBLE) {
				// While the bar is visible, its dimension height is subtracted from a positive
				// bottom inset: an inset of 300 px with a 168 px bar leaves 132 px. A zero inset
				// or a hidden bar passes the insets through unchanged.
				if (insets.systemWindowInsetBottom > 0) {
					insets.withSystemInsets(bottom = insets.systemWindowInsetBottom - computeBottomNavigationHeight())
				} else {
					insets
				}
			} else {
				insets
			}
		}

		// The bottom bar is visible only on a section root, when the back stack is empty; any
		// pushed screen hides it.
		supportFragmentManager.addOnBackStackChangedListener {
			val bottomNavigationView = findViewById<BottomNavigationView>(ViewIds.bottomNavigationView)
			bottomNavigationView.visibility = if (supportFragmentManager.isBackStackEmpty()) {
				View.VISIBLE
			} else {
				View.GONE
			}
		}
		val bottomNavigationView = findViewById<BottomNavigationView>(ViewIds.bottomNavigationView)
		// The same rule is applied once at creation, because the back stack may already be
		// restored and the listener fires only on later changes.
		bottomNavigationView.visibility = if (supportFragmentManager.isBackStackEmpty()) View.VISIBLE else View.GONE
		bottomNavigationView.setOnNavigationItemSelectedListener {
			showSection(it.itemId)
			true
		}

		// On a fresh start, selecting home runs the item listener and adds the home section. After
		// recreation the fragment manager restores the fragments instead.
		if (savedInstanceState == null) {
			bottomNavigationView.selectedItemId = R.id.nav_section_home
		}

		val appComponent = getAppComponent()
		val launchComponent = appComponent.launchComponent
		val launchViewModelFactory = ViewModelFactory { launchComponent.presenter }
		navigationViewModel = ViewModelProviders.of(this).get(NavigationViewModel::class.java)
		keyboardStateViewModel = ViewModelProviders.of(this).get(KeyboardViewModel::class.java)
		mainActivityViewModel =
				ViewModelProviders.of(this, launchViewModelFactory).get(LaunchPresenter::class.java)
		pushNotificationIntentHandler = launchComponent.notificationClickHandler

		navigationViewModel.commands.observe(this) { command ->
			handleNavigationState(command)
		}

		// Any event on this stream starts the rating request; the event's value is not read.
		mainActivityViewModel.navigationEvents.observe(this) {
			requestAppRating()
		}

		pushNotificationIntentHandler.handleIntent(intent)
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		pushNotificationIntentHandler.handleIntent(intent)
	}

	override fun onStart() {
		super.onStart()

		val mainContainer = findViewById<ConstraintLayout>(ViewIds.mainContainer)
		// The listener is added here and removed in onStop using the same instance, so keyboard
		// state is tracked only while the activity is started.
		mainContainer.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
	}

	override fun onStop() {
		super.onStop()

		val mainContainer = findViewById<ConstraintLayout>(ViewIds.mainContainer)
		mainContainer.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
	}

	override fun onSupportNavigateUp(): Boolean {
		onBackPressed()
		return false
	}

	private fun applyFragmentTransaction(destination: Destination.FragmentDestination,
																			 options: NavOptions) {
		val transaction = supportFragmentManager.beginTransaction()
		transaction.setCustomAnimations(
				options.animation.enterAnim, options.animation.exitAnim, options.animation.popEnterAnim,
				options.animation.popExitAnim)
		// ADD hides the last fragment known to the manager and adds the new one above it. REPLACE
		// swaps out the container's current fragment. Both put the change on the back stack, so
		// back returns to the previous screen. Any other option commits a transaction that carries
		// only the animations.
		when (options.backStackOption) {
			NavBackStackOption.ADD -> {
				val lastFragment = supportFragmentManager.fragments.lastOrNull()
				if (lastFragment != null) {
					transaction.hide(lastFragment)
				}
				transaction.add(R.id.fragmentContainer, destination.createFragment())
				transaction.addToBackStack(null)
			}
			NavBackStackOption.REPLACE -> {
				transaction.replace(R.id.fragmentContainer, destination.createFragment())
				transaction.addToBackStack(null)
			}
			else -> {
			}
		}
		transaction.commit()
	}

	private fun computeBottomNavigationHeight() =
			resources.getDimension(R.dimen.bottom_navigation_view_height).toInt()

	private fun getVolunteeringSource() =
			findViewById<BottomNavigationView>(ViewIds.bottomNavigationView).tag as? VolunteeringSource
					?: VolunteeringSource.BOTTOM_BAR

	private fun getDonorScreenSource() =
			findViewById<BottomNavigationView>(ViewIds.bottomNavigationView).tag as? DonorScreenSource
					?: DonorScreenSource.BOTTOM_BAR

	private fun handleNavigationState(command: NavigationCommand) {
		when (val destination = command.destination) {
			is Destination.FragmentDestination -> applyFragmentTransaction(destination, command.options)
			is Destination.IdDestination -> {
				// The tag must be set before selectedItemId. Setting the item runs the selection
				// listener, and showSection reads the tag during that call.
				findViewById<BottomNavigationView>(ViewIds.bottomNavigationView).tag =
						destination.argument
				findViewById<BottomNavigationView>(ViewIds.bottomNavigationView).selectedItemId =
						destination.id
			}
		}
	}

	private fun requestAppRating() {
		// From API 21, the Play in-app review flow is requested and, on success, launched; its
		// completion is ignored and launch failures are logged. Older devices get
		// RateDialogFragment under the tag rate_dialog.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			val reviewManager = ReviewManagerFactory.create(this)
			val requestReviewTask = reviewManager.requestReviewFlow()
			requestReviewTask.addOnCompleteListener { task ->
				if (task.isSuccessful) {
					val reviewInfo = task.result
					reviewManager.launchReviewFlow(this, reviewInfo)
							.addOnCompleteListener {
                // do nothing
              }
							.addOnFailureListener { e ->
								Timber.e(e)
							}
				} else {
					// A failed request is logged with Timber.e, and no fallback dialog is shown.
					Timber.e(task.exception)
				}
			}
		} else
			DialogManager.showDialog(supportFragmentManager, "rate_dialog") {
				RateDialogFragment()
			}
	}

	private fun showSection(sectionId: Int) {
		// The fragment in the container is detached rather than removed, so it stays in the
		// manager under its tag and can be attached again later.
		supportFragmentManager.popBackStackIfNotEmpty()
		val transaction = supportFragmentManager.beginTransaction()
		supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.let {
			transaction.detach(it)
		}
		// Each section is cached under a tag such as section:<id>. A cached Donor or Volunteer
		// fragment is given the current source before it is re-attached. Otherwise a new fragment
		// is created for the id, and an unknown id throws.
		val tag = "section:$sectionId"
		supportFragmentManager.findFragmentByTag(tag)?.let { fragmentToShow ->
			when (fragmentToShow) {
				is DonorFragment -> DonorFragment.setScreenSource(fragmentToShow, getDonorScreenSource())
				is VolunteerFragment -> VolunteerFragment.setScreenSource(fragmentToShow, getVolunteeringSource())
			}
			transaction.attach(fragmentToShow)
		} ?: run {
			val fragmentToAdd = when (sectionId) {
				R.id.nav_section_home -> HomeFragment()
				R.id.nav_section_donor -> DonorFragment.newInstance(getDonorScreenSource())
				R.id.nav_section_volunteer -> VolunteerFragment.newInstance(getVolunteeringSource())
				R.id.nav_section_profile -> ProfileFragment()
				R.id.nav_section_about -> AboutFragment()
				else -> throw IllegalStateException("Incorrect sectionId")
			}
			transaction.add(R.id.fragmentContainer, fragmentToAdd, tag)
		}
		transaction.commit()
		// Clearing the tag after the commit means a later selection made by the user, which sets
		// no tag, falls back to BOTTOM_BAR.
		findViewById<BottomNavigationView>(ViewIds.bottomNavigationView).tag = null
	}
}
