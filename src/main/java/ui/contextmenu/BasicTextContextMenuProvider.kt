package ui.contextmenu

import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProvider
import kotlinx.coroutines.channels.Channel

@Stable
class BasicTextContextMenuProvider(
    private val menu: @Composable (TextContextMenuSession, TextContextMenuDataProvider, () -> Unit) -> Unit,
) : TextContextMenuProvider {
    // This mutex guarantees calls to showTextContextMenu are atomic
    private val mutator = MutatorMutex()

    // Back the current menu state using a snapshot state so reading it in the
    // content will trigger recompositions and changes will dismiss any visible
    // context menu
    private val menuState: MutableState<ContextMenuSession?> = mutableStateOf(null)

    private var currentMenu
        get() = menuState.value
        set(value) {
            menuState.value = value
        }

    private class ContextMenuSession(
        val owner: TextContextMenuDataProvider,
    ) : TextContextMenuSession {
        /**
         * With a rendezvous channel, trySend only succeeds while awaitDismiss is suspended;
         * earlier close calls are lost.
         */
        private val channel = Channel<Unit>(Channel.RENDEZVOUS)

        suspend fun awaitDismiss() {
            channel.receive()
        }

        override fun close() {
            channel.trySend(Unit)
        }
    }

    override suspend fun showTextContextMenu(owner: TextContextMenuDataProvider) {
        val menuSession = ContextMenuSession(owner)
        // A new call cancels the running session's mutation, so only the latest owner's menu is
        // shown.
        mutator.mutate {
            try {
                currentMenu = menuSession
                menuSession.awaitDismiss()
            } finally {
                // This runs on dismissal and on cancellation, so the menu always hides.
                currentMenu = null
            }
        }
    }

    @Composable
    fun ContextMenu(action: () -> Unit) {
        val session = currentMenu ?: return

        // Delegate drawing to the composable menu
        menu(session, session.owner, action)
    }

    fun dismissMenu() {
        currentMenu?.close()
    }

}
