/*
 * Checks a BasicTextContextMenuProvider hosted in MainActivity: each menu renders its owner's
 * name, so the text on screen shows whose session is open. The suspending showTextContextMenu
 * calls run as main-dispatcher coroutines. Their Job states show how each session ended: by
 * cancellation when a newer owner took over, or by normal completion after dismissMenu.
 */
package ui.contextmenu

import androidx.activity.compose.setContent
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuData
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.material3.Text
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selsavik.seonhwahelper.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The provider shows a session for the latest owner and hides it on dismissMenu. */
@RunWith(AndroidJUnit4::class)
class BasicTextContextMenuProviderTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A minimal owner with zero position, zero bounds and no menu items, so only its name tells
     * the two sessions apart.
     */
    private class Owner(val name: String) : TextContextMenuDataProvider {
        override fun position(destinationCoordinates: LayoutCoordinates) = Offset.Zero
        override fun contentBounds(destinationCoordinates: LayoutCoordinates) = Rect.Zero
        override fun data() = TextContextMenuData(emptyList())
    }

    @Test
    fun showsTheLatestOwnerAndHidesOnDismiss() {
        // The cast holds because every owner passed below is an Owner.
        val provider = BasicTextContextMenuProvider { _, owner, _ -> Text("menu for " + (owner as Owner).name) }
        compose.runOnUiThread { compose.activity.setContent { provider.ContextMenu {} } }
        val scope = CoroutineScope(Dispatchers.Main)
        val first = scope.launch { provider.showTextContextMenu(Owner("a")) }
        // Each assertion first waits for the UI to go idle, so the launched show has composed its
        // menu before the node is looked up.
        compose.onNodeWithText("menu for a").assertExists()

        val second = scope.launch { provider.showTextContextMenu(Owner("b")) }
        compose.onNodeWithText("menu for b").assertExists()
        compose.onNodeWithText("menu for a").assertDoesNotExist()
        assertTrue(first.isCancelled)

        provider.dismissMenu()
        compose.onNodeWithText("menu for b").assertDoesNotExist()
        assertTrue(second.isCompleted && !second.isCancelled)
    }
}
