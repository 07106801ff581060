/*
 * Callback contract a dialog calls, one method per button choice.
 */
package app.dialog

// Buttons of LogoutDialog: later = log out anyway, update now = bind email, exit = close.
interface LogoutTipsListener {
    fun onLater()

    fun onUpdateNow()

    fun onExit()
}
