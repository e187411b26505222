package T1

import com.example.casttotv.activities.CastingBrowserActivity
import kotlinx.coroutines.CoroutineScope
import utils.CastState

/** Casts the photo at [position] of the gallery. */
class SeekToPositionTask(private val activity: CastingBrowserActivity, private val position: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        CastingBrowserActivity.playImage(activity, CastState.mediaUrls[position], activity)
}
