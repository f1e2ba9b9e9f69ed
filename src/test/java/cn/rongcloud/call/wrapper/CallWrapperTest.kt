/*
 * Robolectric tests of the call wrapper: a user profile taking data from a native CallUserProfile
 * and moving its video view into a stored parent, the multi-platform path that binds a stored view
 * through RongCallClient, and RCCallIWFlutterView's texture sizing and frame-size reports. Work
 * posted to the main thread is checked by idling the main looper's shadow after the call.
 */
package cn.rongcloud.call.wrapper

import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.SurfaceView
import android.widget.FrameLayout
import cn.rongcloud.call.wrapper.config.RCCallIWMediaType
import cn.rongcloud.call.wrapper.config.RCCallIWUserType
import cn.rongcloud.call.wrapper.config.RCCallIWViewFitType
import cn.rongcloud.call.wrapper.model.RCCallIWUserProfileImpl
import cn.rongcloud.call.wrapper.platform.flutter.RCCallIWFlutterRenderEventsListener
import cn.rongcloud.call.wrapper.platform.flutter.RCCallIWFlutterView
import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import cn.rongcloud.rtc.core.RendererCommon
import cn.rongcloud.rtc.core.VideoFrame
import io.rong.calllib.CallUserProfile
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class CallWrapperTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs after each test so the static enableMultiPlatform flag that one test sets does not
     * carry over into the next.
     */
    @After
    fun singleUserRendering() {
        RCCallIWEngine.enableMultiPlatform = false
    }

    @Test
    fun updateDataSetsProfileAndBindsViewOnUiThread() {
        val profile = RCCallIWUserProfileImpl("u1")
        val view = RCRTCVideoView(context)
        val oldParent = FrameLayout(context).apply { addView(view) }
        val parent = FrameLayout(context)
        val params = FrameLayout.LayoutParams(100, 200)
        // The parent, layout params, FILL fit type and flag are stored before updateData supplies
        // the view that will be moved.
        profile.setVideoViewParent(parent, params, RCCallIWViewFitType.FILL, true)
        // The assertions below expect camera off from isCameraDisabled and the microphone still
        // reported as on.
        profile.updateData(CallUserProfile().apply {
            userId = "u1"; userType = RongCallCommon.CallUserType.OBSERVER; mediaType = RongCallCommon.CallMediaType.VIDEO
            mediaId = "m1"; isCameraDisabled = true; videoView = view
        })
        assertEquals(RCCallIWUserType.OBSERVER, profile.userType)
        assertEquals(RCCallIWMediaType.VIDEO, profile.mediaType)
        assertEquals("m1", profile.mediaId)
        assertFalse(profile.isEnableCamera)
        assertTrue(profile.isEnableMicrophone)
        // Right after updateData the view is still in its old parent: the move was posted to the
        // main looper rather than run inline, and idling the looper runs it.
        assertSame(oldParent, view.parent)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(parent, view.parent)
        assertSame(params, view.layoutParams)
        // FILL corresponds to SCALE_ASPECT_FILL, the same mapping ConvertUtils.toRTCScalingType
        // makes.
        assertEquals(RendererCommon.ScalingType.SCALE_ASPECT_FILL, view.scalingType)
        // Another user's data is ignored.
        profile.updateData(CallUserProfile().apply { userId = "u2" })
        assertEquals(RCCallIWMediaType.VIDEO, profile.mediaType)
    }

    @Test
    fun multiPlatformBindsStoredBaseViewThroughClient() {
        // With the flag on, setVideoView hands the Flutter view to the client, which returns it
        // for u1 straight away.
        RCCallIWEngine.enableMultiPlatform = true
        val profile = RCCallIWUserProfileImpl("u1")
        val client = RongCallClient()
        val base = RCCallIWFlutterView(context, "stream1")
        profile.setVideoView(client, base)
        assertSame(base, client.getMultiPlatformVideoView("u1"))
        // Clearing the client's view for u1 lets the test see whether updateData binds the stored
        // Flutter view again rather than the incoming SurfaceView.
        client.setMultiPlatformVideoView("u1", "", null)
        val surface = SurfaceView(context)
        profile.updateData(CallUserProfile().apply { userId = "u1"; videoView = surface })
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(base, client.getMultiPlatformVideoView("u1"))
        // On this path the incoming SurfaceView is not added to any parent.
        assertEquals(null, surface.parent)
    }

    @Test
    fun flutterViewResizesTextureAndReportsFrameSize() {
        val view = RCCallIWFlutterView(context, "stream1")
        val sizes = mutableListOf<Pair<Int, Int>>()
        // Collects every reported size as a width-to-height pair.
        view.setRendererEventsListener(RCCallIWFlutterRenderEventsListener { w, h -> sizes += w to h })
        var buffer: Pair<Int, Int>? = null
        // Records the buffer size that the view sets on its texture.
        val texture = object : SurfaceTexture(0) {
            override fun setDefaultBufferSize(width: Int, height: Int) {
                buffer = width to height
            }
        }
        view.init(null, null)
        view.onFrame(VideoFrame(640, 480, 90))
        // Without a texture, a frame produces no size report.
        assertTrue(sizes.isEmpty())
        view.createSurface(texture)
        view.onFrame(VideoFrame(640, 480, 90))
        view.onFrame(VideoFrame(640, 480, 270))
        // A 640x480 frame at 90 degrees is reported as 480x640; the 270 degree frame has the same
        // rotated size, so only one report is made.
        assertEquals(listOf(480 to 640), sizes)
        assertEquals(480 to 640, buffer)
        assertEquals(480, view.rotatedFrameWidth)
        // A second init does not reset the size; init after release does.
        view.init(null, null)
        view.onFrame(VideoFrame(640, 480, 90))
        assertEquals(1, sizes.size)
        view.release()
        view.init(null, null)
        view.onFrame(VideoFrame(640, 480, 90))
        // After release and a new init, the same frame counts as a new size and is reported again,
        // making two reports.
        assertEquals(2, sizes.size)
        view.destroySurface()
        // A new texture gets its buffer size and the size is reported again, even at the same resolution.
        var newBuffer: Pair<Int, Int>? = null
        view.createSurface(object : SurfaceTexture(0) {
            override fun setDefaultBufferSize(width: Int, height: Int) {
                newBuffer = width to height
            }
        })
        view.onFrame(VideoFrame(640, 480, 90))
        assertEquals(480 to 640, newBuffer)
        assertEquals(3, sizes.size)
        view.destroySurface()
        var offMain: Throwable? = null
        // destroySurface is called from a background thread, and the test expects an
        // IllegalStateException there.
        thread { offMain = runCatching { view.destroySurface() }.exceptionOrNull() }.join()
        assertTrue(offMain is IllegalStateException)
    }
}
