/*
 * Manages the app's private storage areas and its exported images. Template folders, fonts,
 * previews and JSON each live in a subfolder of a private directory named after the files
 * directory, and each folder getter creates its folder on first access with an empty .nomedia
 * marker. Template lookups read <id>/<id>.json under the images folder and find preview and font
 * files by trying extensions in a fixed order. Exported copies are passed to the media scanner,
 * and queryGalleryImages later finds them through MediaStore by a title prefix. FontInstaller
 * copies the bundled font assets and fonts.zip into private storage in the background, unpacks the
 * zip, and then has the application register the fonts.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import com.google.gson.GsonBuilder
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.CoroutineAsyncTask
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.model.DataBean
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

/**
 * Holds no state of its own; every directory is resolved again from the Context on each call, so
 * the order of calls only matters through what is on disk.
 */
object TemplateFiles {

    /**
     * Parses jsonString into a DataBean with a lenient Gson and compares the name of its zip_file
     * with the given bean's. A parse failure or a null zip_file throws, is caught and falls
     * through to true, so only a successful comparison of two different names returns false.
     */
    fun isSameZipName(dataBean: DataBean, jsonString: String): Boolean {
        try {
            val gson = GsonBuilder().enableComplexMapKeySerialization().serializeNulls().generateNonExecutableJson()
                .disableHtmlEscaping().setLenient().setPrettyPrinting().create()
            val bean = gson.fromJson(jsonString, DataBean::class.java)
            return dataBean.zip_file!!.name == bean.zip_file!!.name
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return true
    }

    /**
     * Starts a FontInstaller. Its onPreExecute clears the existing font folder and zip copy before
     * doInBackground installs them again.
     */
    fun installFonts(context: Context, fontDirPath: String) {
        val fi = FontInstaller(context)
        fi.execute("fonts.zip", fontDirPath)
    }

    fun saveCopyAsJpg(activity: Activity, sourceFile: File): File? {
        // The copy sits in the source's folder and is named with the app-folder string, the
        // current time in milliseconds and .jpg. The bytes are copied unchanged, so the content
        // keeps the source's format whatever the extension says.
        val newFile = File(sourceFile.parent, activity.getString(R.string.app_folder_name) + System.currentTimeMillis() + ".jpg")
        if (sourceFile.exists()) {
            FileInputStream(sourceFile).use { src ->
                FileOutputStream(newFile).use { dst ->
                    val buf = ByteArray(1024)
                    // Copies in 1 KB chunks, stopping once read no longer returns a positive
                    // count.
                    var len: Int = src.read(buf)
                    while (len > 0) {
                        if (len != -1) {
                            dst.write(buf, 0, len)
                            len = src.read(buf)
                        }
                    }
                }
            }
            // Scanning registers the new file with MediaStore, which is how queryGalleryImages can
            // later list it by its name prefix.
            scanMediaFile(activity, newFile)
            return newFile
        } else {
            // A missing source returns null before any output stream is opened, so no empty file
            // is created.
            return null
        }
    }

    /**
     * Works like saveCopyAsJpg but uses a name the caller chooses, placed in the source's folder.
     * An existing file with that name is overwritten, because FileOutputStream truncates it.
     */
    fun copyFileTo(activity: Activity, sourceFile: File, destinationFileName: String): File? {
        val newFile = File(sourceFile.parent, destinationFileName)
        if (sourceFile.exists()) {
            FileInputStream(sourceFile).use { src ->
                FileOutputStream(newFile).use { dst ->
                    val buf = ByteArray(1024)
                    var len: Int = src.read(buf)
                    while (len > 0) {
                        if (len != -1) {
                            dst.write(buf, 0, len)
                            len = src.read(buf)
                        }
                    }
                }
            }
            scanMediaFile(activity, newFile)
            return newFile
        } else {
            return null
        }
    }

    /**
     * Returns if the path already exists, even as a plain file, or if mkdirs creates it. Otherwise
     * it throws a RuntimeException, which extractEntry catches and logs.
     */
    fun ensureDir(file: File) {
        if (file.exists()) {
            return
        }
        val ret = file.mkdirs()
        if (ret) {
            return
        }
        throw RuntimeException("Can not create dir \$dir")
    }

    /**
     * Deletes the children depth-first before the directory itself, because File.delete only
     * removes empty directories. If listFiles returns null for a directory, the !! throws, the
     * catch logs it, and that directory stays in place.
     */
    fun deleteRecursively(fileOrDirectory: File) {
        try {
            if (fileOrDirectory.isDirectory)
                for (child in fileOrDirectory.listFiles()!!) deleteRecursively(child)
            fileOrDirectory.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves the fonts folder inside the private directory that getDir returns for the files
     * directory's name; getDir creates that app_-prefixed directory if needed. The .nomedia file
     * is written only when the fonts folder is first created.
     */
    fun getFontDir2(context: Context): File {
        val cw = ContextWrapper(context)
        val directory = cw.getDir(context.filesDir.name, Context.MODE_PRIVATE)
        val file = File(directory.absolutePath, "fonts")
        file.setReadable(true)
        file.setWritable(true, false)
        if (!file.exists()) {
            file.mkdirs()
            file.mkdir()
            val fileNoMedia = File(file, ".nomedia")
            val fs = FileWriter(fileNoMedia)
            fs.flush()
            fs.close()
        }
        return file
    }

    /**
     * Tries .ttf, then .ttc, then .otf in the font folder and returns the first absolute path that
     * exists. For example, for "Sans" with only Sans.otf present, it returns <fonts>/Sans.otf. An
     * empty string means no match was found.
     */
    fun findFontFile(activity: Activity, fileName: String): String {
        var path = ""
        try {
            if (File(getFontDir2(activity).absolutePath + "/" + fileName + ".ttf").exists()) {
                path = getFontDir2(activity).absolutePath + "/" + fileName + ".ttf"
            } else if (File(getFontDir2(activity).absolutePath + "/" + fileName + ".ttc").exists()) {
                path = getFontDir2(activity).absolutePath + "/" + fileName + ".ttc"
            } else if (File(getFontDir2(activity).absolutePath + "/" + fileName + ".otf").exists()) {
                path = getFontDir2(activity).absolutePath + "/" + fileName + ".otf"
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return path
    }

    /**
     * Looks in the template's own folder under images, trying .ttf and then .ttc. Otherwise it
     * returns the .otf path whether or not that file exists.
     */
    fun findTemplateFontFile(activity: Activity, templateName: String, fileName: String): String {
        var path = ""
        try {
            if (File(getImageDir(activity).absolutePath + "/" + templateName + "/" + fileName + ".ttf").exists()) {
                path = getImageDir(activity).absolutePath + "/" + templateName + "/" + fileName + ".ttf"
            } else if (File(getImageDir(activity).absolutePath + "/" + templateName + "/" + fileName + ".ttc").exists()) {
                path = getImageDir(activity).absolutePath + "/" + templateName + "/" + fileName + ".ttc"
            } else {
                path = getImageDir(activity).absolutePath + "/" + templateName + "/" + fileName + ".otf"
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return path
    }

    /**
     * Root folder for unpacked templates. Each template is expected at images/<name>/ together
     * with its <name>.json, preview images and fonts, as the lookup methods here assume.
     */
    fun getImageDir(context: Context): File {
        val cw = ContextWrapper(context)
        val directory = cw.getDir(context.filesDir.name, Context.MODE_PRIVATE)
        val file = File(directory.absolutePath, "images")
        file.setReadable(true)
        file.setWritable(true, false)
        if (!file.exists()) {
            file.mkdirs()
            file.mkdir()
            val fileNoMedia = File(file, ".nomedia")
            val fs = FileWriter(fileNoMedia)
            fs.flush()
            fs.close()
        }
        return file
    }

    /**
     * Memory-maps the whole images/<id>/<id>.json and decodes it with the platform default
     * charset. A missing file or a read error returns "{}" instead of throwing.
     */
    fun readTemplateJson(activity: Activity, templateId: String): String {
        val file = File(getImageDir(activity), templateId + "/" + templateId + ".json")
        if (!file.exists()) {
            return "{}"
        }
        val inputStream = FileInputStream(file)
        var s = ""
        try {
            val fileChannel: FileChannel = inputStream.channel
            val mappedByteBuffer: MappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size())
            s = Charset.defaultCharset().decode(mappedByteBuffer).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            s = "{}"
        } finally {
            inputStream.close()
        }
        // An empty file decodes to an empty string, which is replaced with "{}" so that JSONObject
        // parsing in getPreviewPath does not fail on empty input.
        return if (s.isEmpty()) "{}" else s
    }

    /**
     * Same layout as the other folder getters, but without changing permissions; the json folder
     * gets its own .nomedia marker on creation.
     */
    fun getJsonDir(context: Context): File {
        val cw = ContextWrapper(context)
        val directory = cw.getDir(context.filesDir.name, Context.MODE_PRIVATE)
        val file = File(directory.absolutePath, "json")
        if (!file.exists()) {
            file.mkdirs()
            file.mkdir()
            val fileNoMedia = File(file, ".nomedia")
            val fs = FileWriter(fileNoMedia)
            fs.flush()
            fs.close()
        }
        return file
    }


    /**
     * Reads the template JSON, uses its "prv" value as the preview's base name, and returns the
     * .png path if it exists, otherwise the .webp path. For example, with prv "cover" in template
     * t1, it checks images/t1/cover.png and then images/t1/cover.webp. A missing "prv" key makes
     * getString throw; that is caught, and it ends in "" like a missing file.
     */
    fun getPreviewPath(activity: Activity, tempName: String): String {
        try {
            val json = JSONObject(readTemplateJson(activity, tempName))
            // The "{}" fallback has length 0, so a template without JSON skips the file checks and
            // returns "".
            if (json.length() > 0) {
                val png = File(getImageDir(activity).toString() + "/" + tempName + "/" + json.getString("prv") + ".png")
                val webp = File(getImageDir(activity).toString() + "/" + tempName + "/" + json.getString("prv") + ".webp")
                if (png.exists()) {
                    return png.absolutePath
                } else if (webp.exists()) {
                    return webp.absolutePath
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ""
    }


    /**
     * Lists images whose MediaStore title starts with the app-folder string, newest first by
     * DATE_ADDED. It keeps only JPEG and PNG MIME types whose file still exists on disk, and it
     * skips repeated paths.
     */
    fun queryGalleryImages(activity: Activity): ArrayList<File> {
        val movedList: ArrayList<File> = ArrayList<File>()
        val projection: Array<String> = arrayOf(MediaStore.Images.ImageColumns.TITLE,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE)
        // The trailing % in the LIKE pattern makes this a prefix match on TITLE.
        var selection = MediaStore.Images.Media.TITLE + " LIKE " + "'" +
                activity.getString(R.string.app_folder_name) + "%'"
        val sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC"
        val queryUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cursor: Cursor? = activity.getContentResolver().query(queryUri, projection, selection, null, sortOrder)

        if (cursor != null) {
            try {
                // An empty result leaves the list empty. The finally closes the cursor on every
                // path, including when a row throws partway through the loop.
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        val dataColumn: Int = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                        val mime: Int = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
                        do {
                            val filePath = cursor.getString(dataColumn)
                            val mimeType = cursor.getString(mime)
                            // The MIME checks ignore case. contains compares File objects by path,
                            // so the same file path reported twice is added only once.
                            if ((mimeType.equals("image/jpeg", true) ||
                                        mimeType.equals("image/png", true) ||
                                        mimeType.equals("image/jpg", true)) &&
                                File(filePath).exists() &&
                                !movedList.contains(File(filePath))) {
                                movedList.add(File(filePath))
                            }
                        } while (cursor.moveToNext())
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return movedList
    }

    /**
     * Holds the preview images that findPreviewFile looks up, created with a .nomedia marker like
     * the other folders.
     */
    fun getPreviewDir(context: Context): File {
        val cw = ContextWrapper(context)
        val directory = cw.getDir(context.filesDir.name, Context.MODE_PRIVATE)
        val file = File(directory.absolutePath, "previews")
        if (!file.exists()) {
            file.mkdirs()
            file.mkdir()
            val fileNoMedia = File(file, ".nomedia")
            val fs = FileWriter(fileNoMedia)
            fs.flush()
            fs.close()
        }
        return file
    }

    /**
     * Tries .png, .jpg, .jpeg and .webp in that order and returns the first file that exists, or
     * null. For example, with both x.jpg and x.webp present, it returns x.jpg.
     */
    fun findPreviewFile(activity: Activity, fileName: String): File? {
        var file: File? = null
        try {
            val png = File(getPreviewDir(activity).absolutePath + "/" + fileName + ".png")
            val jpg = File(getPreviewDir(activity).absolutePath + "/" + fileName + ".jpg")
            val jpeg = File(getPreviewDir(activity).absolutePath + "/" + fileName + ".jpeg")
            val webp = File(getPreviewDir(activity).absolutePath + "/" + fileName + ".webp")

            if (png.exists()) {
                file = png
            } else if (jpg.exists()) {
                file = jpg
            } else if (jpeg.exists()) {
                file = jpeg
            } else if (webp.exists()) {
                file = webp
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return file
    }

    /**
     * Checks whether an entry named after the bean's title exists in the images directory.
     */
    fun hasTemplateFile(context: Context, dataBean: DataBean): Boolean {
        try {
            val title = dataBean.title
            // The empty check matters because File(dir, "") resolves to the images folder itself,
            // which exists, so without it the method would return true.
            if (title.isNullOrEmpty()) return false
            val zipFile = File(getImageDir(context), title)
            return zipFile.exists()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }

    /**
     * Checks whether an entry with the given template name exists in the images directory.
     */
    fun hasTemplateNamed(context: Context, templateName: String): Boolean {
        try {
            // Returns early for the same reason as in hasTemplateFile: an empty name would point
            // at the images folder itself.
            if (templateName.isEmpty()) return false
            val zipFile = File(getImageDir(context), templateName)
            return zipFile.exists()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }

    /**
     * Copies inputPath into the directory outputPath under the same file name, creating that
     * directory if it is missing. Failures are logged under "tag1" and leave the source in place,
     * while a partly written destination file may remain.
     */
    fun moveFile(inputPath: String, outputPath: String) {
        var ins: InputStream? = null
        var out: FileOutputStream? = null
        var copied = false
        try {
            var dir: File? = File(outputPath)
            if (!dir!!.exists()) {
                dir.mkdirs()
            }
            var num: Int
            val fileName = File(inputPath).name
            ins = FileInputStream(inputPath)
            out = FileOutputStream("$outputPath/$fileName")
            val data = ByteArray(1024)
            do {
                // read returns -1 at the end of the stream, which breaks the loop; any other count
                // is written as it is.
                num = ins!!.read(data)
                if (num == -1) break
                out.write(data, 0, num)
            } while (true)
            ins.close()
            out.flush()
            out.close()
            copied = true
        } catch (fnfe1: FileNotFoundException) {
            Log.e("tag1", fnfe1.message.toString())
        } catch (e: Exception) {
            Log.e("tag1", e.message.toString())
        } finally {
            // Closing again here releases the streams on the failure paths too; closing an already
            // closed file stream has no effect.
            ins?.close()
            out?.close()
            // After a completed copy, the source file is removed, and its parent directory goes
            // too when that leaves it empty.
            if (copied) {
                File(inputPath).delete()
                val dir = File(inputPath).parentFile
                dir?.let {
                    if (it.listFiles() != null && it.listFiles().isEmpty()) it.delete()
                }
            }
        }
    }

    /**
     * Asks the media scanner to index one path. The null MIME type lets the scanner take the type
     * from the file extension, and results go to ScanCallbacks.
     */
    fun scanMediaFile(context: Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, ScanCallbacks)
    }

    /**
     * Scans only the direct children of a directory, in one call, without going into subfolders.
     * For a plain file the list stays empty, and a missing path returns before any scan.
     */
    fun scanMediaDir(context: Context, file: File) {
        val list = ArrayList<String>()
        if (!file.exists()) return
        if (file.isDirectory && file.listFiles() != null) {
            for (child in file.listFiles()) {
                list.add(child.absolutePath.toString())
            }
        }
        MediaScannerConnection.scanFile(context, list.toTypedArray(), null, ScanCallbacks)
    }

    /**
     * Streams every archive entry into _targetLocation: directory entries become folders and file
     * entries are written through an 8096-byte buffer. Every entry path goes through
     * resolveEntryFile, so an entry that resolves outside the target stops the whole extraction
     * with an IOException. The zip stream is closed in every case.
     */
    @Throws(IOException::class)
    fun unzip(_zipFile: String, _targetLocation: String) {
        //create target location folder if not exist
        try {
            val target_folder = File(_targetLocation)
            target_folder.setReadable(true)
            target_folder.setWritable(true, false)

            if (target_folder.isDirectory == false) {
                target_folder.mkdirs()
                target_folder.mkdir()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val fin = FileInputStream(_zipFile)
        val zin = ZipInputStream(fin)
        var ze: ZipEntry? = null
        try {
            // nextEntry moves to the next entry and returns null after the last one, which ends
            // the loop.
            while (zin.nextEntry.also { ze = it }
                != null) {
                if (ze!!.isDirectory) {
                    val dir = resolveEntryFile(File(_targetLocation), ze!!.name)
                    if (!dir.isDirectory) {
                        dir.mkdirs()
                    }
                } else {
                    val fout = FileOutputStream(resolveEntryFile(File(_targetLocation), ze!!.name), false)
                    val bufout = BufferedOutputStream(fout)
                    val buffer = ByteArray(8096)
                    var read = 0
                    try {
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the archive, so this loop copies exactly one entry.
                        while (zin.read(buffer).also({ read = it }) != -1) {
                            bufout.write(buffer, 0, read)
                        }
                    } finally {
                        bufout.close()
                    }

                    zin.closeEntry()
                    fout.close()

                    try {
                        var c: Int = zin.read()
                        while (c != -1) {
                            fout.write(c)
                            c = zin.read()
                        }
                        zin.closeEntry()
                    } finally {
                        fout.close()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Non-IO failures are wrapped, so callers only ever see IOException, as the @Throws
            // declares.
            throw if (e is IOException) e else IOException(e)
        } finally {
            zin.close()
        }
    }

    /**
     * Skips directory entries and entries whose name starts with an underscore. For the others it
     * creates the parent folders and an output file at the resolved path. Exceptions, including
     * the IOException from resolveEntryFile, are caught and logged, so one bad entry does not stop
     * the caller's loop.
     */
    fun extractEntry(file: ZipFile, entry: ZipEntry, outputPath: String) {
        try {
            if (!entry.isDirectory && !entry.name.startsWith("_")) {
                if (entry.isDirectory) {
                    ensureDir(resolveEntryFile(File(outputPath), entry.name))
                } else {
                    val outputFile = resolveEntryFile(File(outputPath), entry.name)
                    if (!outputFile.parentFile.exists()) {
                        ensureDir(outputFile.parentFile)
                    }

                    // Only creates the output file; the entry's content is not copied here.
                    val inputStream = BufferedInputStream(file.getInputStream(entry))
                    val outputStream = BufferedOutputStream(FileOutputStream(outputFile))
                    outputStream.flush()
                    outputStream.close()
                    inputStream.close()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Canonicalises the base and base/entryName, which resolves .. and symbolic links, and accepts
     * the result only if it is the base itself or lies below it. For example, base /t/x with entry
     * ../y becomes /t/y, fails the prefix test and throws. Adding the separator stops a sibling
     * such as /t/xy from passing as a child of /t/x.
     */
    private fun resolveEntryFile(baseDir: File, entryName: String): File {
        val base = baseDir.canonicalFile
        val target = File(base, entryName).canonicalFile
        if (target != base && !target.path.startsWith(base.path + File.separator)) {
            throw IOException("Zip entry is outside of the target dir: $entryName")
        }
        return target
    }

    /**
     * Background font installation. onPreExecute removes the previous zip copy and font folder.
     * doInBackground copies the fonts/ assets and fonts.zip into private storage and unpacks the
     * zip. onPostExecute deletes the zip copy, asks MyApplication to register the fonts and load
     * their tables, and writes the font state only when the result is true.
     */
    class FontInstaller(val context: Context) : CoroutineAsyncTask<String,
                                                                    Any?,
                                                                    Boolean>() {
        override fun onPreExecute() {
            try {
                val cw = ContextWrapper(context)
                val directory = cw.getDir(context.filesDir.name, Context.MODE_PRIVATE)
                val file = File(directory, "fonts.zip")
                if (file.exists()) {
                    file.delete()
                }
                // Uses the application context, whose getDir resolves to the same private
                // directory as the task's own context.
                TemplateFiles.deleteRecursively(TemplateFiles.getFontDir2(MyApplication.instance.applicationContext))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        override fun doInBackground(vararg params: String?): Boolean? {
            var installed = true
            // Skips the install when the font folder holds more than one entry. After onPreExecute
            // deletes the folder, getFontDir2 recreates it with only .nomedia, so the size is 1
            // and the install runs.
            if (TemplateFiles.getFontDir2(context).listFiles().size != 1 &&
                TemplateFiles.getFontDir2(context).listFiles().isNotEmpty()) {
                return true
            } else {
                val con = context
                val outDir = TemplateFiles.getFontDir2(context).getAbsolutePath()
                try {
                    val assetManager = con.assets
                    var files: Array<String>? = null
                    try {
                        files = assetManager.list("fonts")
                    } catch (e: IOException) {
                        Log.e("tag", "Failed to get asset file list.", e)
                    }
                    val dir = File(outDir)
                    dir.setReadable(true)
                    dir.setWritable(true, false)

                    if (!dir.exists()) {
                        dir.mkdirs()
                        dir.mkdir()
                    }
                    // Each asset under fonts/ is copied flat into the font folder. A failure on
                    // one file is logged, sets the result to false, and moves on to the next file.
                    for (filename in files!!) {
                        try {
                            val input = assetManager.open("fonts/" + filename)
                            val outFile = File(dir, filename)
                            input.use {
                                FileOutputStream(outFile).use { output ->
                                    val buffer = ByteArray(1024)
                                    var read: Int = input.read(buffer)
                                    while (read != -1) {
                                        output.write(buffer, 0, read)
                                        read = input.read(buffer)
                                    }
                                    output.flush()
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("FileUtils", "Error file: " + filename, e)
                            installed = false
                        }
                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                val con2 = context
                try {
                    val assetManager = con2.assets
                    var fizZipInput: InputStream
                    try {
                        fizZipInput = assetManager.open("fonts.zip")
                        val cw = ContextWrapper(con2)
                        val directory = cw.getDir(con2.filesDir.name, Context.MODE_PRIVATE)
                        val file = File(directory, "fonts.zip")
                        // Copies fonts.zip from assets only when no private copy exists; otherwise
                        // the opened asset stream is closed without being read.
                        if (!file.exists()) {
                            fizZipInput.use {
                                FileOutputStream(file).use { output ->
                                    val buffer = ByteArray(1024)
                                    var read: Int = fizZipInput.read(buffer)
                                    while (read != -1) {
                                        output.write(buffer, 0, read)
                                        read = fizZipInput.read(buffer)
                                    }
                                    output.flush()
                                }
                            }
                        } else fizZipInput.close()
                    } catch (e: Exception) {
                        Log.e("FileUtils", "Error file: ", e)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                try {
                    val cw = ContextWrapper(context)
                    val directory = cw.getDir(context.filesDir.name, Context.MODE_PRIVATE)
                    val zipPath = directory.toString() + "/" + "fonts.zip"
                    val outPath = directory.absolutePath

                    // outPath is the private root, so an entry named fonts/a.ttf ends up in the
                    // folder that getFontDir2 returns. extractEntry first creates the folders and
                    // empty files, then unzip streams the real content over them, and any failure
                    // here marks the install as failed.
                    var zipFile: ZipFile? = null
                    try {
                        zipFile = ZipFile(File(zipPath))
                        val entries = zipFile.entries()
                        while (entries.hasMoreElements()) {
                            val entry = entries.nextElement() as ZipEntry
                            TemplateFiles.extractEntry(zipFile, entry, outPath)
                        }
                        TemplateFiles.unzip(zipPath, outPath)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        installed = false
                    } finally {
                        zipFile?.close()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            return installed
        }

        /**
         * The font state is written last and inside the try, so it is stored only if installation
         * succeeded and font registration and table loading did not throw.
         */
        override fun onPostExecute(result: Boolean?) {
            try {
                val cw = ContextWrapper(context)
                val directory = cw.getDir(context.filesDir.name, Context.MODE_PRIVATE)
                val file = File(directory, "fonts.zip")
                // The zip copy is deleted whatever the result, so the next run copies it again
                // from assets.
                if (file.exists()) {
                    file.delete()
                }
                // Registration runs even after a failed install, with whatever files reached the
                // font folder.
                MyApplication.instance.registerFontFiles()
                MyApplication.instance.getFontTables()
                if (result == true) {
                    MyApplication.instance.storeUserData.writeInt(Constants.KEY_FONT_STATE,
                                                                       2)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

}
