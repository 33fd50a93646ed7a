/*
 * Encrypts bytes with the RSA public key from an X.509 certificate asset and returns Base64 text
 * without line breaks. init must run first to load the key into the shared instance. encrypt
 * splits the input into blocks of the modulus size in bytes minus 11, encrypts each with PKCS#1
 * padding and concatenates the ciphertexts.
 */
package com.solvetec.froadsqbk.base.libs.modules.encrypt;

import android.content.Context;
import android.util.Base64;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * 用 assets 中证书的 RSA 公钥加密（PKCS#1 填充，超长数据分段），结果为 Base64 文本。
 */
public final class RSAEncrypt {
    private static final String TAG = "RSAEncrypt";
    private static RSAEncrypt mInstance;
    private PublicKey mPublicKey;

    public static synchronized RSAEncrypt getRSAEncrypt() {
        if (mInstance == null) {
            mInstance = new RSAEncrypt();
        }
        return mInstance;
    }

    /**
     * A failed load only logs; any key loaded earlier stays in place, and without one encrypt
     * keeps returning null.
     */
    public void init(Context context, String certificateAsset) {
        try {
            InputStream in = context.getAssets().open(certificateAsset);
            mPublicKey = CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
            in.close();
        } catch (Exception e) {
            SQLog.e(TAG, "init with " + certificateAsset + " failed: " + e.getMessage());
        }
    }

    /**
     * init 之前或加密失败时返回 null。
     */
    public String encrypt(byte[] data) {
        if (mPublicKey == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
            // PKCS#1 v1.5 padding takes 11 bytes of each block. A 2048-bit key gives 256 - 11 =
            // 245 plain bytes, so 500 bytes become blocks of 245, 245 and 10 and produce 768 bytes
            // of ciphertext.
            int blockSize = ((RSAPublicKey) mPublicKey).getModulus().bitLength() / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offset = 0;
            // A do-while, so empty input still yields one encrypted block. doFinal resets the
            // cipher, letting the same instance encrypt the next block.
            do {
                int length = Math.min(blockSize, data.length - offset);
                out.write(cipher.doFinal(data, offset, length));
                offset += length;
            } while (offset < data.length);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            SQLog.e(TAG, "encrypt failed: " + e.getMessage());
            return null;
        }
    }
}
