package Z1

import com.connectsdk.service.command.ServiceCommandError

/** What the TV tells CastingBrowserActivity: connection changes, the casts' outcome, and errors. */
interface ConnectionListener {
    /** The TV connected or dropped. */
    fun onDeviceEvent()

    /** The user moved the seek bar to [progress] seconds. */
    fun onProgressChanged(progress: Int)

    fun onSuccess()

    fun onError(error: ServiceCommandError)
}
