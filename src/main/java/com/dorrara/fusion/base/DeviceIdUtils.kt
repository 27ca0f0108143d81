/*
 * Produces a device ID. getDeviceId takes the Android ID, or a UUID built from Build field lengths
 * when that is null or empty, and returns the MD5 of the chosen text as 32 lowercase hex
 * characters; getSerial is separate from that path.
 */
package com.dorrara.fusion.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import java.security.MessageDigest
import java.util.UUID

object DeviceIdUtils {

    /**
     *  -- 获取设备的ID
     *   获取设备唯一id
     */

    /**
     * 设备信息SERIAL
     */
    fun getSerial(): String{
        return when {
            // Build.getSerial() exists from API 26 (O); older releases expose the Build.SERIAL
            // field instead. Without the phone-state right (always, for apps, from Android 10) it
            // throws, and the serial is unknown, as Build.SERIAL then reads.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> try { Build.getSerial() } catch (e: SecurityException) { Build.UNKNOWN }
            else ->  Build.SERIAL
        }
    }

    /**
     * 获取UUID号
     */
    private fun getUUID(): String{
        // The pseudo serial is "35" plus twelve digits, each one Build string's length mod 10 (a
        // 13-character BOARD gives 3), so devices whose field lengths match share it.
        var deviceId: String
        //由硬件信息拼出伪序列号
        val serial =
            "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10
        // serialNumber 始终为 null，因此总是走 catch 分支
        val serialNumber: String? = null

        try {
            // The high half is the serial's 32-bit hashCode widened to a Long.
            deviceId = UUID(
                serial.hashCode().toLong(),
                serialNumber!!.hashCode().toLong()
            ).toString()
        } catch (e: Exception) {
            deviceId = UUID(serial.hashCode().toLong(), 3285186).toString()//失败时以固定值作为低位生成UUID
        }
        return deviceId
    }
    /**
     * 获取androidId
     */
    @SuppressLint("HardwareIds")
    private fun getAndroidId(context: Context): String? {

        return Settings.System.getString(context.contentResolver,Settings.Secure.ANDROID_ID)
    }

    /**
     * 获取设备udid
     */
    fun getDeviceId(context: Context): String{

        Log.d("获取设备ID", "getDeviceId: ")
        // Mapping null to empty lets the next line treat both alike.
        var id: String = getAndroidId(context) ?: ""
        id = if (TextUtils.isEmpty(id)) getUUID() else id
        // Whichever source was used, the result has the same fixed hex length.
        return md5(id)
    }
    private fun md5(content: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val bytes = digest.digest(content.toByteArray())
        val stringBuilder = StringBuilder(bytes.size shl 1)
        for (b in bytes) {
            var hexString = Integer.toHexString(b.toInt())//负数会得到 ffffffxx 形式，下面只取末两位
            // 0x0a gives "a" and becomes "0a"; negative bytes also pass this test, but the
            // last-two-digit substring below still gives "ff" for -1.
            if (b < 0x10) {
                hexString = "0$hexString"
            }
            hexString = hexString.substring(hexString.length - 2)
            stringBuilder.append(hexString)
        }
        return stringBuilder.toString()
    }

}
