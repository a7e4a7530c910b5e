/*
 * Shows one image in a zoomable PhotoView with a top bar of back, download, share, collection and
 * download-record buttons. getInstance packs the item, its position, the total count and an
 * optional flag into arguments; onCreate unpacks them and registers with EventBus, and
 * onViewCreated picks which buttons to show from the image source and wires their clicks.
 * Collection state travels over the default EventBus as PayerEvent posts: the fragment posts
 * queries and toggle requests, and changes its icon only when a matching event arrives in onEvent.
 */
package tv.danmaku.ijk.media.player

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import java.io.File
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import tv.danmaku.ijk.media.player.bean.VideoFileData
import tv.danmaku.ijk.media.player.event.DownloadRecordEvent
import tv.danmaku.ijk.media.player.event.PayerEvent
import tv.danmaku.ijk.media.player.utils.FragmentTagUtil
import tv.danmaku.ijk.media.player.utils.IntentUtils

class PhotoFragment : Fragment() {
    private val TAG = "PhotoFragment"

    companion object {
        @JvmStatic
        fun getInstance(videoFileData: VideoFileData, position: Int, count: Int): PhotoFragment {
            val fragment = PhotoFragment()
            val bundle = Bundle()
            bundle.putParcelable("intent_video_photo_data", videoFileData)
            bundle.putInt("intent_video_photo_position", position)
            bundle.putInt("intent_video_photo_count", count)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Same as the overload above plus the download-record flag; the three-argument form leaves
         * it absent, which onCreate reads as false.
         */
        @JvmStatic
        fun getInstance(
            videoFileData: VideoFileData,
            position: Int,
            count: Int,
            isShowDownloadRecord: Boolean
        ): PhotoFragment {
            val fragment = PhotoFragment()
            val bundle = Bundle()
            bundle.putParcelable("intent_video_photo_data", videoFileData)
            bundle.putInt("intent_video_photo_position", position)
            bundle.putInt("intent_video_photo_count", count)
            bundle.putBoolean("is_Show_Download_Record", isShowDownloadRecord)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * All four are filled from arguments in onCreate and stay null only if the fragment was
     * created without arguments.
     */
    private var videoFileData: VideoFileData? = null
    private var position: Int? = null
    private var count: Int? = null
    private var isShowDownloadRecord: Boolean? = null
    fun getFragmentTag(): String {
        // Falls back to TAG when the util gives null or a blank string, so callers always get a
        // non-blank tag.
        val tag = FragmentTagUtil.getFragmentTag(videoFileData)
        return if (tag.isNullOrBlank()) TAG else tag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events keep arriving for the whole
        // fragment lifetime, including while its view is gone.
        EventBus.getDefault().register(this)
        videoFileData = arguments?.getParcelable("intent_video_photo_data")
        position = arguments?.getInt("intent_video_photo_position", 0)
        count = arguments?.getInt("intent_video_photo_count", 0)
        isShowDownloadRecord = arguments?.getBoolean("is_Show_Download_Record", false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayerEvent) {
        // Only tag 10002 is handled, and its bundle must be present, since the !! throws
        // otherwise.
        if (event.tag == 10002) {
            val bundle = event.bundle!!
            val setCollect = bundle.getBoolean("isVideoCollect")
            val filePathSaveInDb = bundle.getString("videoPath")
            // Events for other items are ignored by comparing the database path.
            videoFileData?.let { videoFileData ->
                if (filePathSaveInDb == videoFileData.filePathSaveInDb) {
                    // The view is null before onCreateView and after onDestroyView; the event is
                    // then dropped.
                    val root = view ?: return@let
                    root.findViewById<ImageView>(R.id.ivVideoCollection).visibility =
                        View.VISIBLE

                    root.findViewById<ImageView>(R.id.ivVideoCollection).isSelected =
                        setCollect

                }
            }
        }
    }

    /**
     * Set false after a share and back to true in onResume, so repeat taps on share do nothing
     * until the fragment resumes again.
     */
    private var isShow = true
    override fun onResume() {
        super.onResume()
        isShow = true
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without item data no image is loaded and no button is wired.
        videoFileData?.let { videoFileData ->
            val pvPhoto = requireView().findViewById<PhotoView>(R.id.photoView)

            if (isShowDownloadRecord==true){
                // The download-record button appears only when the flag was passed as true.
                requireView().findViewById<ImageView>(R.id.ivPhotoDownloadRecord).visibility = View.VISIBLE
            }else{
                requireView().findViewById<ImageView>(R.id.ivPhotoDownloadRecord).visibility = View.GONE
            }
            //加载图片的数据类型并不确定，如果是uri，就用uri，否则用path
            val data: Comparable<*>? = if (videoFileData.uri != null) videoFileData.uri
            else videoFileData.path
            //data如果为url，则为网络图片，显示下载按钮
            if (data is String && data.startsWith("http")) {
                requireView().findViewById<ImageView>(R.id.ivPhotoDownload).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivPhotoShare).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivVideoCollection).visibility =
                    View.GONE
            } else if (data is String && data.contains("${File.separator}safe")) {
                // A path containing the separator followed by safe, such as one under a /safe
                // folder, gets no download, share or collection button.
                requireView().findViewById<ImageView>(R.id.ivPhotoDownload).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivPhotoShare).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivVideoCollection).visibility =
                    View.GONE

            } else {
                //查询是否收藏
                requireView().findViewById<ImageView>(R.id.ivPhotoDownload).visibility = View.GONE
                // This branch covers Uri data, other paths and null; the collection icon's
                // visibility is not set here, only onEvent makes it visible.
                requireView().findViewById<ImageView>(R.id.ivPhotoShare).visibility = View.VISIBLE
                val bundle = Bundle()
                bundle.putString("videoPath", videoFileData.filePathSaveInDb)
                // Keyed by filePathSaveInDb; onEvent applies any tag-10002 event carrying the same
                // path.
                EventBus.getDefault().post(PayerEvent(10001,bundle))
            }

            // Glide receives a Uri, a String or null as data.
            Glide.with(this).load(data).into(pvPhoto)
            val position = position
            val count = count
            val tvTitle = requireView().findViewById<AppCompatTextView>(R.id.tvPhotoTitle)
            // Missing values or position 0 hide the title, as does count 0; count 1 with a name
            // shows the name, otherwise position 3 with count 10 shows 3/10.
            if (position == null || count == null || position == 0) {
                tvTitle.visibility = View.GONE
            } else {
                if (count == 0) tvTitle.visibility = View.GONE
                else {
                    val name = videoFileData.name
                    if (count == 1 && !name.isNullOrEmpty()) {
                        tvTitle.text = name
                    } else {
                        tvTitle.text = "$position/$count"
                    }

                    tvTitle.visibility = View.VISIBLE
                }
            }
            requireView().findViewById<AppCompatImageView>(R.id.ivPhotoBack).setOnClickListener {
                activity?.finish()
            }
            requireView().findViewById<ImageView>(R.id.ivPhotoDownload).setOnClickListener {
                val activity = activity
                // Download is delegated only when hosted by VideoPhotoActivity; other hosts ignore
                // the tap.
                if (activity is VideoPhotoActivity) {
                    activity.download()
                }
            }
            requireView().findViewById<ImageView>(R.id.ivPhotoShare).setOnClickListener {
                if (!isShow) {
                    return@setOnClickListener
                }
                val shareData = if (data != null) data else return@setOnClickListener
                val activity = activity
                if (shareData is Uri) {
                    IntentUtils.shareFile(activity, shareData, "image/*", "share")
                } else if (shareData is String) {
                    IntentUtils.shareImage(activity, shareData, "share")
                }
                isShow = false
            }

            requireView().findViewById<ImageView>(R.id.ivPhotoDownloadRecord).setOnClickListener{
                EventBus.getDefault().post(DownloadRecordEvent())
            }

            pvPhoto.setOnClickListener {
                val llPhotoTop = requireView()
                    .findViewById<LinearLayout>(R.id.llPhotoTop) ?: return@setOnClickListener
                // Tapping the photo toggles the top bar between visible and gone.
                llPhotoTop.visibility = if (llPhotoTop.visibility == View.VISIBLE)
                    View.GONE else View.VISIBLE
            }
            // 收藏、取消收藏
            requireView().findViewById<ImageView>(R.id.ivVideoCollection).setOnClickListener {
                val videoData = this@PhotoFragment.videoFileData ?: return@setOnClickListener
                val ivVideoCollection = requireView()
                    .findViewById<ImageView>(R.id.ivVideoCollection)
                // The request asks for the inverse of the icon's selected state; the icon itself
                // changes only when a tag-10002 event comes back.
                val isCollected = ivVideoCollection.isSelected
                val bundle = Bundle().apply {
                    putString("videoPath", videoData.filePathSaveInDb)
                    putBoolean("setCollect", !isCollected)
                }
                EventBus.getDefault().post(PayerEvent(10003, bundle))
            }


        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_photo, container, false)
    }
}
