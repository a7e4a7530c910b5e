/*
 * Extension properties over Fragment that find the views of layout fragment_url_download in the
 * fragment's root view, with one findViewById per read. Every type is nullable because view is
 * null before the fragment creates its view and after that view is destroyed, so callers need safe
 * calls or null checks.
 */
package kotlinx.android.synthetic.main.fragment_url_download

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.obsavel.maincomponent.widget.RobotoBoldTextView
import com.obsavel.maincomponent.widget.RobotoMediumTextView
import com.tiktok.videodownload.videodownloaderfortiktok.R

// The views of layout fragment_url_download, looked up in the fragment's view (null without one).
val Fragment.etUrlDownload: EditText? get() = view?.findViewById(R.id.etUrlDownload)
/**
 * An attached view that has no view with this id also gives null, so null does not tell a missing
 * view apart from a fragment without a view.
 */
val Fragment.svDownloadInfo: ScrollView? get() = view?.findViewById(R.id.svDownloadInfo)
val Fragment.ibUrlDel: ImageButton? get() = view?.findViewById(R.id.ibUrlDel)
val Fragment.btnDownload: Button? get() = view?.findViewById(R.id.btnDownload)
val Fragment.btnSure: View? get() = view?.findViewById(R.id.btnSure)
val Fragment.btnHow: View? get() = view?.findViewById(R.id.btnHow)
val Fragment.tvDownloadShare: View? get() = view?.findViewById(R.id.tvDownloadShare)
val Fragment.tvDownloadPlay: TextView? get() = view?.findViewById(R.id.tvDownloadPlay)
val Fragment.ivDownloadVideo: AppCompatImageView? get() = view?.findViewById(R.id.ivDownloadVideo)
/**
 * This entry, the next one and tvDownloadAuthor are typed with the app's own text view subclasses
 * instead of TextView.
 */
val Fragment.tvDownloadCopyLabel: RobotoMediumTextView? get() = view?.findViewById(R.id.tvDownloadCopyLabel)
val Fragment.tvDownloadCopyAll: RobotoMediumTextView? get() = view?.findViewById(R.id.tvDownloadCopyAll)
val Fragment.tvDownloadContent: TextView? get() = view?.findViewById(R.id.tvDownloadContent)
val Fragment.tvDownloadAuthor: RobotoBoldTextView? get() = view?.findViewById(R.id.tvDownloadAuthor)
val Fragment.rlItemUrlDownloadAds: RelativeLayout? get() = view?.findViewById(R.id.rlItemUrlDownloadAds)
val Fragment.svFacebookFragmentContent: ScrollView? get() = view?.findViewById(R.id.svFacebookFragmentContent)
val Fragment.wv: WebView? get() = view?.findViewById(R.id.wv)
