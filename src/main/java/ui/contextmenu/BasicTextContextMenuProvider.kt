package ui.contextmenu

import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import ui.contextmenu.j_2
import ui.contextmenu.k_2
import kotlinx.coroutines.channels.Channel
import z.g_2

@Stable
class BasicTextContextMenuProvider(
    private val menu: @Composable (g_2, j_2, () -> Unit) -> Unit,
) : k_2 {
    // This mutex guarantees calls to a are atomic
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
        val owner: j_2,
    ) : g_2 {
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

    override suspend fun a(owner: j_2) {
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
