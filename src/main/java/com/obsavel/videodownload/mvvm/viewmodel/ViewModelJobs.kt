@file:JvmName("ViewModelJobs")

package com.obsavel.videodownload.mvvm.viewmodel

import android.content.Context
import android.os.Handler
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.AppError
import app.viewmodel.CompleteHandler
import app.viewmodel.ErrorHandler
import app.viewmodel.job.AdsFlowRatioTask
import app.viewmodel.job.InitMopubDelayTask
import app.viewmodel.job.LanguageDataTask
import app.viewmodel.safeLaunch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs block in the view model's scope; a failure goes to onError and onComplete runs either way.
 */
fun ViewModel.launch(
    block: suspend CoroutineScope.() -> Unit,
    onError: (AppError) -> Unit = ErrorHandler,
    onComplete: () -> Unit = CompleteHandler
): Job = viewModelScope.launch { safeLaunch(block, onError, onComplete) }

/**
 * Reads the language list from the assets into languages.
 */
suspend fun LanguageViewModel.loadLiveDataLanguages(context: Context) = LanguageDataTask(context, this).run()

/**
 * The delay before the ads start, kept as a job so stopAdsLoop can cancel it.
 */
fun MainViewModel.initMopubDelayJob(): Job = launch({ InitMopubDelayTask().run() })

/**
 * The server's ad-ratio request.
 */
fun MainViewModel.initAdsFlowRatioJob(context: Context, handler: Handler): Job =
    launch({ AdsFlowRatioTask(context, handler).run() })
