/*
 * Gathers static helpers for the media code in one Kotlin object, which also serves as an okhttp
 * Dns resolver. The database helpers fetch DownloadDbHelper's shared instance on every call and
 * turn any exception into a sentinel result of false, -1 or null instead of throwing. File
 * handling runs from getVideoFileData into getDurationFromMetadata, or into MediaPlayer for some
 * audio files, and isImageFile relies on getFileExtension returning its input unchanged when no
 * extension is found. requestStoragePermission checks hasStoragePermission first and asks the user
 * only when that fails, while createFailure builds values that throwOnFailure rethrows. Shared
 * mutable state includes the debug flag and the nullable cache map.
 */
package app.media

import android.content.ContentValues
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.download2.DownloadDbHelper
import app.download2.ListItem
import app.media2.FileUtils2
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import org.mozilla.universalchardet.UniversalDetector
import tv.danmaku.ijk.media.player.bean.VideoFileData
import app.coroutines.context.ConditionResult
import com.github.dnbn.submerge.api.parser.ASSParser
import com.github.dnbn.submerge.api.parser.SRTParser
import com.github.dnbn.submerge.api.parser.SubtitleParser
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import okhttp3.Dns
import org.apache.commons.lang.NotImplementedException

object MediaUtils : Dns {

    /**
     * Global switch read by debugLog; while it is false, nothing is logged.
     */
    @JvmField
    var debug = false

    @JvmStatic
    @JvmOverloads
    fun debugLog(msg: String?, printAble: Boolean = false) {
        // Debug builds only: printAble messages go to the error log, the rest to the debug log.
        if (debug && msg != null) {
            if (printAble) Log.e("MediaUtils", msg) else Log.d("MediaUtils", msg)
        }
    }


    @JvmField
    var cache: HashMap<Any, Any>? = null

    @JvmStatic
    fun printHex(s: String?) {
        println("hex = [$s]")
    }

    /**
     * Returns -1 for an empty list, so a loop from 0 up to this value runs zero times.
     */
    @JvmStatic
    fun lastIndex(list: List<*>): Int = list.size - 1


    @JvmStatic
    fun <T> arrayListOf(vararg os: T): ArrayList<T> {
        // A null or empty vararg yields a new empty list; otherwise the elements go into a new
        // ArrayList through the asList view, so later changes to the list do not touch the vararg
        // array.
        return if (os.isNullOrEmpty()) ArrayList<T>() else ArrayList<T>(os.asList())
    }

    /**
     * Copies the collection into a new array sized from collection.size, but trusts the iterator
     * over that size: if the iterator yields more elements the array grows, and if it yields fewer
     * the array is trimmed.
     */
    @JvmStatic
    fun collectionToArray(collection: Collection<Any?>): Array<Any?> {
        val size = collection.size
        if (size != 0) {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                var j = 0
                var array = arrayOfNulls<Any>(size)
                while (true) {
                    val j2 = j + 1
                    array[j] = iterator.next()
                    if (j2 >= array.size) {
                        if (!iterator.hasNext()) {
                            return array
                        }
                        // Growth step of about 1.5x: with j2 = 4 the new size is (12 + 1) ushr 1 =
                        // 6. If that does not exceed j2, which happens only on Int overflow, the
                        // size is pinned to 2147483645, and once j2 has already reached that cap
                        // an OutOfMemoryError is thrown.
                        var newSize = (j2 * 3 + 1) ushr 1
                        if (newSize <= j2) {
                            if (j2 >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                            newSize = 2147483645
                        }
                        array = array.copyOf(newSize)
                    } else if (!iterator.hasNext()) {
                        // The iterator ran out before the array filled, e.g. size 5 but only 3
                        // elements, so the array is trimmed to length 3.
                        val copyOf: Array<Any?> = array.copyOf(j2)
                        return copyOf
                    }
                    j = j2
                }
            }
        }
        // Reached when size is 0 or the iterator is empty from the start; the shared EMPTY_ARRAY
        // is returned instead of a new allocation.
        return EMPTY_ARRAY
    }

    /**
     * Follows the toArray(T[]) contract: the caller's array is reused when it has room, else
     * reflection creates a new array of the same component type sized to collection.size. When the
     * reused array is longer than the element count, the slot right after the last element is set
     * to null, e.g. 2 elements into a 5-slot array fill slots 0 and 1 and null slot 2, while later
     * slots keep their old contents.
     */
    @JvmStatic
    fun collectionToArrayInto(collection: Collection<Any?>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            if (array.size > 0) {
                array[0] = null
            }
            return array
        }
        val iterator: Iterator<Any?> = collection.iterator()
        if (iterator.hasNext()) {
            var i2: Int = 0
            var array2: Array<Any?> = if (size <= array.size) {
                array
            } else {
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            while (true) {
                val j = i2 + 1
                array2[i2] = iterator.next()
                // Same growth and cap rule as in collectionToArray when the iterator yields more
                // elements than the array holds.
                if (j >= array2.size) {
                    if (!iterator.hasNext()) {
                        return array2
                    }
                    var i5 = (j * 3 + 1) ushr 1
                    if (i5 <= j) {
                        if (j >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        i5 = 2147483645
                    }
                    array2 = array2.copyOf(i5)
                } else if (!iterator.hasNext()) {
                    // Only the caller's own array gets the null terminator; an array this method
                    // allocated is trimmed to length j instead.
                    if (array2 === array) {
                        array[j] = null
                        return array
                    }
                    return array2.copyOf(j)
                }
                i2 = j
            }
        }
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }

    @JvmStatic
    fun singletonMapOfFirst(map: Map<Any?, Any?>): Map<Any?, Any?> {
        // Takes whatever entry the map's iterator yields first, so the result depends on the map's
        // iteration order; an empty map makes next() throw NoSuchElementException.
        val entry = map.entries.iterator().next()
        val singletonMap = Collections.singletonMap<Any?, Any?>(entry.key, entry.value)
        return singletonMap
    }

    /**
     * Runs one SQL statement on DownloadDbHelper's writable database; any exception is swallowed
     * and shows only as the false return.
     */
    @JvmStatic
    fun execSql(sql: String?, bindArgs: Array<out Any?>?): Boolean {
        try {
            val writableDatabase = DownloadDbHelper.getInstance().writableDatabase
            writableDatabase.execSQL(sql, bindArgs)
            return true
        } catch (e: Exception) {
            val message = e.toString()
            if (debug && message != null) {
                Thread.currentThread().name
                return false
            }
            return false
        }
    }

    /**
     * Returns the new row ID narrowed to Int, or -1 when insert itself returns -1 or anything
     * throws.
     */
    @JvmStatic
    fun insertRow(s: String?, contentValues: ContentValues?): Int {
        try {
            return DownloadDbHelper.getInstance().writableDatabase.insert(s, null, contentValues)
                .toInt()
        } catch (e: Exception) {
            val message = e.toString()
            if (debug && message != null) {
                Thread.currentThread().name
                return -1
            }
            return -1
        }
    }

    /**
     * True when the query returns at least one row; use closes the cursor, and any failure,
     * including a malformed query, yields false.
     */
    @JvmStatic
    fun existsRow(s: String?, args: Array<out String?>?): Boolean {
        try {
            return DownloadDbHelper.getInstance().readableDatabase.rawQuery(s, args as Array<String>?).use { it.moveToNext() }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Reads only the first row into a new ListItem: id becomes position, name becomes label,
     * story_url becomes detail. Returns null when the cursor is null, has no rows, or any step
     * throws, for example when getColumnIndexOrThrow finds one of the four named columns missing.
     */
    @JvmStatic
    fun queryStory(s: String?, args: Array<String>?): ListItem? {
        val listItem = ListItem()
        try {
            val rawQuery = DownloadDbHelper.getInstance().readableDatabase.rawQuery(s, args)
            if (rawQuery != null) rawQuery.use {
                if (rawQuery.count != 0) {
                    if (rawQuery.moveToNext()) {
                        val i = rawQuery.getInt(rawQuery.getColumnIndexOrThrow("id"))
                        val string = rawQuery.getString(rawQuery.getColumnIndexOrThrow("name"))
                        rawQuery.getString(rawQuery.getColumnIndexOrThrow("portrait"))
                        val string2 = rawQuery.getString(rawQuery.getColumnIndexOrThrow("story_url"))
                        listItem.label = string
                        listItem.detail = string2
                        listItem.position = i
                    }
                    return listItem
                }
            }
            return null
        } catch (e: Exception) {
            val message = e.message
            if (debug && message != null) {
                Thread.currentThread().name
                return null
            }
            return null
        }
    }

    /**
     * Splits the byte into its high and low four bits and looks each up in HexDigits.CHARS. The
     * masks keep negative bytes in range: byte -1 becomes Int -1, and both (-1 shr 4) and 15 and
     * -1 and 15 give index 15.
     */
    @JvmStatic
    fun byteToHex(b: Byte): String {
        val cArr = CharArray(2)
        val digits = HexDigits.CHARS
        cArr[0] = digits[(b.toInt() shr 4) and 15]
        cArr[1] = digits[b.toInt() and 15]
        return String(cArr)
    }

    /**
     * Divides a copy by 1024 while it is above 1024 to pick the unit index, then formats the
     * original value with two decimals through String.format, which uses the default locale's
     * decimal separator. Example: 1536 leaves 1 after one division, index 1, output "1.50KB";
     * exactly 1024 stays at index 0 and prints "1024.00B". An index above 3 takes the branch that
     * prints in MB.
     */
    @JvmStatic
    fun formatFileSize(j: Long): String {
        val arrayList = arrayListOf<String?>("B", "KB", "MB", "GB")
        var d = j
        var i = 0
        while (d > 1024L) {
            d /= 1024L
            i += 1
        }
        if (i != 0) {
            if (i == 1) {
                return String.format("%.2f", j.toFloat() / 1024.0f) + (arrayList[i] as String)
            } else if (i == 2) {
                return String.format("%.2f", j.toFloat() / 1024.0f / 1024.0f) + (arrayList[i] as String)
            } else if (i != 3) {
                return String.format("%.2f", j.toFloat() / 1024.0f / 1024.0f) + "MB"
            } else {
                return String.format("%.2f", (j.toFloat() / 1024.0f / 1024.0f) / 1024.0f) + (arrayList[i] as String)
            }
        }
        return String.format("%.2f", j.toFloat()) + (arrayList[i] as String)
    }

    /**
     * Returns the text after the last separator character 46. When that character is absent or is
     * the final character, the input comes back unchanged rather than null or empty; null and
     * empty inputs are returned as they are.
     */
    @JvmStatic
    fun getFileExtension(str: String?): String? {
        if (str != null && str.length > 0) {
            val lastIndexOf = str.lastIndexOf(46.toChar())
            if (lastIndexOf > -1 && lastIndexOf < str.length - 1) {
                return str.substring(lastIndexOf + 1)
            }
        }
        return str
    }

    @JvmField
    val conditionFalse: ConditionResult = ConditionResult("CONDITION_FALSE")

    /**
     * Chooses a parser by format name after lowercasing in the default locale: "ass" and "ssa"
     * give ASSParser, "srt" gives SRTParser, and anything else throws NotImplementedException with
     * the original string in its message.
     */
    @JvmStatic
    fun getSubtitleFormat(s: String): SubtitleParser {
        val lowerCase = s.lowercase(Locale.getDefault())

        return if ("ass" == lowerCase || "ssa" == lowerCase) {
            ASSParser()
        } else if ("srt".equals(lowerCase, ignoreCase = true)) {
            SRTParser()
        } else {
            throw NotImplementedException("$s format not supported")
        }
    }

    /**
     * Runs a one-off UniversalDetector over the whole buffer, calling dataEnd before reading
     * detectedCharset and resetting afterwards. UTF-8 is returned when no charset is found or when
     * the detector reports MACCYRILLIC.
     */
    @JvmStatic
    fun detectCharset(bArr: ByteArray): String {
        val charsetDetector = UniversalDetector(null)
        charsetDetector.handleData(bArr, 0, bArr.size)
        charsetDetector.dataEnd()
        val str = charsetDetector.detectedCharset
        charsetDetector.reset()
        return if (str == null || "MACCYRILLIC" == str) {
            "UTF-8"
        } else str

    }

    /**
     * Compares i3 bytes of bArr starting at i with bArr2 starting at i2, stopping at the first
     * mismatch. A count of zero or less matches trivially; no bounds are checked, so a range past
     * either array's end throws ArrayIndexOutOfBoundsException.
     */
    @JvmStatic
    fun regionMatches(bArr: ByteArray, i: Int, bArr2: ByteArray, i2: Int, i3: Int): Boolean {
        if (i3 > 0) {
            var i4 = 0
            while (true) {
                val i5 = i4 + 1
                if (bArr[i4 + i] != bArr2[i4 + i2]) {
                    return false
                }
                if (i5 >= i3) {
                    return true
                }
                i4 = i5
            }
        }
        return true
    }

    /**
     * Validates a range of j3 bytes at offset j2 inside a buffer of size j. OR-ing offset and
     * count is negative when either one is, so a single test catches both. Example: size 10,
     * offset 4, count 7 fails because 10 - 4 = 6 < 7, while count 6 passes. Once the offset is
     * known to be non-negative and at most the size, the subtraction cannot overflow.
     */
    @JvmStatic
    fun checkOffsetAndCount(j: Long, j2: Long, j3: Long) {
        if ((j2 or j3) < 0L || j2 > j || j - j2 < j3) {
            throw ArrayIndexOutOfBoundsException(
                "size=" + j + " offset=" + j2 + " byteCount=" + j3
            )
        }
    }

    /**
     * Shared zero-length array returned by collectionToArray for empty input; being empty, callers
     * cannot alter it.
     */
    @JvmField
    val EMPTY_ARRAY: Array<Any?> = arrayOf<Any?>()

    /**
     * Fixed string key arrays: every highPriorityKeys variant, with or without a letter suffix,
     * holds the same single key, while allAdKeys lists four.
     */
    @JvmField
    val highPriorityKeys = arrayOf(
        "ADMOB_HIGH",

        )

    @JvmField
    val allAdKeys = arrayOf(
        "ADMOB_HIGH",
        "ADMOB_MID",
        "ADMOB_DEF",
        "MOBPUB"
    )

    @JvmField
    val highPriorityKeysC: Array<String> = arrayOf(
        "ADMOB_HIGH",

        )

    @JvmField
    val highPriorityKeysB = arrayOf(
        "ADMOB_HIGH",

        )

    @JvmField
    val highPriorityKeysD: Array<String> = arrayOf(
        "ADMOB_HIGH",

        )

    @JvmField
    val highPriorityKeysF: Array<String> = arrayOf(
        "ADMOB_HIGH",

        )


    @JvmField
    val highPriorityKeysE: Array<String> = arrayOf(
        "ADMOB_HIGH",

        )


    /**
     * nativeBannerKeys and nativeBannerKeysB hold the same two keys in the same order.
     */
    @JvmField
    val nativeBannerKeys = arrayOf(
        "ADMOB_NATIVE_HIGH",
        "ADMOB_BANNER_HIGH"
    )

    @JvmField
    val nativeBannerKeysB = arrayOf(
        "ADMOB_NATIVE_HIGH",
        "ADMOB_BANNER_HIGH"
    )

    // 0 for 2xx and 4xx codes, 1 for everything else
    @JvmStatic
    fun classifyHttpStatus(i: Int): Int {
        // Ranges are tested outward: 200..299 gives 0, 300..399 gives 1, 400..499 gives 0, and
        // anything else, e.g. 100 or 503, gives 1.
        val i2: Int = if (i < 200 || i > 299) if (i < 300 || i > 399) if (i < 400 || i > 499) 1 else 0 else 1 else 0
        return i2
    }

    @JvmStatic
    fun isNullOrEmpty(str: CharSequence?): Boolean {
        return str == null || str.isEmpty()
    }

    /**
     * Reverses byte order. Example 0x11223344: the low byte moves to the top as 0x44000000, the
     * top byte shifts down to 0x11, 0x220000 becomes 0x2200, 0x3300 becomes 0x330000, giving
     * 0x44332211. ushr on the top byte keeps the sign bit from spreading.
     */
    @JvmStatic
    fun swapEndian(i: Int): Int {
        val i2 = i and 255
        return (i2 shl 24) or ((i and 0xffffff.inv()) ushr 24) or ((i and 0xff0000) ushr 8) or ((i and 65280) shl 8)
    }

    // Smallest power of two that is not less than the given value
    @JvmStatic
    fun nextPowerOfTwo(i: Int): Int {
        // Example: 5 gives numberOfLeadingZeros(4) = 29, so 1 shl 3 = 8; an exact power such as 8
        // stays 8, since 7 also has 29 leading zeros. For 0 and 1 the shift count is 32 or 0, and
        // because Int shifts use only the low five bits, both give 1.
        return 1 shl (32 - Integer.numberOfLeadingZeros(i - 1))
    }

    @JvmStatic
    fun throwIndexOverflow() {
        throw ArithmeticException("Index overflow has happened.")
    }

    /**
     * Returns 0 when the source cannot be opened, when the value read with key 9 is null or blank,
     * or when it does not parse as a Long; every exception is caught, and the retriever is
     * released in finally even if setDataSource fails.
     */
    @Throws(IOException::class)
    fun getDurationFromMetadata(path: String?): Long {
        var durationStr: Long = 0
        var mediaMetadataRetriever: MediaMetadataRetriever? = null
        try {
            mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(path)
            val extractMetadata = mediaMetadataRetriever.extractMetadata(9)

            if (!extractMetadata.isNullOrBlank()) {
                durationStr = extractMetadata.toLong()
            }
        } catch (e: Exception) {
            e.toString()
        } finally {
            mediaMetadataRetriever?.release()
        }
        return durationStr
    }

    /**
     * Fills the basic file fields first, so they are set even if the MIME lookup or duration
     * loading below throws; such an exception is caught and leaves duration at its default.
     * Duration is read only when loadDuration is true and the MIME type contains "video" or
     * "audio".
     */
    fun getVideoFileData(file: File, loadDuration: Boolean): VideoFileData {
        val data = VideoFileData()
        data.name = file.name
        data.size = file.length()
        data.path = file.path
        data.lastModified = file.lastModified()
        data.date = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(file.lastModified()))
        try {
            val type = FileUtils2.getMimeType(file.name)
            data.type = type
            if (loadDuration) {
                if (type.contains("video")) {
                    data.duration = getDurationFromMetadata(file.path)
                } else if (data.type.contains("audio")) {
                    // MediaMetadataRetriever is not used for audio on vivo devices
                    if ("vivo" == Build.MANUFACTURER) {
                        val path = file.path
                        var duration = 0L
                        if (path != null && path.length != 0) {
                            // For audio on devices whose manufacturer matches that string, the
                            // duration comes from a synchronously prepared MediaPlayer, in
                            // milliseconds, and an empty path leaves it at 0. Only IOException is
                            // caught here, so other errors reach the outer catch after finally has
                            // stopped, reset and released the player.
                            val player = MediaPlayer()
                            try {
                                player.setDataSource(path)
                                player.prepare()
                                duration = player.duration.toLong()
                            } catch (e: IOException) {
                                e.toString()
                            } finally {
                                player.stop()
                                player.reset()
                                player.release()
                            }
                        }
                        data.duration = duration
                    } else {
                        data.duration = getDurationFromMetadata(file.path)
                    }
                }
            }
        } catch (e: Exception) {
            e.toString()
        }
        data.videoId = file.path
        return data
    }

    /**
     * Unlike Kotlin's own checkNotNull, which throws IllegalStateException, this throws
     * IllegalArgumentException carrying the given message.
     */
    @JvmStatic
    fun checkNotNull(obj: Any?, str: String?) {
        if (obj == null) {
            throw IllegalArgumentException(str)
        }
    }

    @JvmStatic
    fun addSuppressed(th: Throwable, exception: Throwable) {
        // Throwable.addSuppressed throws IllegalArgumentException when passed the throwable
        // itself, so self-suppression is skipped.
        if (th !== exception) {
            th.addSuppressed(exception)
        }
    }

    /**
     * The Result is boxed when returned as Any, so throwOnFailure sees it as a Result and rethrows
     * the wrapped exception.
     */
    @JvmStatic
    fun createFailure(exception: Throwable): Any {
        return Result.failure<Any?>(exception)
    }

    @JvmStatic
    fun throwOnFailure(obj: Any?) {
        // The raw resume value of a coroutine body is either the value or Kotlin's Result failure;
        // wrapping it in a Result reads the failure back through the public API.
        if (obj is Result<*>) obj.exceptionOrNull()?.let { throw it }
        Result.success(obj).exceptionOrNull()?.let { throw it }
    }

    @JvmStatic
    fun <T> listOfElements(vararg elements: T): List<T> {
        // Non-empty input becomes a fixed-size list view over the vararg array; empty input gets
        // the shared empty list.
        return if (elements.size > 0) elements.asList() else emptyList()
    }

    @JvmStatic
    fun singletonListOf(o: Any?): List<Any?> {
        val list = Collections.singletonList(o)
        return list
    }

    /**
     * Lists of two or more elements are returned as the same instance, so later changes to the
     * source list show through the result.
     */
    @JvmStatic
    fun optimizeReadOnlyList(list: List<Any?>): List<Any?> {
        return when (list.size) {
            0 -> emptyList()
            1 -> singletonListOf(list[0])
            else -> list
        }
    }

    // Initial HashMap capacity for the expected number of entries
    @JvmStatic
    fun mapCapacity(i: Int): Int {
        // Divides by 0.75, HashMap's default load factor, so the count fits without a resize: 2
        // gives 3, and 10 gives 10 / 0.75 + 1 = 14.33, truncated to 14. From 2^30 upward the
        // result is Int.MAX_VALUE, and negative input is returned unchanged.
        if (i >= 0) {
            return if (i < 3) {
                i + 1
            } else if (i < 1073741824) {
                (i / 0.75f + 1.0f).toInt()
            } else {
                Int.MAX_VALUE
            }
        }
        return i
    }

    @JvmStatic
    fun isMediaStoreUri(uri: Uri?): Boolean {
        return uri != null && "content" == uri.scheme && "media" == uri.authority
    }

    /**
     * Resolves through InetAddress.getAllByName. A NullPointerException thrown during resolution
     * becomes an UnknownHostException with the original as its cause, so callers only need to
     * handle the exception type okhttp's Dns lookup is expected to throw.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            val allByName = InetAddress.getAllByName(hostname)
            return allByName.toList()
        } catch (npe: NullPointerException) {
            val uhe = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            uhe.initCause(npe)
            throw uhe
        }
    }

    /**
     * Rethrows VirtualMachineError (such as OutOfMemoryError), ThreadDeath and LinkageError; any
     * other throwable returns normally, so a broad catch can call this and then go on.
     */
    @JvmStatic
    fun rethrowFatal(throwable: Throwable) {
        when (throwable) {
            is VirtualMachineError -> throw throwable
            is ThreadDeath -> throw throwable
            is LinkageError -> throw throwable
            else -> {
                /* 普通异常可以被捕获 */
            }
        }
    }

    /**
     * Below API 33 only WRITE_EXTERNAL_STORAGE is checked; from 33 on, all three READ_MEDIA
     * permissions must be granted, and the && chain stops at the first one missing. Each check
     * builds its own RxPermissions for the activity.
     */
    @JvmStatic
    fun hasStoragePermission(fragmentActivity: FragmentActivity): Boolean {
        return if (Build.VERSION.SDK_INT < 33) {
            RxPermissions(fragmentActivity).isGranted("android.permission.WRITE_EXTERNAL_STORAGE")
        } else RxPermissions(fragmentActivity).isGranted("android.permission.READ_MEDIA_IMAGES") && RxPermissions(
            fragmentActivity
        ).isGranted("android.permission.READ_MEDIA_VIDEO") && RxPermissions(fragmentActivity).isGranted(
            "android.permission.READ_MEDIA_AUDIO"
        )
    }

    /**
     * Runs voidAction at once, with no request, when hasStoragePermission already holds. Otherwise
     * it requests the same permission set that check uses, as one combined result: a grant runs
     * voidAction, a result that asks for a rationale runs voidAction2, and any other denial runs
     * the empty deniedForever, so nothing happens. The callbacks run when the RxPermissions stream
     * emits, not during this call.
     */
    @JvmStatic
    fun requestStoragePermission(
        fragmentActivity: FragmentActivity,
        voidAction: () -> Unit,
        voidAction2: () -> Unit
    ) {
        val deniedForever: () -> Unit = {}
        if (hasStoragePermission(fragmentActivity)) {
            voidAction.invoke()
            return
        }
        val permissions = if (Build.VERSION.SDK_INT < 33) {
            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
        } else {
            arrayOf(
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO"
            )
        }
        val result: (Permission) -> Unit = { permission ->
            when {
                permission.granted -> voidAction.invoke()
                permission.shouldShowRequestPermissionRationale -> voidAction2.invoke()
                else -> deniedForever.invoke()
            }
        }
        if (permissions.isNotEmpty()) {
            RxPermissions(fragmentActivity).requestEachCombined(*permissions)
                .subscribe { permission -> result(permission) }
        }
    }

    /**
     * Same flow with an empty rationale callback, so only a grant has a visible effect.
     */
    @JvmStatic
    fun requestStoragePermissionSimple(
        fragmentActivity: FragmentActivity,
        voidAction: () -> Unit
    ) {
        requestStoragePermission(fragmentActivity, voidAction, {})
    }

    /**
     * Null or empty names give false. The lowercased name goes through getFileExtension, and the
     * result is matched against seven image extensions. Because getFileExtension returns input
     * without separator 46 unchanged, a bare string such as "png" also counts as an image.
     */
    @JvmStatic
    fun isImageFile(str: String?): Boolean {
        if (str == null || "" == str) {
            return false
        }
        val lowerCase = str.lowercase(Locale.getDefault())
        val fileExtension: String? = getFileExtension(lowerCase)
        return fileExtension.equals("jpg", ignoreCase = true) || fileExtension.equals(
                "jpeg",
                ignoreCase = true
            ) || fileExtension.equals("png", ignoreCase = true) || fileExtension.equals(
                "bmp",
                ignoreCase = true
            ) || fileExtension.equals("gif", ignoreCase = true) || fileExtension.equals(
                "webp",
                ignoreCase = true
            ) || fileExtension.equals("heic", ignoreCase = true)
    }
}
