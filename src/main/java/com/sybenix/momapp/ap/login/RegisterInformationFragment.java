/*
 * Collects a new member's profile, validates it and sends it with MappAPI.Regist, then handles the
 * DATA_MEMBER_REGIST reply in baseHandleMessage. Each choice field is tracked as a list index,
 * where -1 means nothing picked, and checkData recolors the register bar whenever a required field
 * changes. Before going to the exercise or brand screens, the form is copied into the static
 * RegistData so that onCreateView can refill a rebuilt view. A successful reply uploads any picked
 * photo, then shows the gift notice or goes home.
 */
package com.sybenix.momapp.ap.login;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.data.model.CITY_DATA;
import com.sybenix.momapp.data.model.REGIST_DATA;
import com.sybenix.momapp.data.model.REQUEST_REGIST_DATA;
import com.sybenix.momapp.data.model.SIZE_LIST_DATA;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.project.ProjectDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.ExerciseBrandData;
import com.sybenix.momapp.ui.common.MappConfirmDialog;
import com.sybenix.momapp.ui.common.MappDialog;
import com.sybenix.momapp.ui.common.MappListViewDialog;
import com.sybenix.momapp.ui.common.MappListViewTwoDialog;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.common.SpinnerButton;
import com.sybenix.momapp.ui.common.UtilTools;
import com.sybenix.momapp.utils.RegularExpressions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registration form screen; it also holds the draft, the picked photo path and the built request
 * between user actions.
 */
public class RegisterInformationFragment extends BaseFragment {
    /**
     * Each dialog field is dismissed and nulled before it is replaced or closed, so only one
     * instance of each is showing at a time.
     */
    private MappConfirmDialog mErrorDialog = null;
    private MappDialog mNoUserGiftDialog;
    private MappConfirmDialog mUserGiftDialog;

    /**
     * Built by the register click handler and sent later by the no-gift dialog's confirm button,
     * so that button always sends the values validated at the last click.
     */
    private REQUEST_REGIST_DATA Regist = null;
    /**
     * Static draft shared by every instance of this fragment. Both side-screen buttons write it,
     * onCreateView reads it back, and onCreate clears it when opened with FORM "REGISTER".
     */
    public static REGIST_DATA RegistData;

    private EditText mNameText;
    private EditText mEmailText;
    private EditText mPasswordText;
    private EditText mCheckPasswordText;
    private ConstraintLayout mRegisterLayout;
    private TextView mBirthdayText;
    private SpinnerButton mSex;
    private SpinnerButton mCity;
    private SpinnerButton mArea;
    private SpinnerButton mHeight;
    private SpinnerButton mWeight;
    private SpinnerButton mClothes;
    private SpinnerButton mShoes;
    private EditText mCarrierBarcodeText;

    /**
     * Filled by MappAPI.ReadCityTable in initData; its CityList order is the order of mCityList,
     * so a city index addresses both.
     */
    private final CITY_DATA mCityData = new CITY_DATA();
    private final ArrayList<String> mSexList = new ArrayList<>();
    private final ArrayList<String> mCityList = new ArrayList<>();
    private final ArrayList<String> mAreaList = new ArrayList<>();
    /**
     * Each height and weight entry has a whole number as Spec and the digits "0" to "9" as List,
     * for the decimal part.
     */
    private final ArrayList<SIZE_LIST_DATA> mHeightList = new ArrayList<>();
    private final ArrayList<SIZE_LIST_DATA> mWeightList = new ArrayList<>();
    private final ArrayList<String> mClothesList = new ArrayList<>();
    private final ArrayList<SIZE_LIST_DATA> mShoesList = new ArrayList<>();

    /**
     * Selected indexes into the matching lists; -1 means the user has not picked yet, and the
     * register and checkData code treat that as an empty value.
     */
    private int mSexPos = -1;
    private int mCityPos = -1;
    private int mAreaPos = -1;
    private int mHeightPos = -1;
    /**
     * Second-level index inside the chosen entry's List: the decimal digit for height and weight,
     * the size for shoes.
     */
    private int mHeightPos2 = -1;
    private int mWeightPos = -1;
    private int mWeightPos2 = -1;
    private int mClothesPos = -1;
    /**
     * Starts at 0, not -1, because the register handler reads mShoesList.get(mShoesPos) without a
     * bounds check; index 0 is the first shoe system in the list.
     */
    private int mShoesPos = 0;
    private int mShoesPos2 = -1;

    /**
     * Default first-level indexes that initData sets for the height and weight dialogs: 170 cm and
     * 160 cm, 60 kg and 45 kg.
     */
    private int mTmpHeightPos1 = -1;
    private int mTmpHeightPos2 = -1;
    private int mTmpWeightPos1 = -1;
    private int mTmpWeightPos2 = -1;

    private String mPhoneNo = "";
    /**
     * Passed in by the previous screen, kept in the draft and sent as AgreeReceiveMomentumMsg.
     */
    private boolean mAgreeRM = false;
    /**
     * Last state given to enableButton, so the background is only recolored when the state flips.
     */
    private boolean mBtnOn = false;
    /**
     * Set on each register click when height, weight, clothes and shoes all have values; read
     * again when the reply arrives, to choose the gift notice or going straight home.
     */
    private boolean mUserGift = false;

    private ActivityResultLauncher<Intent> mGetImage;
    public static final String IMAGE_TYPE = "image/jpeg";
    /**
     * Local file path of the picked photo; uploaded only after registration succeeds, and left
     * empty if nothing was picked.
     */
    private String m_PicturePath = "";
    private ImageView mUserImage;

    /**
     * Comma-joined names of the selected exercise and brand items, sent as FavoriteSports and
     * FavoriteBrands and shown on their buttons.
     */
    private String mExerciseData = "";
    private String mBrandData = "";

    /**
     * Registers the photo-picker launcher here because an ActivityResult launcher must be
     * registered before the fragment starts. It then resets the draft for a fresh registration and
     * clears ExerciseBrandData selections.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化 ActivityResultLauncher 物件
        mGetImage = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled pick leaves the displayed photo and m_PicturePath unchanged.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // 呼叫相片回應
                        if (data == null) {
                            return;
                        }

                        try {
                            // 取得圖片
                            Uri uri = data.getData();
                            // Loads the full bitmap from the returned content Uri; a missing or
                            // unreadable Uri throws and ends up in the catch below.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), uri);

                            // The view shows the processed bitmap, while the file that is uploaded
                            // later is built from the original bitmap.
                            Bitmap processedBitmap = UtilTools.processImage(bitmap);
                            mUserImage.setImageBitmap(processedBitmap);

                            // From Android Q on, the picture is written into the app's own
                            // external Pictures folder instead of going through
                            // UtilTools.getImageUri.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // 儲存至應用程式下的檔案
                                String dataPath = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
                                // The fixed file name means each pick overwrites the previous
                                // temporary photo.
                                File file = new File(dataPath, "my_mapp_temp.jpg");
                                if (!file.exists()) {
                                    //noinspection ResultOfMethodCallIgnored
                                    file.createNewFile();
                                }

                                OutputStream outputStream = new FileOutputStream(file);
                                // The original bitmap is passed through UtilTools.scaleImage with
                                // 500 before the JPEG is written at quality 100.
                                bitmap = UtilTools.scaleImage(bitmap, 500);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.close();

                                // The path is only recorded after the file has been written, so a
                                // failed write keeps the earlier path.
                                m_PicturePath = file.getPath();
                            } else {
                                // Before Q, the bitmap goes through UtilTools.getImageUri, and
                                // UtilTools.getRealPathFromURI turns that Uri into the file path
                                // to record.
                                Uri tempUri = UtilTools.getImageUri(requireContext(), bitmap);
                                File finalFile = new File(UtilTools.getRealPathFromURI(requireContext(), tempUri));
                                m_PicturePath = finalFile.getPath();
                            }
                        } catch (Exception e) {
                            // Any failure while loading or saving is logged and its message shown
                            // as a toast; the form stays usable.
                            MappLog.debug(e);
                            showToast(e.getMessage());
                        }
                    }
                });

        // FORM "REGISTER" marks a fresh entry from the previous step; the phone number and consent
        // come from the same arguments.
        if (getArguments() != null) {
            String form = getArguments().getString("FORM");

            if ("REGISTER".equals(form)) {
                mPhoneNo = getArguments().getString("PHONE_NO");
                mAgreeRM = getArguments().getBoolean("AGREE_RM");
                // Drops a draft left by an earlier registration, so its values are not restored
                // into this new form.
                if (RegistData != null) {
                    RegistData.clear();
                    RegistData = null;
                }
            }
        }
        // Selections are cleared on every creation; initData later reads whatever
        // ExerciseBrandData holds when the view is built.
        ExerciseBrandData.clearData();
    }

    /**
     * Builds the lists first, wires every field, then restores the draft. Restoring runs after the
     * listeners are attached, so setting text on the EditTexts also fires their watchers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes this fragment to MappAPI.MessageCallback before any request can be sent from this
        // view; baseHandleMessage handles the registration reply.
        MappAPI.MessageCallback(this);
        View view = inflater.inflate(R.layout.fragment_register_information, container, false);

        // 初始化固定資料
        initData();

        // Tapping the avatar area opens the system picker through getImage.
        ConstraintLayout userImageLayout = view.findViewById(R.id.register_info_user_image_layout);
        userImageLayout.setOnClickListener(v -> getImage());

        mUserImage = view.findViewById(R.id.register_info_user_image);

        mNameText = view.findViewById(R.id.register_info_user_name_text);
        mNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input that fails RegularExpressions.isUserName is cut from the end, one
                // character at a time, until the rest passes, then written back with the cursor at
                // the end.
                String name = mNameText.getText().toString();
                if (RegularExpressions.isUserName(name)) {
                    checkData();
                } else {
                    // Example: if the last typed character is rejected, one pass removes it and
                    // the earlier text is kept.
                    do {
                        name = name.substring(0, name.length() - 1);
                    } while (!RegularExpressions.isUserName(name));

                    // setText fires this watcher again; the shortened name now passes, so
                    // checkData runs on that second call.
                    mNameText.setText(name);
                    mNameText.setSelection(name.length());
                }
            }
        });

        // The phone number comes from the fragment arguments and is display-only; the request uses
        // mPhoneNo, not this view.
        TextView phoneText = view.findViewById(R.id.register_info_phone_text);
        phoneText.setText(mPhoneNo);

        mEmailText = view.findViewById(R.id.register_info_user_email_text);
        mEmailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Email, password and confirm-password only trigger re-evaluation here; their
                // format, length and match are checked on the register click.
                checkData();
            }
        });

        mPasswordText = view.findViewById(R.id.register_info_password_text);
        mPasswordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkData();
            }
        });

        mCheckPasswordText = view.findViewById(R.id.register_info_check_password_text);
        mCheckPasswordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkData();
            }
        });

        mBirthdayText = view.findViewById(R.id.register_info_birthday_btn);
        // Date picker opens on today and cannot go past now. The chosen date replaces the hint
        // text, and the hint counts as empty elsewhere.
        mBirthdayText.setOnClickListener(v -> {
            // 建立一個DatePickerDialog, 並獲取資料
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(requireContext(), R.style.datePickerCustom, (view1, year1, month1, dayOfMonth) -> {
                // DatePicker months are zero-based, hence month1 + 1; the format pads to
                // year-MM-dd, so month index 0 becomes "01".
                String date = String.format(Locale.getDefault(), "%d-%02d-%02d", year1, (month1 + 1), dayOfMonth);
                mBirthdayText.setText(date);
                checkData();
            }, year, month, day);
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            dialog.show();
        });

        mSex = view.findViewById(R.id.register_info_sex_btn);
        mSex.setOnClickListener(view1 -> showSexDialog());

        mCity = view.findViewById(R.id.register_info_city_btn);
        mCity.setOnClickListener(view1 -> showCityDialog());

        mArea = view.findViewById(R.id.register_info_area_btn);
        mArea.setOnClickListener(view1 -> showAreaDialog());

        // The address is optional; it is read directly on the register click and when the draft is
        // saved.
        EditText addressText = view.findViewById(R.id.register_info_address_text);

        mHeight = view.findViewById(R.id.register_info_height_btn);
        mHeight.setOnClickListener(view1 -> showHeightDialog());

        mWeight = view.findViewById(R.id.register_info_weight_btn);
        mWeight.setOnClickListener(view1 -> showWeightDialog());

        SpinnerButton exerciseBtn = view.findViewById(R.id.register_info_exercise_btn);
        // Snapshots the whole form into RegistData before navigating away, so onCreateView can
        // refill every field and index when this screen is shown again.
        exerciseBtn.setOnClickListener(v -> {
            // 储存资料
            if (RegistData == null) {
                RegistData = new REGIST_DATA();
            }
            RegistData.SexPos = mSexPos;
            RegistData.CityPos = mCityPos;
            RegistData.AreaPos = mAreaPos;
            RegistData.HeightPos = mHeightPos;
            RegistData.HeightPos2 = mHeightPos2;
            RegistData.WeightPos = mWeightPos;
            RegistData.WeightPos2 = mWeightPos2;
            RegistData.ClothesPos = mClothesPos;
            RegistData.ShoesPos = mShoesPos;
            RegistData.ShoesPos2 = mShoesPos2;

            RegistData.Name = mNameText.getText().toString();
            RegistData.Phone = phoneText.getText().toString();
            RegistData.Email = mEmailText.getText().toString();
            RegistData.Password = mPasswordText.getText().toString();
            RegistData.CheckPassword = mCheckPasswordText.getText().toString();

            RegistData.Birthday = mBirthdayText.getText().toString();
            // The hint text is stored as an empty birthday, so restoring does not treat it as a
            // real date.
            if (RegistData.Birthday.equals(getString(R.string.birthday_hint))) {
                RegistData.Birthday = "";
            }

            // Button texts are saved only when an index is set; otherwise the field keeps its
            // default, empty or not, and restoring leaves the hint shown.
            if (mSexPos > -1) {
                RegistData.Sex = mSex.getText().toString();
            }

            if (mCityPos > -1) {
                RegistData.City = mCity.getText().toString();
            }

            if (mAreaPos > -1) {
                RegistData.Area = mArea.getText().toString();
            }

            RegistData.Address = addressText.getText().toString();
            if (mHeightPos > -1) {
                RegistData.Height = mHeight.getText().toString();
            }

            if (mWeightPos > -1) {
                RegistData.Weight = mWeight.getText().toString();
            }

            if (mClothesPos > -1) {
                RegistData.Clothe = mClothes.getText().toString();
            }

            // Shoes are gated on mShoesPos2 because mShoesPos is never -1.
            if (mShoesPos2 > -1) {
                RegistData.Shoes = mShoes.getText().toString();
            }

            RegistData.AgreeRM = mAgreeRM;
            initExercise();
        });
        // Shows the joined exercise names that initData collected when the view was built, if any.
        if (!mExerciseData.isEmpty()) {
            exerciseBtn.setText(mExerciseData);
        }
        SpinnerButton brandBtn = view.findViewById(R.id.register_info_brand_btn);
        // Same snapshot as the exercise button, followed by navigation to the brand screen.
        brandBtn.setOnClickListener(v -> {
            // 储存资料
            if (RegistData == null) {
                RegistData = new REGIST_DATA();
            }
            RegistData.SexPos = mSexPos;
            RegistData.CityPos = mCityPos;
            RegistData.AreaPos = mAreaPos;
            RegistData.HeightPos = mHeightPos;
            RegistData.HeightPos2 = mHeightPos2;
            RegistData.WeightPos = mWeightPos;
            RegistData.WeightPos2 = mWeightPos2;
            RegistData.ClothesPos = mClothesPos;
            RegistData.ShoesPos = mShoesPos;
            RegistData.ShoesPos2 = mShoesPos2;

            RegistData.Name = mNameText.getText().toString();
            RegistData.Phone = phoneText.getText().toString();
            RegistData.Email = mEmailText.getText().toString();
            RegistData.Password = mPasswordText.getText().toString();
            RegistData.CheckPassword = mCheckPasswordText.getText().toString();

            RegistData.Birthday = mBirthdayText.getText().toString();
            if (RegistData.Birthday.equals(getString(R.string.birthday_hint))) {
                RegistData.Birthday = "";
            }

            if (mSexPos > -1) {
                RegistData.Sex = mSex.getText().toString();
            }

            if (mCityPos > -1) {
                RegistData.City = mCity.getText().toString();
            }

            if (mAreaPos > -1) {
                RegistData.Area = mArea.getText().toString();
            }

            RegistData.Address = addressText.getText().toString();
            if (mHeightPos > -1) {
                RegistData.Height = mHeight.getText().toString();
            }

            if (mWeightPos > -1) {
                RegistData.Weight = mWeight.getText().toString();
            }

            if (mClothesPos > -1) {
                RegistData.Clothe = mClothes.getText().toString();
            }

            if (mShoesPos2 > -1) {
                RegistData.Shoes = mShoes.getText().toString();
            }

            RegistData.AgreeRM = mAgreeRM;
            initBrand();
        });
        // Shows the joined brand names collected in initData, if any.
        if (!mBrandData.isEmpty()) {
            brandBtn.setText(mBrandData);
        }

        mClothes = view.findViewById(R.id.register_info_clothes_size_btn);
        mClothes.setOnClickListener(view1 -> showClothesDialog());

        mShoes = view.findViewById(R.id.register_info_shoes_size_btn);
        mShoes.setOnClickListener(view1 -> showShoesDialog());

        mCarrierBarcodeText = view.findViewById(R.id.register_info_carrier_barcode_text);

        mRegisterLayout = view.findViewById(R.id.register_info_btn_layout);
        TextView registerBtn = mRegisterLayout.findViewById(R.id.register_info_btn);
        // Reads every field, applies defaults, validates in a fixed order and stops at the first
        // failure with a dialog. On success it builds Regist and sends it, or first asks about the
        // registration gift.
        registerBtn.setOnClickListener(v -> {
            String name = mNameText.getText().toString();
            // The trimmed email is written back so the user sees exactly what is validated and
            // sent.
            String email = mEmailText.getText().toString().trim();
            mEmailText.setText(email);

            String password = mPasswordText.getText().toString();
            String checkPw = mCheckPasswordText.getText().toString();

            String birthday = mBirthdayText.getText().toString();
            if (birthday.equals(getString(R.string.birthday_hint))) {
                birthday = "";
            }

            String sex = "";
            // Bounds checks turn a stale or unset index into an empty value, which the
            // required-field check rejects.
            if (mSexPos > -1 && mSexPos < mSexList.size()) {
                sex = mSexList.get(mSexPos);
            }

            String city = "";
            if (mCityPos > -1 && mCityPos < mCityList.size()) {
                city = mCityList.get(mCityPos);
            }

            String area = "";
            if (mAreaPos > -1 && mAreaPos < mAreaList.size()) {
                area = mAreaList.get(mAreaPos);
            }

            String address = addressText.getText().toString();

            double height = 0f;
            // The height string is Spec + "." + digit + "公分"; with no digit picked, ".0" is used.
            if (mHeightPos > -1 && mHeightPos < mHeightList.size()) {
                SIZE_LIST_DATA heightItem = mHeightList.get(mHeightPos);

                String tmpHeight = heightItem.Spec;
                if (mHeightPos2 > -1) {
                    tmpHeight += "." + heightItem.List.get(mHeightPos2) + "公分";
                } else {
                    tmpHeight += ".0公分";
                }

                // Removes the two-character unit before parsing: index 80 with digit 5 gives
                // "170.5公分", which parses as 170.5.
                height = Double.parseDouble(tmpHeight.substring(0, tmpHeight.length() - 2));
            } else {
                // With no height picked, sex index 0 defaults to 170 and index 1 to 160; without a
                // sex the value stays 0.
                if (mSexPos == 0) {
                    height = 170f;
                } else if (mSexPos == 1) {
                    height = 160f;
                }
            }

            double weight = 0f;
            // Same scheme for weight, in 公斤: index 49 with no digit gives "60.0公斤", which parses
            // as 60.0; the unpicked defaults are 60 and 45.
            if (mWeightPos > -1 && mWeightPos < mWeightList.size()) {
                SIZE_LIST_DATA weightItem = mWeightList.get(mWeightPos);

                String tmpWeight = weightItem.Spec;
                if (mWeightPos2 > -1) {
                    tmpWeight += "." + weightItem.List.get(mWeightPos2) + "公斤";
                } else {
                    tmpWeight += ".0公斤";
                }

                weight = Double.parseDouble(tmpWeight.substring(0, tmpWeight.length() - 2));
            } else {
                if (mSexPos == 0) {
                    weight = 60f;
                } else if (mSexPos == 1) {
                    weight = 45f;
                }
            }

            String clothes = "";
            if (mClothesPos > -1 && mClothesPos < mClothesList.size()) {
                clothes = mClothesList.get(mClothesPos);
            }

            // mShoesPos selects the system (0 is 美規, anything else 日規), and mShoesPos2 selects the
            // size string inside it, such as "8.5".
            SIZE_LIST_DATA shoesItem = mShoesList.get(mShoesPos);
            String footwearUnit = (mShoesPos == 0) ? "美規" : "日規";
            String shoes = "";
            if (mShoesPos2 > -1 && mShoesPos2 < shoesItem.List.size()) {
                shoes = shoesItem.List.get(mShoesPos2);
            }

            String carrierBarcode = mCarrierBarcodeText.getText().toString();

            // Required fields, the same set checkData uses; a single dialog covers all of them.
            if (name.isEmpty() || email.isEmpty() || password.isEmpty() || checkPw.isEmpty()
                    || birthday.isEmpty() || sex.isEmpty() || city.isEmpty() || area.isEmpty()) {
                showDialog("", getString(R.string.register_error));
                return;
            }

            // Sex is required above, so mSexPos is 0 or 1 here and the height and weight defaults
            // are always positive; the gift therefore depends on clothes and shoes being picked.
            mUserGift = height > 0 && weight > 0 && !clothes.isEmpty() && !shoes.isEmpty();
            if (!RegularExpressions.isCheckEmail(email)) {
                showDialog("", getString(R.string.email_error));
                return;
            }

            // Both password fields need at least 4 characters before they are compared.
            if (password.length() < 4 || checkPw.length() < 4) {
                showDialog("", getString(R.string.password_len_error));
                return;
            }

            if (!password.equals(checkPw)) {
                showDialog("", getString(R.string.password_error));
                return;
            }

            // The carrier barcode is optional and is only checked by isCheckCarrierBarcode when
            // non-empty.
            if (!carrierBarcode.isEmpty()) {
                if (!RegularExpressions.isCheckCarrierBarcode(carrierBarcode)) {
                    showDialog("", getString(R.string.carrier_barcode_error));
                    return;
                }
            }

            // Removes one leading and one trailing space; the replace below turns each pair of
            // spaces into one, so "a   b" becomes "a  b".
            if (name.indexOf(" ") == 0) {
                // 字串開頭是空白
                name = name.substring(1);
            }

            if (name.endsWith(" ")) {
                // 字串結尾是空白
                name = name.substring(0, name.length() - 1);
            }

            name = name.replace("  ", " ");

            // 送出資料
            Regist = new REQUEST_REGIST_DATA();
            Regist.UserName = name;
            Regist.Phone = mPhoneNo;
            Regist.Account = email;
            Regist.Password = password;
            Regist.Birthday = birthday;
            // Only the list's first entry "男" maps to "M"; every other sex maps to "F".
            if (sex.equals("男")) {
                Regist.Gender = "M";
            } else {
                Regist.Gender = "F";
            }
            Regist.City = city;
            Regist.Area = area;
            Regist.Address = address;
            // Height and weight are always sent with unit "M" and Character 0.
            Regist.Unit = "M";
            Regist.Height = height;
            Regist.Weight = weight;
            Regist.Character = 0;
            Regist.FavoriteSports = mExerciseData;
            Regist.FavoriteBrands = mBrandData;
            Regist.ClothingSize = clothes;
            // With no shoe picked, size 0 and an empty unit are sent; otherwise the size string,
            // such as "8.5", is parsed to a double.
            if (shoes.isEmpty()) {
                Regist.FootwearSize = 0;
                Regist.FootwearUnit = "";
            } else {
                Regist.FootwearSize = Double.parseDouble(shoes);
                Regist.FootwearUnit = footwearUnit;
            }
            Regist.MobileBarcode = carrierBarcode;
            Regist.AgreeReceiveMomentumMsg = mAgreeRM;

            // With full details, the request is sent at once; otherwise the no-gift dialog decides
            // whether to send the same Regist.
            if (mUserGift) {
                MappAPI.Regist(Regist);
                showProgress();
            } else {
                showUserNoGift();
            }
        });

        // Refills the view from the draft. Empty text fields are skipped so hints stay visible,
        // and all saved indexes are copied back, including -1 for unpicked fields.
        if (RegistData != null) {
            if (!RegistData.Name.isEmpty()) {
                mNameText.setText(RegistData.Name);
            }

            // A phone number from the arguments takes priority over the one saved in the draft.
            if (!mPhoneNo.isEmpty()) {
                phoneText.setText(mPhoneNo);
            } else if (!RegistData.Phone.isEmpty()) {
                phoneText.setText(RegistData.Phone);
            }

            if (!RegistData.Email.isEmpty()) {
                mEmailText.setText(RegistData.Email);
            }

            if (!RegistData.Password.isEmpty()) {
                mPasswordText.setText(RegistData.Password);
            }

            if (!RegistData.CheckPassword.isEmpty()) {
                mCheckPasswordText.setText(RegistData.CheckPassword);
            }

            if (!RegistData.Birthday.isEmpty()) {
                mBirthdayText.setText(RegistData.Birthday);
            }

            if (!RegistData.Sex.isEmpty()) {
                mSex.setText(RegistData.Sex);
            }

            if (!RegistData.City.isEmpty()) {
                mCity.setText(RegistData.City);
            }

            if (!RegistData.Area.isEmpty()) {
                mArea.setText(RegistData.Area);
            }

            if (!RegistData.Address.isEmpty()) {
                addressText.setText(RegistData.Address);
            }

            if (!RegistData.Height.isEmpty()) {
                mHeight.setText(RegistData.Height);
            }

            if (!RegistData.Weight.isEmpty()) {
                mWeight.setText(RegistData.Weight);
            }

            if (!RegistData.Clothe.isEmpty()) {
                mClothes.setText(RegistData.Clothe);
            }

            if (!RegistData.Shoes.isEmpty()) {
                mShoes.setText(RegistData.Shoes);
            }

            // Indexes are restored after the texts, so any checkData fired by those setText calls
            // still saw the earlier index values.
            mSexPos = RegistData.SexPos;
            mCityPos = RegistData.CityPos;
            mAreaPos = RegistData.AreaPos;
            mHeightPos = RegistData.HeightPos;
            mHeightPos2 = RegistData.HeightPos2;
            mWeightPos = RegistData.WeightPos;
            mWeightPos2 = RegistData.WeightPos2;
            mClothesPos = RegistData.ClothesPos;
            mShoesPos = RegistData.ShoesPos;
            mShoesPos2 = RegistData.ShoesPos2;

            mAgreeRM = RegistData.AgreeRM;
        }

        TextView debug = view.findViewById(R.id.debug);
        // The debug label is visible only when ProjectDefine.mDebugMode is set.
        debug.setVisibility(ProjectDefine.mDebugMode ? View.VISIBLE : View.GONE);

        hideActionBar();
        return view;
    }

    /**
     * Rebuilds every option list from scratch on each view creation, so calling it repeatedly does
     * not duplicate entries. It also recomputes the default height and weight indexes and the
     * joined exercise and brand names.
     */
    private void initData() {
        // MappAPI.ReadCityTable fills mCityData; when it leaves CityList empty, a single built-in
        // city and area are used instead.
        MappAPI.ReadCityTable(mCityData);

        // 初始化性別資料
        mSexList.clear();
        mSexList.add("男");
        mSexList.add("女");

        // 初始化縣市資料
        mCityList.clear();
        if (!mCityData.CityList.isEmpty()) {
            for (int i = 0; i < mCityData.CityList.size(); i++) {
                String city = mCityData.CityList.get(i).City;
                mCityList.add(city);
            }
        } else {
            mCityList.add("新北市");
        }

        // 初始化地區資料
        mAreaList.clear();
        // Areas are filled only when mCityPos already points into the table; for a new instance it
        // is -1, so the list stays empty until a city is picked.
        if (!mCityData.CityList.isEmpty()) {
            if ((mCityPos < mCityData.CityList.size()) && (mCityPos > -1)) {
                CITY_DATA.CITY_ITEM item = mCityData.CityList.get(mCityPos);
                for (int k = 0; k < item.Area.size(); k++) {
                    mAreaList.add(item.Area.get(k));
                }
            }
        } else {
            mAreaList.add("汐止區");
        }

        // 初始化身高資料
        mHeightList.clear();
        // Heights run from 90 to 250 cm, 161 entries, so index = cm - 90: 170 gives 80 and 160
        // gives 70.
        for (int i = 90; i < 251; i++) {
            if (i == 170) {
                mTmpHeightPos1 = i - 90;
            } else if (i == 160) {
                mTmpHeightPos2 = i - 90;
            }
            SIZE_LIST_DATA item = new SIZE_LIST_DATA();
            item.Spec = "" + i;
            for (int k = 0; k < 10; k++) {
                String text = "" + k;
                item.List.add(text);
            }
            mHeightList.add(item);
        }

        // 初始化體重資料
        mWeightList.clear();
        // Weights run from 11 to 300 kg, 290 entries, so index = kg - 11: 60 gives 49 and 45 gives
        // 34.
        for (int i = 11; i < 301; i++) {
            if (i == 60) {
                mTmpWeightPos1 = i - 11;
            } else if (i == 45) {
                mTmpWeightPos2 = i - 11;
            }
            SIZE_LIST_DATA item = new SIZE_LIST_DATA();
            item.Spec = "" + i;
            for (int k = 0; k < 10; k++) {
                String text = "" + k;
                item.List.add(text);
            }
            mWeightList.add(item);
        }

        // 初始化衣服尺寸資料
        mClothesList.clear();
        mClothesList.add("XS");
        mClothesList.add("S");
        mClothesList.add("M");
        mClothesList.add("L");
        mClothesList.add("XL");
        mClothesList.add("2XL");
        mClothesList.add("3XL");

        // 初始化鞋子尺寸資料
        mShoesList.clear();
        // Each shoe system lists whole and half sizes: 5.0 to 12.5 plus 13.0, and 23.0 to 30.5
        // plus 31.0, 17 entries each.
        SIZE_LIST_DATA item1 = new SIZE_LIST_DATA();
        item1.Spec = "美規";
        for (int i = 5; i < 13; i++) {
            String text = i + ".0";
            item1.List.add(text);

            text = i + ".5";
            item1.List.add(text);
        }
        item1.List.add("13.0");
        mShoesList.add(item1);

        SIZE_LIST_DATA item2 = new SIZE_LIST_DATA();
        item2.Spec = "日規";
        for (int i = 23; i < 31; i++) {
            String text = i + ".0";
            item2.List.add(text);

            text = i + ".5";
            item2.List.add(text);
        }
        item2.List.add("31.0");
        mShoesList.add(item2);

        // Turns the current exercise and brand selections into comma-joined text; a null list
        // leaves the previous text unchanged.
        List<LogoItem> mListItem = ExerciseBrandData.getExerciseList();
        if (mListItem != null) {
            mExerciseData = collectItemsName(mListItem);
        }

        mListItem = ExerciseBrandData.getBrandList();
        if (mListItem != null) {
            mBrandData = collectItemsName(mListItem);
        }
    }

    /**
     * Joins the names of items whose flag is on, with commas and no spaces. Items A on, B off, C
     * on give "A,C"; no selected items give "".
     */
    private String collectItemsName(List<LogoItem> list) {
        StringBuilder selectedBrands = new StringBuilder(32);
        boolean addFlag = false;
        for (int i = 0; i < list.size(); i++) {
            LogoItem item = list.get(i);

            if (item.getOnFlag()) {
                if (addFlag) {
                    selectedBrands.append(",");
                } else {
                    addFlag = true;
                }
                selectedBrands.append(item.getName());
            }
        }
        return selectedBrands.toString();
    }

    /**
     * Clears the notification database, then asks MainActivity to change the theme with value 1;
     * this is the exit after a successful registration.
     */
    private void initHome() {
        clearNotificationDB();
        ((MainActivity)requireActivity()).changeAppTheme(1);
    }

    /**
     * Picking a sex also shows the matching default height and weight on any field the user has
     * not set (170/60 or 160/45), but only as text; the indexes stay -1.
     */
    private void showSexDialog() {
        String title = getString(R.string.dialog_sex);
        MappListViewDialog itemListDialog = new MappListViewDialog(getContext(), title, mSexPos, mSexList, (object, pos, item) -> {
            if (pos > -1) {
                mSexPos = pos;
                mSex.setText(mSexList.get(pos));
                checkData();

                if (mSexPos == 0) {
                    if (mHeightPos == -1) {
                        mHeight.setText(R.string.cm170);
                    }

                    if (mWeightPos == -1) {
                        mWeight.setText(R.string.kg60);
                    }
                } else if (mSexPos == 1) {
                    if (mHeightPos == -1) {
                        mHeight.setText(R.string.cm160);
                    }

                    if (mWeightPos == -1) {
                        mWeight.setText(R.string.kg45);
                    }
                }
            }
        });
        itemListDialog.show();
    }

    /**
     * Choosing a different city rebuilds the area list from the table, selects its first area and
     * shows it. Choosing the same city again keeps the current area.
     */
    private void showCityDialog() {
        String title = getString(R.string.dialog_city);
        MappListViewDialog itemListDialog = new MappListViewDialog(getContext(), title, mCityPos, mCityList, (object, pos, item) -> {
            if (pos > -1) {
                if (mCityPos != pos) {
                    mCityPos = pos;
                    mCity.setText(mCityList.get(pos));

                    mAreaList.clear();
                    if (!mCityData.CityList.isEmpty()) {
                        if (mCityPos < mCityData.CityList.size()) {
                            CITY_DATA.CITY_ITEM cityItem = mCityData.CityList.get(mCityPos);
                            for (int k = 0; k < cityItem.Area.size(); k++) {
                                mAreaList.add(cityItem.Area.get(k));
                            }
                        }

                        // The area is preset so city and area stay consistent after a city change;
                        // checkData then sees an area.
                        mAreaPos = 0;
                        mArea.setText(mAreaList.get(0));
                    } else {
                        mAreaList.add("汐止區");
                    }
                }

                checkData();
            }
        });
        itemListDialog.show();
    }

    /**
     * Shows mAreaList as it is, which is empty before any city has been picked.
     */
    private void showAreaDialog() {
        String title = getString(R.string.dialog_area);
        MappListViewDialog itemListDialog = new MappListViewDialog(getContext(), title, mAreaPos, mAreaList, (object, pos, item) -> {
            if (pos > -1) {
                mAreaPos = pos;
                mArea.setText(mAreaList.get(pos));
                checkData();
            }
        });
        itemListDialog.show();
    }

    /**
     * Opens on the saved height, or on the sex-based default (160 cm for index 1, else 170 cm)
     * with decimal 0. Height is optional, so checkData is not called.
     */
    private void showHeightDialog() {
        int pos1;
        int pos2;

        if (mHeightPos > -1) {
            pos1 = mHeightPos;
            pos2 = mHeightPos2;
        } else {
            pos2 = 0;
            if (mSexPos == 1) {
                pos1 = mTmpHeightPos2;
            } else {
                pos1 = mTmpHeightPos1;
            }
        }

        String title = getString(R.string.dialog_height);
        // The button shows the item string returned by the dialog; the parser in the register
        // handler works from the indexes, not this text.
        MappListViewTwoDialog itemListDialog = new MappListViewTwoDialog(getContext(), title, pos1, pos2, mHeightList, (object, pos01, pos02, item) -> {
            if (pos01 > -1) {
                mHeightPos = pos01;
                mHeightPos2 = pos02;
                mHeight.setText(item);
            }
        });
        itemListDialog.setDotShow(true);
        itemListDialog.setEndText("公分");
        itemListDialog.show();
    }

    /**
     * Opens on the saved weight, or on 45 kg for sex index 1 and 60 kg otherwise, with decimal 0.
     */
    private void showWeightDialog() {
        int pos1;
        int pos2;

        if (mWeightPos > -1) {
            pos1 = mWeightPos;
            pos2 = mWeightPos2;
        } else {
            pos2 = 0;
            if (mSexPos == 1) {
                pos1 = mTmpWeightPos2;
            } else {
                pos1 = mTmpWeightPos1;
            }
        }

        String title = getString(R.string.dialog_weight);
        MappListViewTwoDialog itemListDialog = new MappListViewTwoDialog(getContext(), title, pos1, pos2, mWeightList, (object, pos01, pos02, item) -> {
            if (pos01 > -1) {
                mWeightPos = pos01;
                mWeightPos2 = pos02;
                mWeight.setText(item);
            }
        });
        itemListDialog.setDotShow(true);
        itemListDialog.setEndText("公斤");
        itemListDialog.show();
    }

    /**
     * Clothes are optional and only affect the gift check.
     */
    private void showClothesDialog() {
        String title = getString(R.string.dialog_clothes);
        MappListViewDialog itemListDialog = new MappListViewDialog(getContext(), title, mClothesPos, mClothesList, (object, pos, item) -> {
            if (pos > -1) {
                mClothesPos = pos;
                mClothes.setText(mClothesList.get(pos));
            }
        });
        itemListDialog.show();
    }

    /**
     * Opens on the current system (0 at first) and size; mShoesPos2 stays -1 until the user
     * confirms a size.
     */
    private void showShoesDialog() {
        String title = getString(R.string.dialog_shoes);
        MappListViewTwoDialog itemListDialog = new MappListViewTwoDialog(getContext(), title, mShoesPos, mShoesPos2, mShoesList, (object, pos01, pos02, item) -> {
            if (pos01 > -1) {
                mShoesPos = pos01;
                mShoesPos2 = pos02;
                mShoes.setText(item);
            }
        });
        itemListDialog.show();
    }

    /**
     * Offers to go back and fill in clothes and shoes for the gift, or to register without them.
     * Any earlier instance is dismissed first, and nothing is shown when the fragment has no
     * context.
     */
    private void showUserNoGift() {
        if (mNoUserGiftDialog != null) {
            mNoUserGiftDialog.dismiss();
            mNoUserGiftDialog = null;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        String title = "填寫詳細資料";
        String msg = "填寫完整資料立即獲得註冊禮";
        mNoUserGiftDialog = new MappDialog(context, title, msg);
        // Sends the Regist built on the last register click; the reply goes to baseHandleMessage,
        // where mUserGift is false, so it goes straight home.
        mNoUserGiftDialog.setPositiveBtnOnClickListener("下次再說", view -> {
            // 不補填資料，直接註冊
            MappAPI.Regist(Regist);
            showProgress();
            if (mNoUserGiftDialog != null) {
                mNoUserGiftDialog.dismiss();
                mNoUserGiftDialog = null;
            }
        });

        // Only closes the dialog so the user can keep editing; nothing is sent.
        mNoUserGiftDialog.setNegativeBtnOnClickListener("填寫資料", view -> {
            if (mNoUserGiftDialog != null) {
                mNoUserGiftDialog.dismiss();
                mNoUserGiftDialog = null;
            }
        });

        mNoUserGiftDialog.show();
    }

    /**
     * Shown after a successful registration that had full details; its button leads home.
     */
    private void showUserGift() {
        if (mUserGiftDialog != null) {
            mUserGiftDialog.dismiss();
            mUserGiftDialog = null;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        mUserGiftDialog = new MappConfirmDialog(context, "會員註冊禮", "感謝您完成註冊，註冊禮已存入您的會員卡中，謝謝。");
        mUserGiftDialog.setPositiveBtnOnClickListener("", v -> {
            initHome();
            if (mUserGiftDialog != null) {
                mUserGiftDialog.dismiss();
                mUserGiftDialog = null;
            }
        });
        mUserGiftDialog.show();
    }

    /**
     * Opens the exercise screen; SELECT_DATA tells it whether this form already holds a selection.
     */
    private void initExercise() {
        boolean select = !mExerciseData.isEmpty();

        Bundle bundle = new Bundle();
        bundle.putString("FORM", "REGISTER");
        bundle.putBoolean("SELECT_DATA", select);

        NavController navController = Navigation.findNavController(requireActivity(), R.id.loginHostFragment);
        navController.navigate(R.id.action_registerInformationFragment_to_exerciseFragment, bundle);
    }

    /**
     * Opens the brand screen with the same arguments as initExercise.
     */
    private void initBrand() {
        boolean select = !mBrandData.isEmpty();

        Bundle bundle = new Bundle();
        bundle.putString("FORM", "REGISTER");
        bundle.putBoolean("SELECT_DATA", select);

        NavController navController = Navigation.findNavController(requireActivity(), R.id.loginHostFragment);
        navController.navigate(R.id.action_registerInformationFragment_to_brandFragment, bundle);
    }

    /**
     * Applies the same required-field rule as the register click and only sets the bar color; the
     * click handler repeats its own checks, so the color is a cue, not a gate.
     */
    private void checkData() {
        String name = mNameText.getText().toString();
        String email = mEmailText.getText().toString();
        String password = mPasswordText.getText().toString();
        String checkPw = mCheckPasswordText.getText().toString();
        String birthday = mBirthdayText.getText().toString();
        if (birthday.equals(getString(R.string.birthday_hint))) {
            birthday = "";
        }

        String sex = "";
        if (mSexPos > -1 && mSexPos < mSexList.size()) {
            sex = mSexList.get(mSexPos);
        }

        String city = "";
        if (mCityPos > -1 && mCityPos < mCityList.size()) {
            city = mCityList.get(mCityPos);
        }

        String area = "";
        if (mAreaPos > -1 && mAreaPos < mAreaList.size()) {
            area = mAreaList.get(mAreaPos);
        }

        boolean btnEnable = !(name.isEmpty() || email.isEmpty() || password.isEmpty()
                || checkPw.isEmpty() || birthday.isEmpty()
                || sex.isEmpty() || city.isEmpty() || area.isEmpty());
        enableButton(btnEnable);
    }

    /**
     * Recolors only when the state changes; mBtnOn is updated before the context check, so a call
     * made while detached still records the new state.
     */
    private void enableButton(boolean enable) {
        if (mBtnOn == enable) {
            return;
        }

        mBtnOn = enable;
        Context context = getContext();
        if (context == null) {
            return;
        }

        int color = getColor(enable ? R.color.colorPrimary : R.color.colorPrimaryTrans);
        mRegisterLayout.setBackgroundColor(color);
    }

    /**
     * Shown for reply code 902, with the information_error text and a single confirm button that
     * closes it.
     */
    private void ErrorDialog() {
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
            mErrorDialog = null;
        }

        String msg = getString(R.string.information_error);
        String btn = getString(R.string.btn_confirm);

        Context context = getContext();
        if (context == null) {
            return;
        }

        mErrorDialog = new MappConfirmDialog(context, "", msg);
        mErrorDialog.setPositiveBtnOnClickListener(btn, (view) -> {
            if (mErrorDialog != null) {
                mErrorDialog.dismiss();
                mErrorDialog = null;
            }
        });
        mErrorDialog.show();
    }

    /**
     * Handles only DATA_MEMBER_REGIST. The progress indicator is hidden first, then arg1 selects
     * success (0), code 902, or the generic error dialog.
     */
    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            case MessageDefine.DATA_MEMBER_REGIST:
                dismissProgress();
                if (msg.arg1 == 0) {
                    // The photo is uploaded only after registration succeeds, using the path
                    // stored by the picker.
                    if (m_PicturePath != null && !m_PicturePath.isEmpty()) {
                        MappAPI.UpdatePicture(m_PicturePath);
                    }

                    if (mUserGift) {
                        showUserGift();
                    } else {
                        initHome();
                    }
                } else if (msg.arg1 == 902) {
                    // Code 902 gets its own message; any other non-zero code goes to
                    // showErrorDialog with the whole message.
                    ErrorDialog();
                } else {
                    showErrorDialog(msg);
                }
                break;
        }
    }

    /**
     * Asks the system for an openable JPEG; the result arrives in the launcher registered in
     * onCreate.
     */
    private void getImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(IMAGE_TYPE);
        mGetImage.launch(intent);
    }

}
