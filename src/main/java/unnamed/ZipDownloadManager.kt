/*
 * Downloads a zip described by a DataBean into a private images directory, extracts it there, and
 * reports each stage to a single DownloadListener. download builds the URL and local path and
 * starts DownloadTask. On success, its onPostExecute starts UnzipTask, whose onPostExecute deletes
 * the zip and reports the final status. Both tasks read the shared cancelled flag and reset it
 * when they finish. setDownloadListener must be called before download, because every callback
 * dereferences listener with !!.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import com.drabelix.card.maker.free.greetings.base.CoroutineAsyncTask
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Enumeration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

class ZipDownloadManager(context: Context) {

    /**
     * Absolute path of the images directory, fixed in init; the zip is saved here and extracted
     * into it.
     */
    private var imagesDir: String
    /**
     * Set by download and read later by UnzipTask.onPostExecute to delete the archive.
     */
    private var zipFilePath: String? = null
    private var listener: DownloadListener? = null
    /**
     * Passed back in every status callback; a later download call replaces it for any task still
     * running.
     */
    private var dataBean: DataBean? = null

    /**
     * Checked on each downloaded chunk and once before extraction; DownloadTask clears it at
     * start, and both tasks clear it in onPostExecute.
     */
    private var cancelled = false

    init {
        // Diretório de imagens
        val internalStorage =
            ContextWrapper(context).getDir(context.filesDir.name, Context.MODE_PRIVATE)
        // The images directory sits inside an app-private directory named after filesDir.
        val imageCache = File(internalStorage.absolutePath, "images")
        imageCache.setReadable(true)
        imageCache.setWritable(true, false)
        if (!imageCache.exists()) {
            imageCache.mkdirs()
            imageCache.mkdir()

            // The empty .nomedia file asks the Android media scanner to skip this directory; it is
            // written only when the directory is first created.
            val nomedia = File(imageCache, ".nomedia")
            val fileWriter = FileWriter(nomedia)
            fileWriter.flush()
            fileWriter.close()

        }
        imagesDir = imageCache.absolutePath
    }


    /**
     * Inicia o processo de download e extração.
     */
    fun download(dataBean: DataBean) {
        try {
            this.dataBean = dataBean
            var zipUrl = ""
            if (dataBean.zip_file != null) {
                // If zip_file is null, zipUrl stays empty; indexOf then returns −1, substring(0)
                // keeps "", and the path becomes imagesDir plus a trailing slash.
                zipUrl = dataBean.zip_file?.folder_path + dataBean.zip_file?.name
            }
            var fileName = zipUrl
            // Everything up to and including the first '/' is dropped, so "zips/cards/a.zip" is
            // saved as imagesDir/cards/a.zip.
            fileName = fileName.substring(fileName.indexOf('/') + 1)
            zipFilePath = "$imagesDir/$fileName"
            // Parameter order is URL, local zip path, target directory; doInBackground uses only
            // the first two.
            DownloadTask().execute(zipUrl, zipFilePath, imagesDir)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setDownloadListener(listener: DownloadListener) {
        this.listener = listener
    }

    interface DownloadListener {
        /**
         * @param downloadStatus -2: cancelled, -1: error, 1: download in progress, 2: unzipping in progress, 3: completed
         * @param percentage The percentage of completion
         */
        fun onStatusChanged(dataBean: DataBean?, downloadStatus: Int, percentage: Int)
    }

    /**
     * Tarefa de Download usando Coroutines.
     */
    inner class DownloadTask : CoroutineAsyncTask<String?, String?, String?>() {

        var result: String = ""

        override fun onPreExecute() {
            cancelled = false
            // Status 1 at 0% is sent before any bytes arrive.
            listener!!.onStatusChanged(dataBean, 1, 0)
        }

        /**
         * Realiza o download no background thread.
         */
        override fun doInBackground(vararg params: String?): String? {
            var bis: InputStream? = null
            var os: OutputStream? = null
            try {
                val url = params[0]!!
                // The request runs synchronously on the background thread; a null body throws at
                // the !! below and ends as "false".
                val body = RetrofitHelper().getApi().downloadStream(url).execute().body()

                // If the length is 0, the percentage division throws, and the download reports as
                // failed.
                val fileSize = body!!.contentLength()
                bis = BufferedInputStream(body.byteStream(), 8192)

                os = FileOutputStream(params[1])

                var total: Long = 0
                val data = ByteArray(8192)
                var count: Int

                while (bis.read(data).also { count = it } != -1) {
                    total += count.toLong()

                    // Cancellation is checked before the chunk is written; the partial file is
                    // deleted and the "false1" sentinel is returned.
                    if (cancelled) {
                        os.flush()
                        os.close()
                        bis.close()
                        cancelled = true
                        if (File(params[1]).exists()) {
                            File(params[1]).delete()
                        }
                        return "false1" // Cancelado
                    }

                    // For example, 3,145,728 bytes read of 12,582,912 gives 25; progress is
                    // published before the chunk is written.
                    val stringArray = arrayOf(((total * 100 / fileSize).toInt()).toString())
                    this.publishProgress(*stringArray)

                    os.write(data, 0, count)
                }

                os.close()
                bis.close()
                result = "true" // Sucesso

            } catch (e: Exception) {
                e.printStackTrace()
                result = "false" // Falha
            } finally {
                try { os?.close() } catch (e: IOException) { e.printStackTrace() }
                try { bis?.close() } catch (e: IOException) { e.printStackTrace() }
            }

            return result
        }

        /**
         * Atualizado após o download ou falha.
         */
        override fun onPostExecute(result: String?) {
            val strValue = result
            cancelled = false

            // "true" starts extraction, "false1" maps to status −2, and anything else, including
            // null, maps to status −1.
            if (strValue.equals("true", ignoreCase = true)) {
                try {
                    val unzipCoroutine = UnzipTask()
                    unzipCoroutine.execute(zipFilePath, imagesDir)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (strValue.equals("false1", ignoreCase = true)) {
                listener!!.onStatusChanged(dataBean, -2, 0) // Cancelado
            } else {
                listener!!.onStatusChanged(dataBean, -1, 0) // Erro
            }
        }

        /**
         * Atualizado com o progresso do download.
         */
        override fun onProgressUpdate(vararg progress: String?) {
            super.onProgressUpdate(*progress)
            // Progress travels as strings and is parsed back to an Int percentage here.
            listener!!.onStatusChanged(dataBean, 1, progress[0]!!.toInt())
        }
    }


    /**
     * Extracts in two passes over the archive: a ZipFile pass through extractEntry, then a
     * streaming pass through unzipFile.
     */
    inner class UnzipTask : CoroutineAsyncTask<String?, Any?, Boolean?>() {

        override fun onPreExecute() {
            // Status 2 is sent once at 0%; no progress updates are sent during extraction.
            listener!!.onStatusChanged(dataBean, 2, 0)
        }

        override fun doInBackground(vararg params: String?): Boolean? {
            val strZip = params[0]
            val strLoc = params[1]

            val zipFile = File(strZip)
            var zis: ZipFile? = null

            try {
                zis = ZipFile(zipFile)
                val iterator: Enumeration<out ZipEntry> = zis.entries()

                // Cancellation is checked only once, after the archive opens and before any entry
                // is processed.
                if (cancelled) {
                    cancelled = true
                    if (File(strZip).exists()) {
                        File(strZip).delete()
                    }
                    return false // Cancelado
                }

                while (iterator.hasMoreElements()) {
                    val entry = iterator.nextElement() as ZipEntry
                    extractEntry(zis, entry, strLoc!!)
                }

                // unzipFile handles every entry, including the "_"-prefixed ones that extractEntry
                // skips; entry bytes are copied to disk here.
                unzipFile(strZip!!, strLoc!!)

            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure, such as a corrupt archive or an ensureDir error, returns false,
                // which leads to status −1.
                return false // Falha
            } finally {
                try { zis?.close() } catch (e: IOException) { e.printStackTrace() }
            }

            return true // Sucesso
        }

        /**
         * The .zip is deleted whatever the result is; status 3 is sent on success and -1 otherwise.
         */
        override fun onPostExecute(result: Boolean?) {
            cancelled = false
            try {
                if (File(zipFilePath!!).exists()) {
                    File(zipFilePath!!).delete() // Apaga o .zip após extrair
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (result == true) {
                listener!!.onStatusChanged(dataBean, 3, 0) // Download completado
            } else {
                listener!!.onStatusChanged(dataBean, -1, 0) // Erro
            }
        }
    }


    /**
     * Does nothing if the path exists; a failed mkdirs throws, and UnzipTask reports that as a
     * failure.
     */
    private fun ensureDir(f: File) {
        if (f.exists()) {
            return
        }
        if (!f.mkdirs()) {
            throw RuntimeException("Can not create dir " + f)
        }
    }

    // Rejects archive entries whose path would escape the target directory
    private fun isInsideDir(dir: String, file: File): Boolean {
        // The separator is appended so that a sibling such as "/x/images2/a" does not pass as
        // inside "/x/images". An entry like "../a" resolves outside the target and is rejected.
        return file.canonicalPath.startsWith(File(dir).canonicalPath + File.separator)
    }

    @Throws(IOException::class)
    private fun extractEntry(zis: ZipFile, entry: ZipEntry, location: String) {
        var shouldContinue = true

        val strOutput = entry.name
        // Directory entries and names starting with "_" are not processed by this pass.
        if (entry.isDirectory || strOutput.startsWith("_")) {
            shouldContinue = false
        }
        if (shouldContinue) {
            val folder = entry.isDirectory
            if (folder) {
                val entryFile = File(location, entry.name)
                ensureDir(entryFile)
            } else {
                val outputFile = File(location, entry.name)
                // Entries that resolve outside the target are skipped silently.
                if (!isInsideDir(location, outputFile)) {
                    return
                }

                if (!outputFile.parentFile.exists()) {
                    ensureDir(outputFile.parentFile)
                }

                val inputStream: InputStream
                inputStream = BufferedInputStream(zis.getInputStream(entry))

                // FileOutputStream creates the file, or truncates it if it already exists.
                val outputStream: OutputStream = BufferedOutputStream(FileOutputStream(outputFile))

                outputStream.flush()
                outputStream.close()
                inputStream.close()
            }
        }
    }

    private fun unzipFile(zipPath: String, targetPath: String) {
        try {
            val targetDirectory = File(targetPath)
            if (!targetDirectory.isDirectory) {
                targetDirectory.mkdirs()
                targetDirectory.mkdir()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Uses ZipInputStream, whose nextEntry moves past any unread data of the previous entry,
        // so skipped entries need no draining.
        val zip = ZipInputStream(FileInputStream(zipPath))
        try {
            var ze: ZipEntry?

            while (zip.nextEntry.also { ze = it } != null) {
                val path: String = targetPath + File.separator + ze!!.name
                // Entries resolving outside targetPath are skipped here as well.
                if (!isInsideDir(targetPath, File(path))) {
                    continue
                }
                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze!!.isDirectory) {
                    val unzipFile = File(path)

                    if (!unzipFile.isDirectory) {
                        unzipFile.mkdirs()
                    }
                } else {
                    // Passing false for append overwrites any file of the same name from an
                    // earlier run or the first pass.
                    val fout = FileOutputStream(path, false)
                    val bufout = BufferedOutputStream(fout)
                    val buffer = ByteArray(8096)
                    var read = 0

                    try {
                        while (zip.read(buffer).also { read = it } != -1) {
                            bufout.write(buffer, 0, read)
                        }
                    } finally {
                        bufout.close()
                    }

                    zip.closeEntry()
                    fout.close()

                    try {
                        var value: Int
                        value = zip.read()

                        while (value != -1) {
                            fout.write(value)
                            value = zip.read()
                        }

                        zip.closeEntry()
                    } finally {
                        fout.close()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // The rethrow lets UnzipTask's catch turn the failure into a false result.
            throw e
        } finally {
            zip.close()
        }
    }
}
