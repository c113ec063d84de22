package com.galranex.mobile

import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.onboarding.OnboardingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartTest {
    @Test
    fun firstStartShowsOnboarding() {
        AppRun().start().until { on<OnboardingActivity>() }
    }

    @Test
    fun storedSessionOpensHome() {
        AppRun().start("camille.martin@example.fr", "Camille-2024").until { on<MainActivity>() }
    }
}
