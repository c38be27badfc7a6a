/*
 * Keeps a user's password and purchase code encrypted in a per-phone SharedPreferences file, and
 * decrypts or replaces them only after a BiometricPrompt success. The setup methods pick a mode,
 * have the crypto object create or load the RSA-wrapped AES key and IV for that kind, and
 * readStatus caches what the device supports. openBiometricFragment then shows the prompt only if
 * that cached status is success. On success the callback either decrypts stored text for the
 * reader listener, or encrypts pending plaintext for the setter listener and saves it with its
 * fresh IV. The crypto object holds one key/IV pair at a time, so each step loads the right pair
 * first, and every callback path ends in destroy.
 */
package com.sybenix.momapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.repository.MappAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Executor;

/**
 * <h1>生物辨識Helper</h1>
 */
public class BiometricHelper {
    /**
     * 使用密碼
     */
    public static final int PASSWORD_TYPE = 1;
    /**
     * 使用購買代碼
     */
    public static final int BUY_CODE_TYPE = 2;
    /**
     * 使用密碼加上購買代碼
     */
    public static final int BUY_AND_PASSWORD = 3;

    /**
     * With SOURCE retention the annotation is kept only for lint checks, which flag callers
     * passing an int outside these three constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PASSWORD_TYPE, BUY_CODE_TYPE, BUY_AND_PASSWORD})
    @interface BiometricSupport {
    }

    /**
     * Set by the setPassword family; when non-null, a successful prompt encrypts and stores the
     * pending plaintext.
     */
    private OnSetDataAuthentication onSetDataAuthentication;
    /**
     * Set by setOnAuthenticationSucceeded; when non-null, a successful prompt decrypts the stored
     * text and passes it to decrypt().
     */
    private OnAuthenticationSucceeded onAuthenticationSucceeded;

    private BiometricManager biometricManager = null;
    /**
     * Starts as a failure code so openBiometricFragment shows nothing until readStatus has stored
     * a real result.
     */
    private int biometricManagerStatus = BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
    private BiometricCryptoObject biometricCryptoObject = null;
    private final Context ctx;
    /**
     * Preference keys: the two key entries hold the RSA-wrapped AES key per kind, the two IV
     * entries the Base64 IV of the latest ciphertext, and PASSWORD and BUY_CODE the ciphertexts
     * themselves.
     */
    private final String PASSWORD_ENCRYPT_AES_KEY = "PASSWORD_ENCRYPT_AES_KEY";
    private final String PASSWORD_IV = "PASSWORD_IV";
    private final String BUY_CODE_ENCRYPT_AES_KEY = "BUY_CODE_PASSWORD_ENCRYPT_AES_KEY";
    private final String BUY_CODE_IV = "BUY_CODE_IV";
    private static final String PASSWORD = "MAPP_PASSWORD";
    private static final String BUY_CODE = "MAPP_BUY_CODE";
    /**
     * Plaintext waiting to be encrypted once the user passes the prompt; it stays empty for
     * reader-only use.
     */
    private String password = "";
    private String buyCode = "";
    private BiometricPrompt biometricPrompt;

    private SharedPreferences sharedPreferences = null;

    /**
     * Chooses which branch the success callback runs; every setter overwrites it, so the last call
     * made wins.
     */
    private int biometricSupport = PASSWORD_TYPE;

    public BiometricHelper(Context ctx) {
        this.ctx = ctx;
        // The crypto object, manager and preferences are built only when user info exists; every
        // other method dereferences them and needs that non-null result.
        DATA_INFO userInfo = MappAPI.getDataInfo();

        if (userInfo != null) {
            String phone = userInfo.PhoneNo;
            biometricManager = BiometricManager.from(ctx);
            biometricCryptoObject = new BiometricCryptoObject(phone);
            // The file name carries the phone number, so each user's wrapped keys and ciphertexts
            // live apart.
            sharedPreferences = ctx.getSharedPreferences("Biometric" + phone, Context.MODE_PRIVATE);
        }
    }

    /**
     * 設定觸發驗證完成
     *
     * @param biometricSupport 要使用 密碼 或 購買代碼
     * @param susses           驗證完成
     */
    public BiometricHelper setOnAuthenticationSucceeded(@BiometricSupport int biometricSupport, OnAuthenticationSucceeded susses) {
        this.onAuthenticationSucceeded = susses;
        this.biometricSupport = biometricSupport;

        // BUY_AND_PASSWORD has no case here, so in that mode no key pair is loaded.
        switch (this.biometricSupport) {
            case PASSWORD_TYPE:
                initPassword();
                break;
            case BUY_CODE_TYPE:
                initBuyCode();
                break;
        }

        return this;
    }

    /**
     * 更新 密碼
     *
     * @param password       新密碼
     * @param authentication 回傳是否更新成功
     */
    public BiometricHelper setPassword(String password, OnSetDataAuthentication authentication) {
        this.password = password;
        this.onSetDataAuthentication = authentication;
        this.biometricSupport = PASSWORD_TYPE;
        // initPassword loads or creates the key pair, and readStatus then refreshes the cached
        // device status that openBiometricFragment requires.
        initPassword();
        readStatus();

        return this;
    }

    /**
     * 更新 購買代碼
     *
     * @param buyCode        新購買代碼
     * @param authentication 回傳是否更新成功
     */
    public BiometricHelper setBuyCode(String buyCode, OnSetDataAuthentication authentication) {
        this.buyCode = buyCode;
        this.onSetDataAuthentication = authentication;
        this.biometricSupport = BUY_CODE_TYPE;
        initBuyCode();
        readStatus();

        return this;
    }

    /**
     * 更新 密碼 和 購買代碼
     *
     * @param password       新密碼
     * @param buyCode        新購買代碼
     * @param authentication 回傳是否更新成功
     */
    public BiometricHelper setPasswordAndBuyCode(String password, String buyCode, OnSetDataAuthentication authentication) {
        this.password = password;
        this.buyCode = buyCode;
        this.onSetDataAuthentication = authentication;
        this.biometricSupport = BUY_AND_PASSWORD;
        // The shared fields hold the password pair after initPassword, so they are cleared before
        // initBuyCode checks them.
        initPassword();
        biometricCryptoObject.setEncryptAESKey("");
        biometricCryptoObject.setIv("");
        // After the fields are cleared, initBuyCode finds them empty and loads the buy-code pair,
        // or keeps the pair it just generated and saves it.
        initBuyCode();
        readStatus();

        return this;
    }

    /**
     * 初始化 KeyStore 密碼
     */
    private void initPassword() {
        biometricCryptoObject.initPasswordKeyStore();

        // The crypto object fills both fields only when initPasswordKeyStore has just generated a
        // new key. Both empty means the alias already existed, so the saved pair is loaded;
        // otherwise the fresh pair is persisted. A second call after a load simply writes the same
        // values back.
        if (biometricCryptoObject.getEncryptAESKey().equals("") && biometricCryptoObject.getIv().equals("")) {
            biometricCryptoObject.setEncryptAESKey(sharedPreferences.getString(PASSWORD_ENCRYPT_AES_KEY, ""));
            biometricCryptoObject.setIv(sharedPreferences.getString(PASSWORD_IV, ""));
        } else {
            sharedPreferences.edit().putString(PASSWORD_ENCRYPT_AES_KEY, biometricCryptoObject.getEncryptAESKey()).apply();
            sharedPreferences.edit().putString(PASSWORD_IV, biometricCryptoObject.getIv()).apply();
        }
    }

    /**
     * 從安全區更新 密碼
     *
     * @param password 新密碼
     */
    public void initPassword(String password) {
        initPassword();
        String password_ = biometricCryptoObject.encryptPassword(password);
        // encryptPassword leaves a new random IV in the crypto object, and decryption reads that
        // field, so the IV must be saved alongside the ciphertext.
        sharedPreferences.edit().putString(PASSWORD, password_).putString(PASSWORD_IV, biometricCryptoObject.getIv()).apply();
    }

    /**
     * 從安全區移除 密碼
     */
    public void removePassword() {
        biometricCryptoObject.removePassword();
        // The Keystore alias is deleted first, so the wrapped AES key stored here could no longer
        // be unwrapped anyway.
        sharedPreferences.edit().remove(PASSWORD_ENCRYPT_AES_KEY).apply();
        sharedPreferences.edit().remove(PASSWORD_IV).apply();
    }

    /**
     * 取得安全區 密碼狀態
     *
     * @return 是否已啟用生物辨識登入
     */
    public boolean readPasswordStatus() {
        // True only while the password alias exists in the Android Keystore.
        return biometricCryptoObject.readPasswordStatus();
    }

    /**
     * 初始化 KeyStore 購買代碼
     */
    private void initBuyCode() {
        biometricCryptoObject.initBuyKeyStore();

        // Same rule as initPassword: both fields empty means the alias already existed, so the
        // stored buy-code pair is loaded; otherwise the new pair is saved.
        if (biometricCryptoObject.getEncryptAESKey().equals("") && biometricCryptoObject.getIv().equals("")) {
            biometricCryptoObject.setEncryptAESKey(sharedPreferences.getString(BUY_CODE_ENCRYPT_AES_KEY, ""));
            biometricCryptoObject.setIv(sharedPreferences.getString(BUY_CODE_IV, ""));
        } else {
            sharedPreferences.edit().putString(BUY_CODE_ENCRYPT_AES_KEY, biometricCryptoObject.getEncryptAESKey()).apply();
            sharedPreferences.edit().putString(BUY_CODE_IV, biometricCryptoObject.getIv()).apply();
        }
    }

    /**
     * 從安全區更新 購買代碼
     *
     * @param buyCode 購買代碼
     */
    public void initBuyCode(String buyCode) {
        initBuyCode();
        String buyCode_ = biometricCryptoObject.encryptBuyCode(buyCode);
        // The IV written here is the one encryptBuyCode just drew, matching the ciphertext stored
        // with it.
        sharedPreferences.edit().putString(BUY_CODE, buyCode_).putString(BUY_CODE_IV, biometricCryptoObject.getIv()).apply();
    }

    /**
     * 從安全區移除 購買代碼
     */
    public void removeBuyCode() {
        // Deletes the buy-code alias, then the wrapped key and IV that depended on it.
        biometricCryptoObject.removeBuyKey();
        sharedPreferences.edit().remove(BUY_CODE_ENCRYPT_AES_KEY).apply();
        sharedPreferences.edit().remove(BUY_CODE_IV).apply();
    }

    /**
     * 取得安全區 購買代碼狀態
     *
     * @return 是否已啟用生物辨識登入
     */
    public boolean readBuyCodeStatus() {
        return biometricCryptoObject.readBuyKeyStatus();
    }

    /**
     * 查詢裝置的生物辨識支援狀態
     */
    public int readStatus() {
        // Accepts strong or weak biometrics. The result is cached because openBiometricFragment
        // checks only this field; setOnAuthenticationSucceeded does not call it, so a reader must
        // call readStatus before opening the prompt.
        return biometricManagerStatus = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.BIOMETRIC_WEAK);
    }

    /**
     * 開啟生物辨識面板
     *
     * @param fragment 用來取得 {@link androidx.fragment.app.FragmentManager}使用
     */
    public BiometricHelper openBiometricFragment(Fragment fragment) {
        if (biometricManagerStatus == BiometricManager.BIOMETRIC_SUCCESS) {
            // The main executor makes the authentication callbacks run on the main thread.
            Executor executor = ContextCompat.getMainExecutor(ctx);
            biometricPrompt = new BiometricPrompt(fragment, executor, authenticationCallback);
            BiometricPrompt.PromptInfo promptInfo = readPromptInfo();
            // Any status other than BIOMETRIC_SUCCESS skips this, and no listener is called.
            biometricPrompt.authenticate(promptInfo);
        }

        return this;
    }

    public void destroy() {
        if (biometricPrompt != null) {
            // Dismisses a prompt still showing; called from each callback so every prompt is used
            // only once.
            biometricPrompt.cancelAuthentication();
        }

        biometricPrompt = null;
    }

    /**
     * Routes each prompt outcome to whichever listeners are set; both can fire if both kinds of
     * listener were registered.
     */
    private final BiometricPrompt.AuthenticationCallback authenticationCallback = new BiometricPrompt.AuthenticationCallback() {
        @Override
        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);

            String decrypt_data;

            if (onAuthenticationSucceeded != null) {
                switch (biometricSupport) {
                    case PASSWORD_TYPE:
                        // Decryption uses the key and IV loaded by initPassword, and decryptAES
                        // yields an empty string on any cipher error, which is passed on
                        // unchanged.
                        decrypt_data = biometricCryptoObject.decryptPassword(sharedPreferences.getString(PASSWORD, ""));
                        onAuthenticationSucceeded.decrypt(decrypt_data);
                        break;
                    case BUY_CODE_TYPE:
                        decrypt_data = biometricCryptoObject.decryptBuyCode(sharedPreferences.getString(BUY_CODE, ""));
                        onAuthenticationSucceeded.decrypt(decrypt_data);
                        break;
                }
            }

            if (onSetDataAuthentication != null) {
                String encrypt_data;
                boolean failed = false;

                switch (biometricSupport) {
                    case PASSWORD_TYPE:
                        // The crypto object still holds the password pair loaded when setPassword
                        // called initPassword.
                        encrypt_data = biometricCryptoObject.encryptPassword(password);
                        if ("".equals(encrypt_data)) failed = true;
                        else sharedPreferences.edit().putString(PASSWORD, encrypt_data).putString(PASSWORD_IV, biometricCryptoObject.getIv()).apply();
                        break;
                    case BUY_CODE_TYPE:
                        encrypt_data = biometricCryptoObject.encryptBuyCode(buyCode);
                        if ("".equals(encrypt_data)) failed = true;
                        else sharedPreferences.edit().putString(BUY_CODE, encrypt_data).putString(BUY_CODE_IV, biometricCryptoObject.getIv()).apply();
                        break;
                    case BUY_AND_PASSWORD:
                        // After setPasswordAndBuyCode the crypto object holds the buy-code pair,
                        // so the password pair is reloaded from preferences before encrypting. The
                        // saved IV is only a placeholder, since encryptAES draws its own.
                        biometricCryptoObject.setEncryptAESKey(sharedPreferences.getString(PASSWORD_ENCRYPT_AES_KEY, ""));
                        biometricCryptoObject.setIv(sharedPreferences.getString(PASSWORD_IV, ""));
                        encrypt_data = biometricCryptoObject.encryptPassword(password);
                        if ("".equals(encrypt_data)) failed = true;
                        else sharedPreferences.edit().putString(PASSWORD, encrypt_data).putString(PASSWORD_IV, biometricCryptoObject.getIv()).apply();

                        // Switches the crypto object back to the buy-code pair, since the password
                        // step left the password key in place.
                        biometricCryptoObject.setEncryptAESKey(sharedPreferences.getString(BUY_CODE_ENCRYPT_AES_KEY, ""));
                        biometricCryptoObject.setIv(sharedPreferences.getString(BUY_CODE_IV, ""));
                        encrypt_data = biometricCryptoObject.encryptBuyCode(buyCode);
                        // failed is never reset, so if either half fails the whole call reports
                        // error(), even though the other half may already be saved.
                        if ("".equals(encrypt_data)) failed = true;
                        else sharedPreferences.edit().putString(BUY_CODE, encrypt_data).putString(BUY_CODE_IV, biometricCryptoObject.getIv()).apply();
                        break;
                }

                // An empty result means encryption failed; it is not stored and error() is reported.
                if (failed) {
                    onSetDataAuthentication.error();
                } else {
                    onSetDataAuthentication.succeeded();
                }
            }

            destroy();
        }

        /**
         * <p>This method is called when a biometric image is recognized
         * covering a valid fingerprint image, but the fingerprint is not
         * successfully identified. </p>
         * <p>(此方法在辨識到不是正確指紋時觸發)</p>
         */
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();

            // A single unrecognised finger is treated as final: listeners get error() and destroy
            // closes the prompt.
            if (onSetDataAuthentication != null) {
                onSetDataAuthentication.error();
            }

            if (onAuthenticationSucceeded != null) {
                onAuthenticationSucceeded.error();
            }

            destroy();
        }

        /**
         * This method is called when an unrecoverable error has been encountered and the operation is
         * complete, for example:
         *
         * <ul>
         *     <li>具有強辨識資格取消: {@link BiometricPrompt#ERROR_NEGATIVE_BUTTON}</li>
         *     <li>無強辨識資格取消: {@link BiometricPrompt#ERROR_USER_CANCELED}</li>
         *     <li>重複操作失敗: {@link BiometricPrompt#ERROR_LOCKOUT}</li>
         *     <li>多次失敗永久鎖定: {@link BiometricPrompt#ERROR_LOCKOUT_PERMANENT}</li>
         *     <li>裝置上無已登入帳號: {@link BiometricPrompt#ERROR_NO_DEVICE_CREDENTIAL}</li>
         *     <li>裝置無法使用: {@link BiometricPrompt#ERROR_HW_UNAVAILABLE}</li>
         *     <li>無生物辨識資訊: {@link BiometricPrompt#ERROR_NO_BIOMETRICS}</li>
         * </ul>
         *
         * @param errorCode 錯誤代碼
         * @param errString 錯誤訊息
         */
        @Override
        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);

            // System-side failures map to error(), user dismissals to cancel(); any code in
            // neither group notifies no listener but still reaches destroy.
            switch (errorCode) {
                case BiometricPrompt.ERROR_HW_UNAVAILABLE:
                case BiometricPrompt.ERROR_UNABLE_TO_PROCESS:
                case BiometricPrompt.ERROR_TIMEOUT:
                case BiometricPrompt.ERROR_NO_SPACE:
                case BiometricPrompt.ERROR_CANCELED:
                case BiometricPrompt.ERROR_LOCKOUT:
                case BiometricPrompt.ERROR_VENDOR:
                case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL:
                case BiometricPrompt.ERROR_NO_BIOMETRICS:
                case BiometricPrompt.ERROR_HW_NOT_PRESENT:
                    if (onSetDataAuthentication != null) {
                        onSetDataAuthentication.error();
                    }

                    if (onAuthenticationSucceeded != null) {
                        onAuthenticationSucceeded.error();
                    }
                    break;
                case BiometricPrompt.ERROR_USER_CANCELED:
                // Tapping the negative button from readPromptInfo arrives here and is reported as
                // a cancel.
                case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                    if (onSetDataAuthentication != null) {
                        onSetDataAuthentication.cancel();
                    }

                    if (onAuthenticationSucceeded != null) {
                        onAuthenticationSucceeded.cancel();
                    }
                    break;
            }

            destroy();
        }
    };

    private BiometricPrompt.PromptInfo readPromptInfo() {
        // A negative button text is required because the prompt allows no device-credential
        // fallback; its tap is delivered as ERROR_NEGATIVE_BUTTON.
        return new BiometricPrompt.PromptInfo.Builder()
                .setTitle(ctx.getString(R.string.biometric_name))
                .setSubtitle(ctx.getString(R.string.biometric_title))
                .setNegativeButtonText(ctx.getString(R.string.btn_cancel))
                .build();
    }

    public interface OnAuthenticationSucceeded {
        /**
         * Receives the decrypted text, which is empty when decryption fails.
         */
        void decrypt(String result);

        void cancel();

        void error();
    }

    /**
     * 取得 密碼 或 購買代碼 更新結果
     */
    public interface OnSetDataAuthentication {
        /**
         * succeeded() fires only when every ciphertext for the chosen mode was produced and
         * stored.
         */
        void succeeded();

        void cancel();

        void error();
    }
}
