package com.selsavik.seonhwahelper

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HelperUiTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun en(key: TextKey) = LocalStrings.instance.getString("en", key)

    @Test
    fun startsOnWelcomeInEnglish() {
        compose.onNodeWithText(en(TextKey.AppName)).assertIsDisplayed()
    }
}
