/*
 * Builds and chains the subtitle dialogs of the player: an on/off switch with local and online
 * entries, a search form, a multi-select language picker, a movie list and a subtitle result list.
 * A search goes from the form's text and saved language codes to SubtitlesUtils. A non-empty
 * result opens the result list. An empty result triggers an IMDb lookup whose movies open the
 * movie list, and picking a movie searches again and opens the result list. Picking a result
 * starts a download, and a shared loading dialog is shown or reused around each network step. The
 * chosen language names and codes are kept in PrefUtils, and the switch state is saved and posted
 * on EventBus.
 */
package tv.danmaku.ijk.media.player.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter

import kotlin.jvm.internal.Ref

import subtitle.MovieItem
import subtitle.models.SubtitleInfo

import org.greenrobot.eventbus.EventBus

import java.util.Locale
import java.util.Objects

import tv.danmaku.ijk.media.player.R
import tv.danmaku.ijk.media.player.adapter.SubtitleLanguageAdapter
import tv.danmaku.ijk.media.player.adapter.SubtitleLoadAdapter
import tv.danmaku.ijk.media.player.adapter.SubtitleLoadResultAdapter
import tv.danmaku.ijk.media.player.bean.LanguageSelectBean
import tv.danmaku.ijk.media.player.bean.VideoFileData
import tv.danmaku.ijk.media.player.event.OnSubtitleRefreshEvent
import tv.danmaku.ijk.media.player.view.ChipView
import tv.danmaku.ijk.media.player.view.CustomIjkDialog
import tv.danmaku.ijk.media.player.view.MaxHeightRecyclerView

object DialogIjkManage {

    /**
     * Log tag used when a non-empty search result is logged.
     */
    val TAG = "DialogIjkManage"

    /**
     * Callbacks fired by the first subtitle dialog, each only after that dialog has been
     * dismissed.
     */
    interface OnDialogSubtitleClickListener {
        fun onLoadSubtitleClickListener()
        fun onLocalSubtitleClickListener()
    }

    /**
     * Returns without showing anything for a null context. The switch starts from the saved open
     * state, and each row gets a listener that holds this dialog.
     */
    fun showSubtitleDialog(activity: Context?, onDialogSubtitleClickListener: OnDialogSubtitleClickListener) {
        if (activity == null) {
            return
        }
        val dialogSubtitle = CustomIjkDialog(activity, R.layout.dialog_subtitle)
        dialogSubtitle.findViewById<Switch>(R.id.swhDialogSubtitle).isChecked = PrefUtils.isSubtitleOpen(activity)
        dialogSubtitle.findViewById<Switch>(R.id.swhDialogSubtitle).setOnClickListener(DialogContextClickListener(dialogSubtitle, activity))
        //本地字幕
        dialogSubtitle.findViewById<RelativeLayout>(R.id.llPlayerSubtitleLocal).setOnClickListener(DialogSubtitleClickListener(dialogSubtitle, onDialogSubtitleClickListener, 0))
        //加载字幕
        dialogSubtitle.findViewById<RelativeLayout>(R.id.llPlayerSubtitleLoad).setOnClickListener(DialogSubtitleClickListener(dialogSubtitle, onDialogSubtitleClickListener, 1))
        dialogSubtitle.show()
    }

    /**
     * The two arrays are matched by index, so mLanguageCode must be at least as long as
     * mLanguageName. The list of LanguageSelectBean is filled only inside the selectionLangs
     * check, so a null selectionLangs leaves the list with no rows.
     */
    fun showSubtitleLanguageDialog(activity: Context?, mLanguageName: Array<String>, mLanguageCode: Array<String>, selectionLangs: String?, onDialogSubtitleLanguageSelectListener: OnDialogSubtitleLanguageSelectListener) {
        if (activity == null) {
            return
        }
        val dialogSubtitleLanguage = CustomIjkDialog(activity, R.layout.dialog_subtitle_language)
        val languageSelectBeanList = mutableListOf<LanguageSelectBean>()
        val adapter = SubtitleLanguageAdapter(languageSelectBeanList)

        //已选语言
        if (selectionLangs != null) {
            // Saved names are comma separated with no trimming: "English,French" gives
            // ["English","French"], but "English, French" would leave " French", which matches no
            // name.
            val select = selectionLangs.split(",").toTypedArray()
            mLanguageName.indices.forEach { i ->
                val bean = LanguageSelectBean(mLanguageName[i], mLanguageCode[i], false)
                languageSelectBeanList.add(bean)
                for (name in select) {
                    if (mLanguageName[i] == name) {
                        val view = ChipView(activity)
                        // The close icon unchecks the bean at the chip's tag index, removes the
                        // chip and refreshes the list so the row's checkbox clears too.
                        view.setOnCloseIconClickListener(View.OnClickListener { chip ->
                            val position = chip.tag as Int
                            languageSelectBeanList[position].isChecked = false
                            dialogSubtitleLanguage.findViewById<LinearLayout>(R.id.chipLinearLayout).removeView(chip)
                            adapter.notifyDataSetChanged()
                        })
                        view.setText(name)
                        // The tag holds the list index, which both the close icon and the uncheck
                        // path read back as an Int.
                        view.setTag(i)
                        val layoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        layoutParam.marginEnd = activity.resources.getDimension(R.dimen.dp_10).toInt()
                        dialogSubtitleLanguage.findViewById<LinearLayout>(R.id.chipLinearLayout).addView(view, layoutParam)
                        bean.isChecked = true
                        // Stops at the first matching name, so a name repeated in the saved string
                        // still makes only one chip.
                        break
                    }
                }
                // Refreshes once per language while the list is being built.
                adapter.notifyDataSetChanged()
            }
        }

        //语言列表
        dialogSubtitleLanguage.findViewById<MaxHeightRecyclerView>(R.id.rvDialogSubtitleLanguageList).layoutManager = LinearLayoutManager(activity)
        dialogSubtitleLanguage.findViewById<MaxHeightRecyclerView>(R.id.rvDialogSubtitleLanguageList).itemAnimator = DefaultItemAnimator()
        dialogSubtitleLanguage.findViewById<MaxHeightRecyclerView>(R.id.rvDialogSubtitleLanguageList).addItemDecoration(ColorDividerItemDecoration(activity.resources.getDimension(R.dimen.dp_1).toInt(), ContextCompat.getColor(activity, R.color.color_26FFFFFF), activity.resources.getDimension(R.dimen.dp_20).toInt(), 0))
        dialogSubtitleLanguage.findViewById<MaxHeightRecyclerView>(R.id.rvDialogSubtitleLanguageList).adapter = adapter
        // Only clicks on the row checkbox are delivered to the child click listener below.
        adapter.addChildClickViewIds(R.id.cbItemDialogSubtitleLanguage)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            //RecyclerView里的多控件点击
            when (view.id) {
                R.id.cbItemDialogSubtitleLanguage -> {
                    val cb = view as CheckBox
                    // The bean follows the checkbox state read after the click.
                    languageSelectBeanList[position].isChecked = cb.isChecked
                    if (cb.isChecked) {
                        // Each checked row adds a new chip whose close icon works like the ones
                        // made for saved names.
                        val onCloseIconClickListener = View.OnClickListener { view ->
                            val position = view.tag as Int
                            languageSelectBeanList[position].isChecked = false
                            dialogSubtitleLanguage.findViewById<LinearLayout>(R.id.chipLinearLayout).removeView(view)
                            adapter.notifyDataSetChanged()
                        }
                        val chip = ChipView(activity)
                        chip.setOnCloseIconClickListener(onCloseIconClickListener)
                        chip.setText(languageSelectBeanList[position].languageName)
                        chip.setTag(position)
                        val layoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        layoutParam.marginEnd = activity.resources.getDimension(R.dimen.dp_10).toInt()
                        dialogSubtitleLanguage.findViewById<LinearLayout>(R.id.chipLinearLayout).addView(chip, layoutParam)
                    } else {
                        // Unchecking scans the chip row and removes the first chip whose tag
                        // equals this row's index, then returns at once so the loop does not go on
                        // after the child count changed.
                        for (i in 0 until dialogSubtitleLanguage.findViewById<LinearLayout>(R.id.chipLinearLayout).childCount) {
                            val view = dialogSubtitleLanguage.findViewById<LinearLayout>(R.id.chipLinearLayout).getChildAt(i) as ViewGroup
                            val chipPosition = view.tag as Int
                            if (chipPosition == position) {
                                dialogSubtitleLanguage.findViewById<LinearLayout>(R.id.chipLinearLayout).removeView(view)
                                return@setOnItemChildClickListener
                            }
                        }
                    }
                }
            }
        }

        //取消
        dialogSubtitleLanguage.findViewById<RelativeLayout>(R.id.rlSubtitleLanguageCancel).setOnClickListener(ObjectClickListener(dialogSubtitleLanguage, 1))

        //确定
        dialogSubtitleLanguage.findViewById<RelativeLayout>(R.id.rlSubtitleLanguageOK).setOnClickListener {
            // Builds a name list and a code list in the same order. Each entry gets a leading
            // comma, and the first comma is removed afterwards: checking English (en) and French
            // (fr) gives ",English,French" and then "English,French", with codes "en,fr".
            val selectName = StringBuilder()
            val selectCode = StringBuilder()
            for (bean in languageSelectBeanList) {
                if (bean.isChecked) {
                    selectName.append(",").append(bean.languageName)
                    selectCode.append(",").append(bean.languageCode)
                }
            }
            // With nothing checked the listener is not called, so the saved selection stays as it
            // was. The dialog closes either way.
            if (selectName.isNotEmpty()) {
                selectName.deleteCharAt(0)
                selectCode.deleteCharAt(0)
                //更新字幕搜索语言
                onDialogSubtitleLanguageSelectListener.onSelectedListener(activity, selectName.toString(), selectCode.toString())
            }
            dialogSubtitleLanguage.dismiss()
        }
        dialogSubtitleLanguage.show()
    }

    /**
     * Returns for a null context. A null videoFileData leaves both the name and the path null, so
     * the search box stays empty and the result list later refuses to open.
     */
    fun showSubtitleLoadDialog(activity: Context?, videoFileData: VideoFileData?) {
        if (activity == null) {
            return
        }

        val fileName = videoFileData?.name
        val filePath = videoFileData?.filePathSaveInDb

        // Uses its own style, unlike the other dialogs here, which use the default of
        // CustomIjkDialog.
        val dialogSubtitleLoad = CustomIjkDialog(activity, R.layout.dialog_subtitle_load, R.style.SubtitleEditDialogStyle)

        //默认搜索, 设置为文件名
        if (fileName.isNullOrBlank().not()) {
            dialogSubtitleLoad.findViewById<EditText>(R.id.etSubtitleLoad).setText(fileName)
        }

        // The name and code arrays are read by the same index, as in the language picker.
        val mLanguageName = activity.resources.getStringArray(R.array.language_name)
        val mLanguageCode = activity.resources.getStringArray(R.array.languageCode)

        //默认搜索语言选择
        var defaultLanguage = ""
        var defaultLanguageCode = ""
        // Language and country of the current configuration locale feed the default search
        // language.
        val locale = activity.resources.configuration.locale.language
        val country = activity.resources.configuration.locale.country
        var hasSet = false
        val localeCode = activity.resources.getStringArray(R.array.localeCode)
        // 从后往前查找第一个匹配的语言
        for (index in localeCode.indices.reversed()) {
            val s = localeCode[index]
            // Since && binds tighter than ||, an entry matches when its Locale language equals the
            // device language, or when the device language is zh and the entry equals the
            // lowercased country. Example: a device locale of fr matches an entry whose Locale
            // language is fr.
            if (locale.lowercase(Locale.getDefault()) == Locale(s).language || locale.lowercase(Locale.getDefault()) == "zh" && s == country.lowercase(Locale.getDefault())) {
                defaultLanguage = mLanguageName[index]
                defaultLanguageCode = mLanguageCode[index]
                hasSet = true
                break
            }
        }
        if (hasSet.not()) {
            // With no match the last entry is the default, so both arrays must be non-empty.
            defaultLanguage = mLanguageName[mLanguageName.size - 1]
            defaultLanguageCode = mLanguageCode[mLanguageCode.size - 1]
        }
        // The saved name and code are read with the computed values passed as the second argument.
        // The saved pair replaces the computed one whenever either of them differs.
        val defaultLanguageSave = PrefUtils.getSubtitleSearchLanguage(activity, defaultLanguage)
        val defaultLanguageCodeSave = PrefUtils.getSubtitleSearchLanguageCode(activity, defaultLanguageCode)
        if (defaultLanguage != defaultLanguageSave || defaultLanguageCode != defaultLanguageCodeSave) {
            defaultLanguage = defaultLanguageSave
            defaultLanguageCode = defaultLanguageCodeSave
        }
        // Shows the chosen language in the label, and through updateLanguageSelect also writes it
        // back to the preferences.
        updateLanguageSelect(activity, defaultLanguage, defaultLanguageCode, dialogSubtitleLoad.findViewById<TextView>(R.id.tvSubtitleLoadLanguage))

        // The picker is preselected from the saved names. A confirmed choice relabels this
        // dialog's language text and saves the new names and codes.
        dialogSubtitleLoad.findViewById<TextView>(R.id.tvSubtitleLoadLanguage).setOnClickListener {
            val selectionLangSave = PrefUtils.getSubtitleSearchLanguage(activity, defaultLanguage)
            showSubtitleLanguageDialog(activity, mLanguageName, mLanguageCode, selectionLangSave, object : OnDialogSubtitleLanguageSelectListener {
                override fun onSelectedListener(activity: Context?, selectLanguageName: String?, selectLanguageCode: String?) {
                    updateLanguageSelect(activity, selectLanguageName, selectLanguageCode, dialogSubtitleLoad.findViewById<TextView>(R.id.tvSubtitleLoadLanguage))
                }
            })
        }

        //清空名称
        dialogSubtitleLoad.findViewById<AppCompatImageView>(R.id.ivSubtitleLoadClear).setOnClickListener(ObjectClickListener(dialogSubtitleLoad, 0))

        //取消
        dialogSubtitleLoad.findViewById<RelativeLayout>(R.id.rlSubtitleLoadCancel).setOnClickListener(DialogContextClickListener(activity, dialogSubtitleLoad))

        //确定
        dialogSubtitleLoad.findViewById<RelativeLayout>(R.id.rlSubtitleLoadOK).setOnClickListener {
            // Surrounding whitespace is trimmed, so a search box with only spaces does not start a
            // search.
            val videoName = dialogSubtitleLoad.findViewById<EditText>(R.id.etSubtitleLoad).text.toString().trim()
            val selectLangCodeSave = PrefUtils.getSubtitleSearchLanguageCode(activity, defaultLanguageCode)
            var select = PrefUtils.getSubtitleSearchLanguageCode(activity, defaultLanguage)
            // The search needs both a non-blank saved code list and a non-blank name. Otherwise
            // the click does nothing and the form stays open.
            if (selectLangCodeSave.isNullOrBlank().not() && videoName.isNotBlank()) {
                var loadingDialog: Dialog? = null
                // Passing null makes showSimpleLoadDialog create a new loading dialog, which is
                // kept for the callbacks below.
                loadingDialog = showSimpleLoadDialog(activity, loadingDialog)
                SubtitlesUtils.getInstance().doFirstSearchSubtitle(selectLangCodeSave, videoName, object : SubtitlesUtils.SubTitleSearchListener {
                    override fun showSubtitleResultDialog(resultList: List<SubtitleInfo>?) {
                        // A non-empty result opens the result list and closes only the loading
                        // dialog, so the search form stays open under it.
                        if (resultList != null && resultList.size > 0) {
                            Log.d(TAG, resultList.toString())
                            //弹出下载列表, 用户点击后下载
                            showSubtitleLoadResultListDialog(activity, filePath, resultList)
                            dismissDialog(activity, loadingDialog)
                        } else {  //未搜索到结果
                            //查询imdb_id, 搜索结果进行下载
                            SubtitlesUtils.getInstance().trySearchImdb(videoName, object : SubtitlesUtils.SubTitleSearchImdbListener {
                                override fun showSelectMovieDialog(movieList: List<MovieItem>?) {
                                    //搜索imdb返回数据, 弹出列表, 用户点击后再次执行ok搜索
                                    if (select.isNullOrBlank()) {
                                        select = ""
                                    }
                                    // Shows the movie list, then closes both the loading dialog
                                    // and the search form.
                                    showSubtitleLoadMovieListDialog(activity, filePath, select, movieList)
                                    dismissDialog(activity, loadingDialog)
                                    dismissDialog(activity, dialogSubtitleLoad)
                                }

                                override fun onComplete() {
                                    dismissDialog(activity, loadingDialog)
                                }

                                override fun onError() {
                                    dismissDialog(activity, loadingDialog)
                                }
                            })
                        }
                    }

                    // Does nothing on completion; the loading dialog is closed in the result
                    // branches or in onError.
                    override fun onComplete() {}
                    override fun onError() {
                        // A failed first search closes the loading dialog and shows a long toast.
                        dismissDialog(activity, loadingDialog)
                        Toast.makeText(activity, R.string.sub_search_fail, Toast.LENGTH_LONG).show()
                    }
                })
            }
        }
        dialogSubtitleLoad.show()
    }

    //加载影片列表
    fun showSubtitleLoadMovieListDialog(activity: Context?, videoPath: String?, selectionLangs: String, movieList: List<MovieItem>?) {
        // Returns silently for a null context or a null or empty movie list.
        if (activity == null || movieList == null || movieList.isEmpty()) {
            return
        }

        val dialog = CustomIjkDialog(activity, R.layout.dialog_subtitle_load_movie_list)
        val list = movieList
        val adapter = SubtitleLoadAdapter(list)
        dialog.findViewById<MaxHeightRecyclerView>(R.id.rvDialogSubtitleLoadMovieList).layoutManager = LinearLayoutManager(activity)
        dialog.findViewById<MaxHeightRecyclerView>(R.id.rvDialogSubtitleLoadMovieList).itemAnimator = DefaultItemAnimator()
        dialog.findViewById<MaxHeightRecyclerView>(R.id.rvDialogSubtitleLoadMovieList).addItemDecoration(ColorDividerItemDecoration(activity.resources.getDimension(R.dimen.dp_1).toInt(), ContextCompat.getColor(activity, R.color.color_26FFFFFF), activity.resources.getDimension(R.dimen.dp_20).toInt(), 0))
        dialog.findViewById<MaxHeightRecyclerView>(R.id.rvDialogSubtitleLoadMovieList).adapter = adapter
        // The loading dialog is held in a shared reference so that repeat item clicks reuse one
        // dialog instead of stacking new ones.
        val loadingDialog = Ref.ObjectRef<Dialog?>()
        adapter.setOnItemClickListener(SubtitleDownloadHandler(loadingDialog, activity, videoPath, list, selectionLangs, dialog))
        dialog.show()
    }

    @JvmStatic
    fun onSubtitleSwitchClick(dialogSubtitle: CustomIjkDialog, activity: Context, clicked: View?) {
        // Reads the switch after the click has toggled it, saves that state and posts it so
        // subscribers can refresh subtitles.
        val isSubtitleOpen = dialogSubtitle.findViewById<Switch>(R.id.swhDialogSubtitle).isChecked
        PrefUtils.saveSubtitleOpenState(activity, isSubtitleOpen)
        EventBus.getDefault().post(OnSubtitleRefreshEvent(isSubtitleOpen))
    }

    @JvmStatic
    fun searchSubtitle(dialogSubtitle: CustomIjkDialog, onDialogSubtitleClickListener: OnDialogSubtitleClickListener, clicked: View?) {
        // Closes this dialog before the callback runs. Despite its name, this method calls the
        // local-subtitle callback.
        dialogSubtitle.dismiss()
        onDialogSubtitleClickListener.onLocalSubtitleClickListener()
    }

    @JvmStatic
    fun handleLoadSubtitleClick(dialogSubtitle: CustomIjkDialog, onDialogSubtitleClickListener: OnDialogSubtitleClickListener, clicked: View?) {
        // Closes this dialog, then calls the load-subtitle callback.
        dialogSubtitle.dismiss()
        onDialogSubtitleClickListener.onLoadSubtitleClickListener()
    }

    @JvmStatic
    fun dismissSubtitleLanguageDialog(dialogSubtitleLanguage: CustomIjkDialog, clicked: View?) {
        dialogSubtitleLanguage.dismiss()
    }

    @JvmStatic
    fun clearSubtitleLoadText(dialogSubtitleLoad: CustomIjkDialog, clicked: View?) {
        // Clears the search text in place and leaves the dialog open.
        dialogSubtitleLoad.findViewById<EditText>(R.id.etSubtitleLoad).text.clear()
    }

    @JvmStatic
    fun dismissSubtitleLoadDialog(activity: Context, dialogSubtitleLoad: CustomIjkDialog, clicked: View?) {
        dismissDialog(activity, dialogSubtitleLoad)
    }

    @JvmStatic
    fun onMovieItemClick(loadingDialog: Ref.ObjectRef<Dialog?>, activity: Context, videoPath: String?, list: List<MovieItem>, selectionLangs: String,
                         dialog: CustomIjkDialog, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Shows the loading dialog kept in the shared reference, or creates one on the first
        // click, and stores it back in the reference.
        loadingDialog.element = showSimpleLoadDialog(activity, loadingDialog.element)
        val subtitlesUtils = SubtitlesUtils.getInstance()
        // Searches subtitles for the tapped movie's id with the saved language codes. A null item
        // at that position makes requireNonNull throw.
        subtitlesUtils.doSearchImdb(selectionLangs, Objects.requireNonNull(list[position]).id, object : SubtitlesUtils.SubTitleSearchResultListener {
            override fun showSubtitleResultDialog(resultList: List<SubtitleInfo>?) {
                // The result list opens before this movie list and the loading dialog are closed.
                // If the result list declines to open, the movie list still closes.
                showSubtitleLoadResultListDialog(activity, videoPath, resultList)
                dismissDialog(activity, loadingDialog.element)
                dismissDialog(activity, dialog)
            }

            override fun onError() {
                // A failed search keeps the movie list open so another movie can be picked.
                dismissDialog(activity, loadingDialog.element)
                Toast.makeText(activity, R.string.sub_search_fail, Toast.LENGTH_LONG).show()
            }

            override fun onComplete() {
                dismissDialog(activity, loadingDialog.element)
            }
        })
    }

    //加载搜索结果列表
    fun showSubtitleLoadResultListDialog(activity: Context?, videoPath: String?, resultList: List<SubtitleInfo>?) {
        // A null or empty video path also stops here, because the download needs a target path.
        if (activity == null || resultList == null || resultList.isEmpty() || videoPath.isNullOrEmpty()) {
            return
        }

        val dialog = CustomIjkDialog(activity, R.layout.dialog_subtitle_load_result_list)
        val list = resultList
        val adapter = SubtitleLoadResultAdapter(list)
        dialog.findViewById<MaxHeightRecyclerView>(R.id.rvDialogSubtitleLoadResultList).layoutManager = LinearLayoutManager(activity)
        dialog.findViewById<MaxHeightRecyclerView>(R.id.rvDialogSubtitleLoadResultList).itemAnimator = DefaultItemAnimator()
        dialog.findViewById<MaxHeightRecyclerView>(R.id.rvDialogSubtitleLoadResultList).addItemDecoration(ColorDividerItemDecoration(activity.resources.getDimension(R.dimen.dp_1).toInt(), ContextCompat.getColor(activity, R.color.color_26FFFFFF), activity.resources.getDimension(R.dimen.dp_20).toInt(), 0))
        dialog.findViewById<MaxHeightRecyclerView>(R.id.rvDialogSubtitleLoadResultList).adapter = adapter
        var loadingDialog: Dialog? = null
        // The captured loadingDialog variable is reused across item clicks, so one loading dialog
        // serves repeated picks.
        adapter.setOnItemClickListener { _, _, position ->
            loadingDialog = showSimpleLoadDialog(activity, loadingDialog)
            //下载字幕并解压
            SubtitlesUtils.getInstance().startDownloadAndUnZipFile(activity, videoPath, list[position], object : SubtitlesUtils.OnSubtitleDownloadListener {
                override fun onSuccess() {
                    // On success both the loading dialog and this result list are closed.
                    dismissDialog(activity, loadingDialog)
                    dismissDialog(activity, dialog)
                }

                override fun onFail() {
                    // On failure the list stays open and a toast reports it.
                    dismissDialog(activity, loadingDialog)
                    Toast.makeText(activity, R.string.sub_search_fail, Toast.LENGTH_LONG).show()
                }

                override fun onComplete() {
                    dismissDialog(activity, loadingDialog)
                }

            })
        }
        dialog.show()
    }

    /**
     * Every call in this object passes a Context-typed value, so this overload is the one chosen.
     * It dismisses only when the context is an Activity that is not finishing and the dialog is
     * showing, and it swallows any exception from dismiss.
     */
    fun dismissDialog(activity: Context?, dialog: Dialog?) {
        if (activity != null && activity is Activity && !activity.isFinishing && dialog != null && dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    /**
     * Same checks as the Context overload, for callers whose static type is already Activity.
     */
    fun dismissDialog(activity: Activity?, dialog: Dialog?) {
        if (activity != null && !activity.isFinishing && dialog != null && dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    /**
     * Returns null for a null context. Otherwise it shows the given dialog again or creates a new
     * cancellable one, and the caller must keep the returned dialog to reuse it.
     */
    fun showSimpleLoadDialog(activity: Context?, loadingDialog: Dialog?): Dialog? {
        if (activity == null) {
            return null
        }
        val dialogLocal: Dialog = if (loadingDialog == null) {
            val dialog = Dialog(activity, R.style.loading_dialog_style)
            dialog.setContentView(R.layout.dialog_loading)
            dialog.setCancelable(true)
            dialog.show()
            dialog
        } else {
            loadingDialog.show()
            loadingDialog
        }
        return dialogLocal
    }

    interface OnDialogSubtitleLanguageSelectListener {
        fun onSelectedListener(activity: Context?, selectLanguageName: String?, selectLanguageCode: String?)
    }

    /**
     * Returns before saving anything when the name or code is null or blank, so the preferences
     * and the label keep their previous values.
     */
    private fun updateLanguageSelect(activity: Context?, selectionLangName: String?, selectionLangCode: String?, tvLanguage: TextView?) {
        if (activity == null || tvLanguage == null || selectionLangName.isNullOrBlank() || selectionLangCode.isNullOrBlank()) {
            return
        }
        PrefUtils.saveSubtitleSearchLanguage(activity, selectionLangName, selectionLangCode)
        // Puts the name into the localized template, then colors and underlines its first
        // occurrence.
        val language = String.format(activity.getString(R.string.language_selection), selectionLangName)
        val spb = SpannableStringBuilder()
        spb.append(language)
        val firstIndex = language.indexOf(selectionLangName)
        // Only a match after index 0 is styled, so text that begins with the name or does not
        // contain it stays plain. Example: with ten characters before a seven-letter name, the
        // spans cover 10 to 17.
        if (firstIndex > 0) {
            val endIndex = firstIndex + selectionLangName.length
            if (endIndex <= language.length) {
                val foregroundColorSpan = ForegroundColorSpan(activity.resources.getColor(R.color.color_FFB500))
                spb.setSpan(foregroundColorSpan, firstIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val underlineSpan = UnderlineSpan()
                spb.setSpan(underlineSpan, firstIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        tvLanguage.text = spb
    }
}
