package torleria.icons.curve.licensing;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Obfuscates stored values with AES (CBC, random IV) and an HMAC over the result. Both keys are
 * derived with PBKDF2 from the salt, the package name and the device id, so a value only reads
 * back for the same app on the same device. Tampered or unreadable values read back as null.
 */
public class ValueObfuscator {

    private static final String UTF8 = "UTF-8";
    private static final String KEYGEN_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String MAC_ALGORITHM = "HmacSHA256";
    private static final String HEADER = "torleria.icons.curve.licensing.ValueObfuscator-1|";
    private static final int ITERATIONS = 1024;
    private static final int KEY_BYTES = 32;
    private static final int IV_BYTES = 16;
    private static final int MAC_BYTES = 32;

    private final SecureRandom random = new SecureRandom();
    private SecretKeySpec cipherKey;
    private SecretKeySpec macKey;

    /**
     * @param salt random bytes, fixed for the app
     * @param packageName the app's package name
     * @param deviceId an id of this device, or null
     */
    public ValueObfuscator(byte[] salt, String packageName, String deviceId) {
        String password = packageName + "|" + (deviceId == null ? "" : deviceId);
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(KEYGEN_ALGORITHM);
            byte[] keys = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt,
                    ITERATIONS, 2 * KEY_BYTES * 8)).getEncoded();
            cipherKey = new SecretKeySpec(Arrays.copyOfRange(keys, 0, KEY_BYTES), "AES");
            macKey = new SecretKeySpec(Arrays.copyOfRange(keys, KEY_BYTES, 2 * KEY_BYTES),
                    MAC_ALGORITHM);
        } catch (GeneralSecurityException e) {
            // No keys: nothing can be stored, and everything reads as not licensed.
            cipherKey = null;
            macKey = null;
        }
    }

    /**
     * Obfuscates a value stored under the given preference key.
     *
     * @return the obfuscated value, or null when it cannot be obfuscated
     */
    public String obfuscate(String original, String key) {
        if (original == null || cipherKey == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_BYTES];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, cipherKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal((HEADER + key + "|" + original).getBytes(UTF8));

            byte[] out = new byte[IV_BYTES + encrypted.length + MAC_BYTES];
            System.arraycopy(iv, 0, out, 0, IV_BYTES);
            System.arraycopy(encrypted, 0, out, IV_BYTES, encrypted.length);
            byte[] mac = mac(out, IV_BYTES + encrypted.length);
            System.arraycopy(mac, 0, out, IV_BYTES + encrypted.length, MAC_BYTES);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Reads back a value stored under the given preference key.
     *
     * @return the original value, or null when it is missing, tampered with or unreadable
     */
    public String unobfuscate(String obfuscated, String key) {
        if (obfuscated == null || cipherKey == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(obfuscated, Base64.DEFAULT);
            int encryptedLength = in.length - IV_BYTES - MAC_BYTES;
            if (encryptedLength <= 0) {
                return null;
            }
            byte[] expectedMac = mac(in, IV_BYTES + encryptedLength);
            byte[] mac = Arrays.copyOfRange(in, IV_BYTES + encryptedLength, in.length);
            if (!MessageDigest.isEqual(expectedMac, mac)) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, cipherKey, new IvParameterSpec(in, 0, IV_BYTES));
            String plain = new String(cipher.doFinal(in, IV_BYTES, encryptedLength), UTF8);
            String prefix = HEADER + key + "|";
            if (!plain.startsWith(prefix)) {
                return null;
            }
            return plain.substring(prefix.length());
        } catch (IllegalArgumentException e) {
            return null;
        } catch (GeneralSecurityException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private byte[] mac(byte[] data, int length) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(MAC_ALGORITHM);
        mac.init(macKey);
        mac.update(data, 0, length);
        return mac.doFinal();
    }
}
