/*
 * Reports the running app's signing certificates as SHA-1 hashes, each Base64-encoded and joined
 * with colons, so two signatures give "hash1:hash2". It returns an empty string when the package
 * lookup or the digest algorithm fails.
 */
package app.security

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppSignature {
    @JvmStatic
    @SuppressLint("PackageManagerGetSignatures")
    fun getSignatureHashes(ctx: Context): String {
        try {
            val info = ctx.packageManager.getPackageInfo(
                    ctx.packageName,
                    PackageManager.GET_SIGNATURES
            )
            val signatureHashes = StringBuilder()
            val messageDigest = MessageDigest.getInstance("SHA1")
            for (signature in info.signatures) {
                messageDigest.update(signature.toByteArray())
                // digest() also resets the MessageDigest, so each signature is hashed on its own
                // and not cumulatively.
                val hash = messageDigest.digest()
                signatureHashes.append(Base64.encodeToString(hash, Base64.DEFAULT))
                signatureHashes.append(":")
            }
            //clear last :
            if (signatureHashes.isNotEmpty()) {
                signatureHashes.setLength(signatureHashes.length - 1)
            }
            return signatureHashes.toString()
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
        return ""
    }
}
