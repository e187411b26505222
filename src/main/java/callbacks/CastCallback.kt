package callbacks

import com.connectsdk.service.command.ServiceCommandError

/** What a cast of utils.CastHelper reports to the screen that cast it. */
interface CastCallback {
    /** The video or song the TV was playing reached its end. */
    fun onComplete()

    /** The TV took the item. */
    fun onSuccess()

    /** The TV refused the item; the error is null when the cast path does not pass it on. */
    fun onError(error: ServiceCommandError?)
}
