package com.sybenix.momapp.utils;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.sybenix.momapp.ui.common.MappLog;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <h1>生物辨識相關類</h1>
 */
class BiometricCryptoObject {
    /**
     * Each alias owns an RSA key pair in the Android Keystore that wraps a random AES key. The
     * wrapped key and the IV of the last encryption exist only in the fields below as Base64 text,
     * so the caller must persist and restore them.
     */
    private static final String AES_MODE = "AES/GCM/NoPadding";
    private final String KEY_STORE = "AndroidKeyStore";

    private KeyStore keyStore;
    private String phone;
    /**
     * Both fields start empty and stay empty unless this instance generates a new key; each
     * encryption sets a new iv.
     * BiometricHelper reads that state to choose between loading and saving the pair. Only one
     * pair is held at a time, for whichever alias was set last.
     */
    private String iv = "";
    private String encryptAESKey = "";
    private String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    static final String ERROR = "";

    /**
     * The phone is appended to both aliases, so each number gets its own keys. A null phone
     * becomes the text null in the alias.
     */
    BiometricCryptoObject(String phone) {
        try {
            this.phone = phone;
            keyStore = KeyStore.getInstance(KEY_STORE);
            // An AndroidKeyStore instance must be loaded before any alias lookup. It takes no
            // stream or password.
            keyStore.load(null);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            e.fillInStackTrace();
        }
    }



    private String KEY_NAME() {
        return "Mapp_Biometric_Key" + phone;
    }

    private String Buy_KEY_NAME() {
        return "Mapp_Biometric_Buy_Code_Key" + phone;
    }

    String getIv() {
        return iv;
    }

    String getEncryptAESKey() {
        return encryptAESKey;
    }

    void setIv(String iv) {
        this.iv = iv;
    }

    void setEncryptAESKey(String encryptAESKey) {
        this.encryptAESKey = encryptAESKey;
    }

    /**
     * 初始化 密碼 KeyStore
     */
    void initPasswordKeyStore() {
        try {
            // Keys are made only when the alias is absent. An existing alias leaves iv and
            // encryptAESKey as they were, so the caller must restore the saved pair.
            if (!keyStore.containsAlias(KEY_NAME())) {
                iv = "";
                // The RSA pair must exist first, because genAESKey wraps the AES key with this
                // alias's certificate.
                generateRSAKey(KEY_NAME());
                genAESKey(keyStore, KEY_NAME());
            }
        } catch (KeyStoreException e) {
            e.fillInStackTrace();
        }
    }

    /**
     * 從 KeyStore 移除 密碼 金鑰
     */
    void removePassword() {
        try {
            // Deleting the alias removes the private key, so anything encrypted under its wrapped
            // AES key can no longer be read.
            keyStore.deleteEntry(KEY_NAME());
        } catch (KeyStoreException e) {
            MappLog.debug(e);
        }
    }

    /**
     * 檢查 密碼 KeyStore 狀態
     *
     * @return 是否已加入指紋登入
     */
    boolean readPasswordStatus() {
        try {
            // Tells only whether the key exists, not whether an encrypted value was stored.
            return keyStore.containsAlias(KEY_NAME());
        } catch (KeyStoreException e) {
            e.fillInStackTrace();
        }

        return false;
    }

    /**
     * 初始化 購買代碼 KeyStore
     */
    void initBuyKeyStore() {
        try {
            if (!keyStore.containsAlias(Buy_KEY_NAME())) {
                iv = "";
                generateRSAKey(Buy_KEY_NAME());
                genAESKey(keyStore, Buy_KEY_NAME());
            }
        } catch (KeyStoreException e) {
            e.fillInStackTrace();
        }
    }

    /**
     * 從 KeyStore 移除 購買代碼 金鑰
     */
    void removeBuyKey() {
        try {
            keyStore.deleteEntry(Buy_KEY_NAME());
        } catch (KeyStoreException e) {
            MappLog.debug(e);
        }
    }

    boolean readBuyKeyStatus() {
        try {
            return keyStore.containsAlias(Buy_KEY_NAME());
        } catch (KeyStoreException e) {
            e.fillInStackTrace();
        }

        return false;
    }

    /**
     * 加密 密碼
     *
     * @param password 明碼
     * @return 加密後 密碼
     */
    String encryptPassword(String password) {
        return encryptAES(password, KEY_NAME());
    }

    String encryptBuyCode(String buyCode) {
        return encryptAES(buyCode, Buy_KEY_NAME());
    }

    /**
     * 解密 密碼
     *
     * @param password 加密後 密碼
     * @return 明碼
     */
    String decryptPassword(String password) {
        return decryptAES(password, KEY_NAME());
    }

    String decryptBuyCode(String buyCode) {
        return decryptAES(buyCode, Buy_KEY_NAME());
    }

    /**
     * AES 解密
     *
     * @param text AES 加密後資訊
     * @return 加密前資訊
     */
    private String decryptAES(String text, String keyName) {
        byte[] decodedData = Base64.decode(text.getBytes(), Base64.DEFAULT);
        try {
            Cipher cipher = Cipher.getInstance(AES_MODE);
            // Decryption needs the same iv and encryptAESKey that were in the fields when the text
            // was encrypted. A value stored under another pair cannot be read back.
            cipher.init(Cipher.DECRYPT_MODE, getAESKey(keyName), new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)));
            return new String(cipher.doFinal(decodedData));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            MappLog.debug(e);
        }

        // Any crypto failure ends here, so callers cannot tell a failure from an empty plaintext.
        return "";
    }

    /**
     * AES 加密
     *
     * @param text 加密前資訊
     * @return AES 加密後資訊
     */
    private String encryptAES(String text, String keyName) {
        try {
            Cipher cipher = Cipher.getInstance(AES_MODE);
            // GCM must never reuse an IV under one key, so each encryption takes a new one, which
            // the caller stores with the text.
            byte[] nonce = new byte[12];
            new SecureRandom().nextBytes(nonce);
            iv = Base64.encodeToString(nonce, Base64.DEFAULT);
            cipher.init(Cipher.ENCRYPT_MODE, getAESKey(keyName), new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)));
            // Base64.DEFAULT wraps lines and ends with a newline. decryptAES decodes with the same
            // flag.
            return Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
            MappLog.debug(e);
        }

        return "";
    }

    /**
     * 取得加密後 AES Key
     *
     * @param keyName 用來區分 密碼 或 購買代碼
     * @return AES Key
     */
    private SecretKeySpec getAESKey(String keyName) {
        // The AES key is unwrapped with the private key on every encrypt and decrypt. Nothing is
        // cached.
        byte[] rsaDecrypt = decryptRSA(encryptAESKey, keyName);
        // A failed unwrap gives an empty array, and SecretKeySpec throws IllegalArgumentException
        // for an empty key. That exception is unchecked and reaches the caller of encryptAES or
        // decryptAES.
        return new SecretKeySpec(rsaDecrypt, AES_MODE);
    }

    /**
     * RSA 解密
     *
     * @param text     RSA 加密過後的 AES Key
     * @param keyName  用來區分 密碼 或 購買代碼
     * @return 一般 AES Key
     */
    private byte[] decryptRSA(String text, String keyName) {
        byte[] decryptedBytes = new byte[0];

        try {
            // Android Keystore entries take no password, hence null.
            PrivateKey key = (PrivateKey) keyStore.getKey(keyName, null);
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] cryptoText = Base64.decode(text, Base64.DEFAULT);
            decryptedBytes = cipher.doFinal(cryptoText);
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException | BadPaddingException | IllegalBlockSizeException | NoSuchPaddingException | InvalidKeyException e) {
            MappLog.debug(e);
        }

        return decryptedBytes;
    }

    /**
     * 產生一組 KeyStore
     *
     * @param key 用來區分 密碼 或 購買代碼
     */
    private void generateRSAKey(String key) {
        try {
            final KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE);
            // The padding allowed here must match the PKCS1Padding in RSA_TRANSFORMATION, or the
            // Keystore refuses cipher init in encryptRSA and decryptRSA.
            keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(key, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build());
            keyPairGenerator.generateKeyPair();
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            MappLog.debug(e);
        }
    }

    /**
     * 產生一組 AES Key
     *
     * @param keyStore 已儲存過 KeyStore
     * @param keyName  用來區分 密碼 或 購買代碼
     */
    private void genAESKey(KeyStore keyStore, String keyName) {
        // 16 random bytes give an AES-128 key.
        byte[] aesKey = new byte[16];

        SecureRandom random = new SecureRandom();
        random.nextBytes(aesKey);

        // 12 bytes encode to 16 Base64 characters plus the trailing newline.
        iv = Base64.encodeToString(random.generateSeed(12), Base64.DEFAULT);
        // With the default 2048-bit RSA key the wrapped key is 256 bytes, which is 344 Base64
        // characters before line breaks.
        encryptAESKey = encryptRSA(keyStore, aesKey, keyName);
    }

    /**
     * 對 AES Key 進行 RSA 加密
     *
     * @param keyStore 已儲存過 KeyStore
     * @param raw      一般 AES Key
     * @param keyName  用來區分 密碼 或 購買代碼
     * @return RSA 加密過後的 AES Key
     */
    private String encryptRSA(KeyStore keyStore, byte[] raw, String keyName) {
        byte[] encryptedBytes = new byte[0];

        try {
            PublicKey key = keyStore.getCertificate(keyName).getPublicKey();
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encryptedBytes = cipher.doFinal(raw);
        } catch (KeyStoreException | IllegalBlockSizeException | BadPaddingException | NoSuchPaddingException | InvalidKeyException | NoSuchAlgorithmException e) {
            MappLog.debug(e);
        }

        // On failure this encodes the empty array set above, which decryptRSA later cannot unwrap.
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }
}
