package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * The device's id for the server: the MD5 of its Android id, as 32 hex digits.
 */
object DeviceIdentifier {
    @SuppressLint("HardwareIds")
    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun generate(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val digest = MessageDigest.getInstance("MD5").digest(androidId.toByteArray(charset("UTF-8")))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
