/*
 * Shows the member's profile as an editable form, checks it and sends changes through MappAPI; the
 * replies arrive later in baseHandleMessage. onCreateView builds the pick lists in initData and
 * wires each field. It then fills the form from the static RegistData snapshot, if one exists, or
 * else from the cached or newly requested ME_PROFILE through updateData. Pick-list choices are
 * kept as list positions, which the submit handler turns back into values. isSetInitialText stays
 * true while code fills fields, so the text watchers ignore that filling. m_api_count counts
 * requests still waiting for a reply, so the progress indicator closes only after the last one.
 */
package com.sybenix.momapp.ui.itemmember;

import android.app.Activity;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.fcm.FirebaseService;
import com.sybenix.momapp.ap.login.LogoItem;
import com.sybenix.momapp.data.model.CITY_DATA;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.ME_PROFILE;
import com.sybenix.momapp.data.model.REGIST_DATA;
import com.sybenix.momapp.data.model.REQUEST_MODIFY_PROFILE_DATA;
import com.sybenix.momapp.data.model.SIZE_LIST_DATA;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.BirthdayDialog;
import com.sybenix.momapp.ui.common.ExerciseBrandData;
import com.sybenix.momapp.ui.common.InputCapLowerToUpper;
import com.sybenix.momapp.ui.common.MappConfirmDialog;
import com.sybenix.momapp.ui.common.MappDialog;
import com.sybenix.momapp.ui.common.MappListViewDialog;
import com.sybenix.momapp.ui.common.MappListViewTwoDialog;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.common.MappMultiAdDialog;
import com.sybenix.momapp.ui.common.SpinnerButton;
import com.sybenix.momapp.ui.common.UtilTools;
import com.sybenix.momapp.utils.RegularExpressions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

// 會員/會員資料
public class ItemMemberInformationFragment extends BaseFragment implements MenuProvider {
    /**
     * Registered in onCreate. getImage launches it with a picker intent, and the chosen image
     * arrives in the callback set up there.
     */
    private ActivityResultLauncher<Intent> mGetImage = null;
    /**
     * Path of the JPEG waiting to be uploaded. A non-empty value means a new picture was picked.
     * The submit handler passes it to MappAPI.UpdatePicture, and the DATA_ME_UPDATE_PICTURE reply
     * deletes the file and sets this back to null.
     */
    private String m_picturePath = null;
    /**
     * Number of MappAPI requests started but not yet answered. Each call increments it, each reply
     * in baseHandleMessage decrements it, and the progress indicator is dismissed when it reaches
     * zero. The submit handler resets it to 0 before sending.
     */
    private int m_api_count = 0;

    /**
     * MIME type that getImage puts on the picker intent.
     */
    public static final String IMAGE_TYPE = "image/jpeg";

    /**
     * Kept so the image-result callback and updateData can find the avatar view after onCreateView
     * has returned.
     */
    private View m_rootView = null;

    private TextView mUserText = null;
    private EditText mNameText = null;
    private TextView m_phoneText = null;
    private EditText m_emailText = null;
    private EditText m_passwordText = null;
    private EditText m_addressText = null;
    private TextView mBirthdayText = null;

    /**
     * Filled by MappAPI.ReadCityTable in initData. When CityList is not empty, its indexes match
     * mCityList, so mCityPos also selects the CITY_ITEM whose Area list feeds mAreaList.
     */
    private final CITY_DATA mCityData = new CITY_DATA();

    /**
     * Option lists shown by the pick dialogs. Each m...Pos field below is an index into one of
     * these lists, with -1 meaning nothing chosen.
     */
    private final ArrayList<String> mSexList = new ArrayList<>();
    private final ArrayList<String> mCityList = new ArrayList<>();
    private final ArrayList<String> mAreaList = new ArrayList<>();
    /**
     * One entry per whole centimetre. Spec holds the whole number and List holds the digits "0" to
     * "9" for the first decimal place. mHeightPos picks the entry and mHeightPos2 picks the digit.
     */
    private final ArrayList<SIZE_LIST_DATA> mHeightList = new ArrayList<>();
    private final ArrayList<SIZE_LIST_DATA> mWeightList = new ArrayList<>();
    private final ArrayList<String> mClothesList = new ArrayList<>();
    /**
     * Exactly two entries after initData: index 0 holds US sizes and index 1 holds JP sizes, each
     * as strings in half-size steps. mShoesPos picks the unit and mShoesPos2 picks the size.
     */
    private final ArrayList<SIZE_LIST_DATA> mShoesList = new ArrayList<>();
    private final ArrayList<String> mAccountManagementList = new ArrayList<>();

    private SpinnerButton mSex = null;
    private SpinnerButton mCity = null;
    private SpinnerButton mArea = null;
    private SpinnerButton mHeight = null;
    private SpinnerButton mWeight = null;
    private SpinnerButton mExercise = null;
    private SpinnerButton mBrand = null;
    private SpinnerButton mClothes = null;
    private SpinnerButton mShoes = null;
    private EditText mCarrierBarcodeText = null;


    /**
     * Positions into the lists above, -1 when unset. The ...Pos2 fields index the inner List of
     * the entry chosen by the matching first-level position.
     */
    private int mSexPos = -1;
    private int mCityPos = -1;
    private int mAreaPos = -1;
    private int mHeightPos = -1;
    private int mHeightPos2 = -1;
    private int mWeightPos = -1;
    private int mWeightPos2 = -1;
    private int mClothesPos = -1;
    /**
     * Starts at 0 rather than -1 because the submit handler always reads mShoesList.get(mShoesPos)
     * to find the shoe unit, even when no size was chosen.
     */
    private int mShoesPos = 0;
    private int mShoesPos2 = -1;
    private int mAccountManagementPos = -1;
    /**
     * Default dialog positions, used when height or weight is still unset. initData sets them to
     * the indexes of 170 and 160 cm (80 and 70) and of 60 and 45 kg (49 and 34). The height and
     * weight dialogs use the second value of each pair when mSexPos is 1.
     */
    private int mTmpHeightPos1 = -1;
    private int mTmpHeightPos2 = -1;
    private int mTmpWeightPos1 = -1;
    private int mTmpWeightPos2 = -1;
    /**
     * Only copied to and from RegistData; nothing in this class reads it otherwise.
     */
    private boolean mAgreeRM = false;
    /**
     * Comma-joined names of the chosen exercise items and brands. An empty string means none are
     * chosen, which keeps m_fillAll false on submit.
     */
    private String mExerciseData = "";
    private String mBrandData = "";
    /**
     * Set by initExercise and initBrand just before leaving for the selection screen. While they
     * still hold "無資料", nothing has been recorded. Otherwise onCreateView compares them with the
     * current selection and enables the submit button when it changed.
     */
    private String mExerciseData_old = "無資料";
    private String mBrandData_old = "無資料";
    /**
     * URL of the picture currently on the server, taken from the profile. It is copied into
     * RegistData so the avatar can be shown again when the form is rebuilt from the snapshot.
     */
    private String mPicture = "";

    private BirthdayDialog mBirthdayDialog = null;

    /**
     * Mirrors whether mMemberBtn is enabled. Only EnableButton and DisableButton change it, and
     * checkData reads it to avoid redundant toggles.
     */
    private boolean mBtnOn = false;
    private TextView mMemberBtn = null;

    /**
     * Copied from profile.CouponSend. When true, an incomplete submit is sent without the "fill in
     * details" prompt, and no gift dialog follows a successful save.
     */
    private boolean mUserGift = false;
    private MappConfirmDialog mErrorDialog = null;
    private MappConfirmDialog mUserGiftDialog = null;
    private MappDialog mNoUserGiftDialog = null;
    /**
     * The request built by the last incomplete submit. It is kept so the "later" button in
     * showUserNoGift can send it.
     */
    private REQUEST_MODIFY_PROFILE_DATA Regist;
    /**
     * Name sent in the last submit. After a successful save, it is written into every cached
     * member card so they show the new name.
     */
    private String mUserName;
    /**
     * True when height, weight, clothes, shoes, exercise and brand were all filled at submit time.
     * After a successful save it decides whether the gift dialog is shown.
     */
    private boolean m_fillAll = false;

    /**
     * Starts true so that filling fields in onCreateView and updateData does not count as an edit:
     * every watcher and dialog callback checks it before calling checkData or EnableButton.
     * onCreateView and updateData clear it when they finish.
     */
    private boolean isSetInitialText = true;

    /**
     * Static, so it outlives this fragment instance. initRegistData fills it before leaving for
     * another screen, onCreateView restores the form from it, and onDestroy clears it.
     */
    public static REGIST_DATA RegistData = null;

    /**
     * Registers the image picker launcher. Activity-result registration has to happen before the
     * fragment is started, which is why it is here and not in getImage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGetImage = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only RESULT_OK is handled. A cancelled pick leaves the avatar and m_picturePath as
            // they were.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data == null) return;

                try {
                    Uri img = data.getData();
                    // Decodes the full-size image through the content resolver. The same bitmap is
                    // used both for the on-screen copy and for the upload file.
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), img);

                    // The processed bitmap is only displayed. The file written for upload comes
                    // from the original bmp, scaled separately below.
                    Bitmap processed = UtilTools.processImage(bmp);

                    ImageView imgView = m_rootView.findViewById(R.id.member_info_user_image);
                    imgView.setImageBitmap(processed);

                    // On API 29 and later, the upload copy is written to a fixed file name in the
                    // app's external pictures folder, so each new pick overwrites the last one.
                    // Older versions get a file path through UtilTools.getImageUri and
                    // getRealPathFromURI instead.
                    if (Build.VERSION.SDK_INT >= 29) {
                        String dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
                        File file = new File(dir, "my_mapp_temp.jpg");
                        if (!file.exists()) {
                            file.createNewFile();
                        }

                        try {
                            OutputStream os = new FileOutputStream(file);
                            // Scales with UtilTools.scaleImage(bmp, 500) before compressing, and
                            // writes JPEG at quality 100.
                            UtilTools.scaleImage(bmp, 500).compress(Bitmap.CompressFormat.JPEG, 100, os);
                            os.close();
                            m_picturePath = file.getPath();
                        } catch (Exception e) {
                            MappLog.debug(e);
                            m_picturePath = null;
                        }
                    } else {
                        Uri uri = UtilTools.getImageUri(requireContext(), bmp);
                        m_picturePath = new File(UtilTools.getRealPathFromURI(requireContext(), uri)).getPath();
                    }

                    // A new picture counts as an edit and enables the submit button, but not while
                    // the form is still being filled by code.
                    if (m_picturePath != null && !m_picturePath.isEmpty()) {
                        if (!isSetInitialText) EnableButton();
                    }
                } catch (Exception e) {
                    // Any failure while decoding or saving the picked image is logged and shown to
                    // the user as a toast with the exception message.
                    MappLog.debug(e);
                    showToast(e.getMessage());
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hands this fragment to MappAPI before any request below is sent. The replies are handled
        // in baseHandleMessage.
        MappAPI.MessageCallback(this);

        View rootView = inflater.inflate(R.layout.fragment_member_information, container, false);
        m_rootView = rootView;

        // Must run before the prefill below, because the positions restored from RegistData, and
        // the matching in updateData, index into the lists it builds.
        initData();

        mUserText = rootView.findViewById(R.id.member_info_user);

        ImageView imgView = rootView.findViewById(R.id.member_info_user_image);
        // Both the avatar and the edit icon open the same image picker.
        imgView.setOnClickListener(view -> getImage());

        ImageView editView = rootView.findViewById(R.id.member_info_edit_image);
        editView.setOnClickListener(view -> getImage());

        mNameText = rootView.findViewById(R.id.member_info_user_name_text);
        mNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = mNameText.getText().toString();
                if (RegularExpressions.isUserName(text)) {
                    MappLog.d("Member", "[NameText afterTextChanged]");

                    if (!isSetInitialText) {
                        if (RegistData != null && !editable.toString().equals(RegistData.Name)) {
                            checkData();
                        }
                    }
                } else {
                    // drop trailing characters until the name is valid again
                    do text = text.substring(0, text.length() - 1);
                    while (!RegularExpressions.isUserName(text));

                    mNameText.setText(text);
                    mNameText.setSelection(text.length());
                }
            }
        });

        m_phoneText = rootView.findViewById(R.id.member_info_phone_text);
        // The phone number is display-only. It is set only from RegistData or from the profile.
        m_phoneText.setText("");

        m_emailText = rootView.findViewById(R.id.member_info_user_email_text);
        m_emailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                MappLog.d("Member", "[beforeTextChanged]");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MappLog.d("Member", "[onTextChanged]");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                MappLog.d("Member", "[emailText afterTextChanged]");
                if (!isSetInitialText) {
                    if (RegistData != null && !editable.toString().equals(RegistData.Email)) {
                        checkData();
                    }
                }
            }
        });

        m_passwordText = rootView.findViewById(R.id.member_info_password_text);
        // The password is shown but cannot be edited here. Changes go through the change-password
        // screen opened by the negative button.
        m_passwordText.setEnabled(false);

        mBirthdayText = rootView.findViewById(R.id.member_info_birthday_btn);
        mBirthdayText.setOnClickListener(view -> initBirthday());

        m_addressText = rootView.findViewById(R.id.member_info_address_text);
        m_addressText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                MappLog.d("Member", "[addressText afterTextChanged]");
                if (!isSetInitialText) {
                    if (RegistData != null && !editable.toString().equals(RegistData.Address)) {
                        EnableButton();
                    }
                }
            }
        });

        TextView btn = rootView.findViewById(R.id.dlgNegativeBtn);
        // Saves the form into RegistData first, so it can be restored after returning from the
        // change-password screen.
        btn.setOnClickListener(view -> {
            initRegistData();
            initChangePasswordBtn();
        });

        mSex = rootView.findViewById(R.id.member_info_sex_btn);
        mSex.setOnClickListener(v -> showSexDialog());

        mCity = rootView.findViewById(R.id.member_info_city_btn);
        mCity.setOnClickListener(v -> showCityDialog());

        mArea = rootView.findViewById(R.id.member_info_area_btn);
        mArea.setOnClickListener(v -> showAreaDialog());

        mHeight = rootView.findViewById(R.id.member_info_height_btn);
        mHeight.setOnClickListener(v -> showHeightDialog());

        mWeight = rootView.findViewById(R.id.member_info_weight_btn);
        mWeight.setOnClickListener(v -> showWeightDialog());

        mExercise = rootView.findViewById(R.id.member_info_exercise_btn);
        mExercise.setOnClickListener(v -> {
            // Snapshot first, because the exercise screen replaces this one and onCreateView
            // rebuilds the form from RegistData on return.
            initRegistData();
            initExercise();
        });

        // mExerciseData was just rebuilt in initData from the flagged items in ExerciseBrandData,
        // so a selection made on the exercise screen shows here on return.
        if (!mExerciseData.isEmpty()) {
            mExercise.setText(mExerciseData);
        }

        mBrand = rootView.findViewById(R.id.member_info_brand_btn);
        mBrand.setOnClickListener(v -> {
            initRegistData();
            initBrand();
        });

        if (!mBrandData.isEmpty()) {
            mBrand.setText(mBrandData);
        }

        mClothes = rootView.findViewById(R.id.member_info_clothes_size_btn);
        mClothes.setOnClickListener(v -> showClothesDialog());

        mShoes = rootView.findViewById(R.id.member_info_shoes_size_btn);
        mShoes.setOnClickListener(v -> showShoesDialog());

        mCarrierBarcodeText = rootView.findViewById(R.id.member_info_carrier_barcode_text);
        // InputCapLowerToUpper only changes how the text is displayed. For that reason the watcher
        // below and the submit handler both call toUpperCase before comparing or sending.
        mCarrierBarcodeText.setTransformationMethod(new InputCapLowerToUpper());
        mCarrierBarcodeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                MappLog.d("Member", "[addressText afterTextChanged]");
                if (!isSetInitialText) {
                    // Compares against RegistData.CarrierBarcode, which updateData sets from the
                    // profile. The button is enabled only for a real change.
                    if (RegistData != null && !editable.toString().toUpperCase().equals(RegistData.CarrierBarcode)) {
                        EnableButton();
                    }
                }
            }
        });

        ConstraintLayout layout = rootView.findViewById(R.id.member_info_btn_layout);
        mMemberBtn = layout.findViewById(R.id.member_info_btn);
        // Submit handler. It reads every field, requires name, email, password, birthday, sex,
        // city and area, then checks the email format and, if given, the carrier barcode format.
        // It builds the modify request, then either sends it or first asks about the registration
        // gift.
        mMemberBtn.setOnClickListener(v -> {
            m_api_count = 0;

            String name = mNameText.getText().toString();
            String email = m_emailText.getText().toString().trim();
            // Writes the trimmed email back so the field shows exactly what is sent. This fires
            // the email watcher once more.
            m_emailText.setText(email);

            String password = m_passwordText.getText().toString();
            String birthday = mBirthdayText.getText().toString();

            // When no birthday is set, the field shows the hint string, which must count as empty.
            if (birthday.equals(getString(R.string.birthday_hint))) {
                birthday = "";
            }

            String sex = mSexPos > -1 ? mSexList.get(mSexPos) : "";
            String city = mCityPos > -1 ? mCityList.get(mCityPos) : "";
            String area = mAreaPos > -1 ? mAreaList.get(mAreaPos) : "";
            String address = m_addressText.getText().toString();

            // Rebuilds the height from the two positions. For example, mHeightPos 80 (Spec "170")
            // and mHeightPos2 5 give "170.5公分". Removing the two-character unit leaves "170.5",
            // which parses to 170.5. With no decimal chosen, the text is "170.0". An unset height
            // stays 0.
            double height = 0;
            if (mHeightPos > -1) {
                SIZE_LIST_DATA ld = mHeightList.get(mHeightPos);
                String heightText;
                if (mHeightPos2 > -1) {
                    heightText = ld.Spec + "." + ld.List.get(mHeightPos2) + "公分";
                } else {
                    heightText = ld.Spec + ".0公分";
                }
                heightText = heightText.substring(0, heightText.length() - 2);
                height = Double.parseDouble(heightText);
            }

            // Same rebuild as height. For example, mWeightPos 49 (Spec "60") with no decimal gives
            // "60.0公斤", then "60.0", then 60.0.
            double weight = 0;
            if (mWeightPos > -1) {
                SIZE_LIST_DATA ld = mWeightList.get(mWeightPos);
                String weightText;
                if (mWeightPos2 > -1) {
                    weightText = ld.Spec + "." + ld.List.get(mWeightPos2) + "公斤";
                } else {
                    weightText = ld.Spec + ".0公斤";
                }
                weightText = weightText.substring(0, weightText.length() - 2);
                weight = Double.parseDouble(weightText);
            }

            String clothes = mClothesPos > -1 ? mClothesList.get(mClothesPos) : "";

            // The unit comes from mShoesPos alone: 0 gives "美規" and anything else "日規". The size
            // is the inner string, so mShoesPos2 3 in the US list gives "6.5".
            SIZE_LIST_DATA ld = mShoesList.get(mShoesPos);
            String shoesType = (mShoesPos == 0) ? "美規" : "日規";
            String shoes = mShoesPos2 > -1 ? ld.List.get(mShoesPos2) : "";
            String carrierBarcode = mCarrierBarcodeText.getText().toString().toUpperCase();

            if (!name.isEmpty() && !email.isEmpty() && !password.isEmpty() && !birthday.isEmpty()
                    && !sex.isEmpty() && !city.isEmpty() && !area.isEmpty()) {
                if (RegularExpressions.isCheckEmail(email)) {
                    if (!carrierBarcode.isEmpty() && !RegularExpressions.isCheckCarrierBarcode(carrierBarcode)) {
                        showDialog("", getString(R.string.carrier_barcode_error));
                    } else {
                        // Decides whether the profile is complete enough for the registration
                        // gift. Height and weight are 0 when unset.
                        m_fillAll = height > 0 && weight > 0 && !clothes.isEmpty() && !shoes.isEmpty() && !mExerciseData.isEmpty() && !mBrandData.isEmpty();

                        REQUEST_MODIFY_PROFILE_DATA data = new REQUEST_MODIFY_PROFILE_DATA();
                        data.UserName = name;
                        mUserName = name;
                        data.Account = email;
                        // Only "男" maps to "M". sex is known to be non-empty here, so any other
                        // value is the second list entry and maps to "F".
                        data.Gender = sex.equals("男") ? "M" : "F";
                        data.City = city;
                        data.Area = area;
                        data.Address = address;
                        data.Unit = "M";
                        data.Height = height;
                        data.Weight = weight;
                        data.FavoriteSports = mExerciseData;
                        data.FavoriteBrands = mBrandData;
                        data.ClothingSize = clothes;
                        // FootwearSize is set only when a size was chosen. Otherwise the request
                        // keeps its own default.
                        if (shoes != null && !shoes.isEmpty()) {
                            data.FootwearSize = Double.parseDouble(shoes);
                        }
                        data.FootwearUnit = shoesType;
                        data.MobileBarcode = carrierBarcode;

                        // Complete profile: the pending picture is uploaded first, if there is
                        // one, and then the profile is sent. Each request adds to m_api_count so
                        // the progress indicator waits for both replies.
                        if (m_fillAll) {
                            if (m_picturePath != null && !m_picturePath.isEmpty()) {
                                showProgress();
                                MappAPI.UpdatePicture(m_picturePath);
                                m_api_count++;
                            }

                            showProgress();
                            MappAPI.ModifyProfile(data);
                            m_api_count++;
                        } else {
                            // Incomplete profile: the request is kept in Regist. If the gift has
                            // not been sent yet, the user is asked whether to fill in the rest;
                            // otherwise it is sent right away.
                            Regist = data;
                            if (!mUserGift) {
                                showUserNoGift();
                            } else {
                                if (m_picturePath != null && !m_picturePath.isEmpty()) {
                                    showProgress();
                                    MappAPI.UpdatePicture(m_picturePath);
                                    m_api_count++;
                                }

                                showProgress();
                                MappAPI.ModifyProfile(data);
                                m_api_count++;

                            }
                        }
                    }
                } else {
                    showDialog("", getString(R.string.email_error));
                }
            } else {
                showDialog("", getString(R.string.register_error));
            }
        });

        ME_PROFILE profile;
        // Prefill. A snapshot left from before a navigation takes priority over server data, so
        // unsaved edits survive the round trip.
        if (RegistData != null) {
            if (!RegistData.Picture.isEmpty()) {
                imgView = m_rootView.findViewById(R.id.member_info_user_image);
                Context ctx = getContext();
                if (ctx != null) {
                    // Both caches are skipped, so each load fetches the picture again instead of
                    // reusing a stored copy. The result is cropped to a circle, with ic_accountbg
                    // shown while loading and on error.
                    Glide.with(ctx)
                            .load(RegistData.Picture)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .apply(new RequestOptions().transform(new CircleCrop()))
                            .placeholder(R.drawable.ic_accountbg)
                            .error(R.drawable.ic_accountbg)
                            .into(imgView);
                }
            }

            // Restores the enabled state of the submit button saved by initRegistData.
            if (RegistData.EnableButton) {
                EnableButton();
            }

            if (!RegistData.Name.isEmpty()) {
                mNameText.setText(RegistData.Name);
                mUserText.setText(RegistData.Name);
            }

            if (!RegistData.Phone.isEmpty()) {
                m_phoneText.setText(RegistData.Phone);
            }

            if (!RegistData.Email.isEmpty()) {
                m_emailText.setText(RegistData.Email);
            }

            if (!RegistData.Password.isEmpty()) {
                m_passwordText.setText(RegistData.Password);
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
                m_addressText.setText(RegistData.Address);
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

            // If initExercise recorded the previous selection, and the selection rebuilt in
            // initData now differs, the user changed it on the exercise screen, so the button is
            // enabled.
            if (mExerciseData != null && mExerciseData_old != null && !mExerciseData_old.equals("無資料")) {
                if (!mExerciseData_old.equals(mExerciseData)) {
                    EnableButton();
                }
            }

            if (mBrandData != null && mBrandData_old != null && !mBrandData_old.equals("無資料")) {
                if (!mBrandData_old.equals(mBrandData)) {
                    EnableButton();
                }
            }

            // Positions are restored after the labels so that submit reads the same values the
            // labels show.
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
        } else {
            // Server path. A cached profile whose MobileBarcode differs from the one in DATA_INFO
            // is dropped and fetched again. The DATA_ME_PROFILE reply then calls updateData.
            DATA_INFO dataInfo = MappAPI.getDataInfo();
            if (dataInfo != null) {
                String barcode = dataInfo.MobileBarcode;
                if (memberGlobal.meProfile != null && !barcode.equals(memberGlobal.meProfile.MobileBarcode)) {
                    memberGlobal.meProfile = null;
                }

                profile = memberGlobal.meProfile;
                if (profile != null) {
                    updateData(profile);
                } else {
                    showProgress();
                    MappAPI.RequestProfile();
                    m_api_count++;
                }
            }
        }

        // From here on, watchers and dialog callbacks treat changes as user edits.
        isSetInitialText = false;
        return rootView;
    }

    /**
     * Shown after a successful save of a complete profile when the gift had not been sent yet.
     * Confirming clears the cached cards, coupons and versionLatest in memberGlobal, then
     * navigates back. Any earlier instance of the dialog is dismissed first.
     */
    private void showUserGift() {
        if (mUserGiftDialog != null) {
            mUserGiftDialog.dismiss();
            mUserGiftDialog = null;
        }

        try {
            mUserGiftDialog = new MappConfirmDialog(requireContext(), "會員註冊禮", "感謝您完成註冊，註冊禮已存入您的會員卡中，謝謝。");
            mUserGiftDialog.setPositiveBtnOnClickListener("", view -> {
                memberGlobal.meCards = null;
                memberGlobal.meCoupons = null;
                memberGlobal.versionLatest = null;

                getNavController().navigate(R.id.action_item_member_information_back);

                if (mUserGiftDialog != null) {
                    mUserGiftDialog.dismiss();
                    mUserGiftDialog = null;
                }
            });
            mUserGiftDialog.show();
        } catch (Exception e) {
            MappLog.debug(e);
        }
    }

    /**
     * Shown when an incomplete profile is submitted before the gift was sent. "下次再說" sends the
     * stored Regist request, uploading any pending picture first. "填寫資料" only closes the dialog,
     * so the user can go on filling the form.
     */
    private void showUserNoGift() {
        if (mNoUserGiftDialog != null) {
            mNoUserGiftDialog.dismiss();
            mNoUserGiftDialog = null;
        }

        try {
            mNoUserGiftDialog = new MappDialog(requireContext(), "填寫詳細資料", "填寫完整資料立即獲得註冊禮");
            mNoUserGiftDialog.setPositiveBtnOnClickListener("下次再說", view -> {
                if (m_picturePath != null && !m_picturePath.isEmpty()) {
                    showProgress();
                    MappAPI.UpdatePicture(m_picturePath);
                    m_api_count++;
                }

                showProgress();
                MappAPI.ModifyProfile(Regist);
                m_api_count++;

                if (mNoUserGiftDialog != null) {
                    mNoUserGiftDialog.dismiss();
                    mNoUserGiftDialog = null;
                }
            });
            mNoUserGiftDialog.setNegativeBtnOnClickListener("填寫資料", view -> {
                if (mNoUserGiftDialog != null) {
                    mNoUserGiftDialog.dismiss();
                    mNoUserGiftDialog = null;
                }
            });
            mNoUserGiftDialog.show();
        } catch (Exception e) {
            MappLog.debug(e);
        }
    }

    /**
     * Offers the two entries from initData: index 0 logs out and index 1 opens account deletion.
     * The snapshot is saved first, so the form can be rebuilt if the user comes back.
     */
    private void showAccountManagementDialog() {
        new MappListViewDialog(getContext(), "帳號管理", mAccountManagementPos, mAccountManagementList, (title, pos, text) -> {
            if (pos > -1) {
                initRegistData();
                mAccountManagementPos = pos;
                AccountManagement(mAccountManagementPos);
            }
        }).show();
    }

    /**
     * Copies the current form into the static snapshot, creating it if needed. Positions and
     * free-text fields are always copied. Pick-list labels are copied only when their position is
     * set, so an unset choice keeps whatever label the snapshot already held. Shoes are keyed on
     * mShoesPos2 because mShoesPos always has a value.
     */
    private void initRegistData() {
        if (RegistData == null) {
            RegistData = new REGIST_DATA();
        }

        RegistData.EnableButton = mBtnOn;
        RegistData.Picture = mPicture;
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
        RegistData.Phone = m_phoneText.getText().toString();
        RegistData.Email = m_emailText.getText().toString();
        RegistData.Password = m_passwordText.getText().toString();
        RegistData.Birthday = mBirthdayText.getText().toString();

        // Stores the birthday hint as an empty string, so onCreateView restores no birthday
        // instead of putting the hint text back.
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

        RegistData.Address = m_addressText.getText().toString();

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
    }

    /**
     * Position 0 logs out. It clears the cancelled coupon IDs, memberGlobal, the API session,
     * stored ads, the multi-ad dialog state and the notification data, then navigates to the info
     * screen. Any other position opens the account-cancel screen. The parameter hides the field of
     * the same name.
     */
    private void AccountManagement(int mAccountManagementPos) {
        if (mAccountManagementPos == 0) {
            Context ctx = getContext();
            if (ctx == null) return;

            UtilMemTools.cleanCancelCouponID(ctx);

            memberGlobal.clear();
            MappAPI.Logout();
            MappAPI.ClearAds(ctx);
            MappMultiAdDialog.reset(ctx);
            try {
                FirebaseService.clearNotificationData(requireContext());
            } catch (Exception e) {
                MappLog.debug(e);
            }
            getNavController().navigate(R.id.action_global_to_navi_item_info);
        } else {
            getNavController().navigate(R.id.action_item_member_information_to_account_cancel);
        }
    }

    /**
     * Creates the dialog only when none is open. Its positive button dismisses it and sets the
     * field to null, so the next tap builds a new one.
     */
    private void initBirthday() {
        if (mBirthdayDialog == null) {
            mBirthdayDialog = new BirthdayDialog(getContext());
        }

        mBirthdayDialog.setPositiveBtnOnClickListener(v -> {
            if (mBirthdayDialog != null) {
                mBirthdayDialog.dismiss();
                mBirthdayDialog = null;
            }
        });
        mBirthdayDialog.show();

        initDial();
    }

    /**
     * Wires the dialog's second button to call OpenPhone with a fixed number, then close the
     * dialog the same way the positive button does.
     */
    private void initDial() {
        mBirthdayDialog.setOnBtnClickListener(() -> {
            OpenPhone("0200000000");

            if (mBirthdayDialog != null) {
                mBirthdayDialog.dismiss();
                mBirthdayDialog = null;
            }
        });
    }

    private void initChangePasswordBtn() {
        getNavController().navigate(R.id.action_item_member_information_to_change_password);
    }

    /**
     * Builds every pick list. With an empty city table, city and area fall back to one entry each.
     * Otherwise the areas are filled only for a valid mCityPos, which is still -1 on first use;
     * the city dialog or iniArea fills them later. Height spans 90 to 250 cm (161 entries, index =
     * cm − 90). Weight spans 11 to 300 kg (290 entries, index = kg − 11).
     */
    private void initData() {
        MappAPI.ReadCityTable(mCityData);

        mSexList.clear();
        mSexList.add("男");
        mSexList.add("女");

        mCityList.clear();
        if (!mCityData.CityList.isEmpty()) {
            for (int i = 0; i < mCityData.CityList.size(); i++) {
                mCityList.add(mCityData.CityList.get(i).City);
            }
        } else {
            mCityList.add("新北市");
        }

        mAreaList.clear();
        if (!mCityData.CityList.isEmpty()) {
            if (mCityPos < mCityData.CityList.size()) {
                if (mCityPos > -1) {
                    CITY_DATA.CITY_ITEM item = mCityData.CityList.get(mCityPos);
                    for (int i = 0; i < item.Area.size(); i++) {
                        mAreaList.add(item.Area.get(i));
                    }
                }
            }
        } else {
            mAreaList.add("汐止區");
        }

        mHeightList.clear();
        for (int i = 90; i < 251; i++) {
            if (i == 170) {
                mTmpHeightPos1 = i - 90;
            } else if (i == 160) {
                mTmpHeightPos2 = i - 90;
            }

            SIZE_LIST_DATA data = new SIZE_LIST_DATA();
            data.Spec = "" + i;
            for (int j = 0; j < 10; j++) {
                String str = "" + j;
                data.List.add(str);
            }
            mHeightList.add(data);
        }

        mWeightList.clear();
        for (int i = 11; i < 301; i++) {
            if (i == 60) {
                mTmpWeightPos1 = i - 11;
            } else if (i == 45) {
                mTmpWeightPos2 = i - 11;
            }

            SIZE_LIST_DATA data = new SIZE_LIST_DATA();
            data.Spec = "" + i;
            for (int j = 0; j < 10; j++) {
                String str = "" + j;
                data.List.add(str);
            }
            mWeightList.add(data);
        }

        mClothesList.clear();
        mClothesList.add("XS");
        mClothesList.add("S");
        mClothesList.add("M");
        mClothesList.add("L");
        mClothesList.add("XL");
        mClothesList.add("2XL");
        mClothesList.add("3XL");

        mShoesList.clear();
        // US sizes run from 5.0 to 12.5 in half steps, plus 13.0, giving 17 entries. JP sizes run
        // from 23.0 to 30.5, plus 31.0, also 17. The order matters: index 0 must be the US list to
        // match the submit handler and updateData.
        SIZE_LIST_DATA data = new SIZE_LIST_DATA();
        data.Spec = "美規";
        for (int i = 5; i < 13; i++) {
            String str1 = i + ".0";
            String str2 = i + ".5";
            data.List.add(str1);
            data.List.add(str2);
        }
        data.List.add("13.0");
        mShoesList.add(data);

        data = new SIZE_LIST_DATA();
        data.Spec = "日規";
        for (int i = 23; i < 31; i++) {
            String str1 = i + ".0";
            String str2 = i + ".5";
            data.List.add(str1);
            data.List.add(str2);
        }
        data.List.add("31.0");
        mShoesList.add(data);

        List<LogoItem> exerciseList = ExerciseBrandData.getExerciseList();
        if (exerciseList != null) {
            // Joins the names of the flagged exercise items with commas; the same format is sent
            // as FavoriteSports. The list is read again on every onCreateView, which picks up
            // choices made on the exercise screen.
            mExerciseData = exerciseList.stream().filter(LogoItem::getOnFlag).map(LogoItem::getName).collect(Collectors.joining(","));
        }

        List<LogoItem> brandList = ExerciseBrandData.getBrandList();
        if (brandList != null) {
            mBrandData = brandList.stream().filter(LogoItem::getOnFlag).map(LogoItem::getName).collect(Collectors.joining(","));
        }

        mAccountManagementList.clear();
        mAccountManagementList.add("帳號登出");
        mAccountManagementList.add("刪除帳號與個人資料");
        // Preselects logout in the account dialog.
        mAccountManagementPos = 0;
    }

    /**
     * Opens a picker for openable JPEG content. The result goes to the callback registered in
     * onCreate.
     */
    private void getImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(IMAGE_TYPE);
        mGetImage.launch(intent);
    }

    @Override
    public void onDestroy() {
        // Clears the static snapshot, so a new instance of this screen loads from the server
        // instead of restoring old edits.
        if (RegistData != null) {
            RegistData.clear();
            RegistData = null;
        }

        dismissProgress();
        super.onDestroy();
    }

    /**
     * Fills both the form and the RegistData snapshot from a server profile. isSetInitialText is
     * raised while doing so, so the watchers do not enable the submit button. Text values are
     * matched against the pick lists to recover positions. A value with no match leaves that
     * field's position and label unchanged.
     */
    private void updateData(ME_PROFILE profile) {
        if (profile == null) return;

        if (RegistData == null) {
            RegistData = new REGIST_DATA();
        }

        mUserGift = profile.CouponSend;
        isSetInitialText = true;

        if (!profile.UserName.isEmpty()) {
            // Also publishes the user name as memberGlobal.ACCOUNT.
            memberGlobal.ACCOUNT = RegistData.Name = profile.UserName;
            mNameText.setText(profile.UserName);
            mUserText.setText(profile.UserName);
        }

        if (!profile.Phone.isEmpty()) {
            RegistData.Phone = profile.Phone;
            m_phoneText.setText(profile.Phone);
        }

        if (!profile.Account.isEmpty()) {
            RegistData.Email = profile.Account;
            m_emailText.setText(profile.Account);
        }

        if (!profile.Birthday.isEmpty()) {
            RegistData.Birthday = profile.Birthday;
            mBirthdayText.setText(profile.Birthday);
        }

        // "M" and "F" map to list positions 0 and 1. Any other gender clears the choice to -1.
        if (profile.Gender.equals("M")) {
            mSexPos = RegistData.SexPos = 0;
            RegistData.Sex = "男";
        } else if (profile.Gender.equals("F")) {
            mSexPos = RegistData.SexPos = 1;
            RegistData.Sex = "女";
        } else {
            mSexPos = RegistData.SexPos = -1;
            RegistData.Sex = "";
        }

        if (!RegistData.Sex.isEmpty()) {
            mSex.setText(RegistData.Sex);
        }

        if (!profile.City.isEmpty()) {
            for (int i = 0; i < mCityList.size(); i++) {
                if (mCityList.get(i).equals(profile.City)) {
                    mCityPos = RegistData.CityPos = i;
                    RegistData.City = profile.City;
                    mCity.setText(profile.City);
                    break;
                }
            }
        }

        // The area list has to be rebuilt for the matched city before the profile's area can be
        // looked up in it.
        if (mCityPos != -1) {
            iniArea();
        }

        if (!profile.Area.isEmpty()) {
            for (int i = 0; i < mAreaList.size(); i++) {
                if (mAreaList.get(i).equals(profile.Area)) {
                    mAreaPos = RegistData.AreaPos = i;
                    RegistData.Area = profile.Area;
                    mArea.setText(profile.Area);
                    break;
                }
            }
        }

        if (!profile.Address.isEmpty()) {
            RegistData.Address = profile.Address;
            m_addressText.setText(profile.Address);
        }

        // Splits the decimal text of the height to find both positions. For example, 170.5 becomes
        // "170.5", split into "170" and "5", which gives index 80 and digit 5. A whole 170.0 gives
        // "0". A value with two or more decimals, or outside 90–250, finds no match, and the label
        // stays unset.
        if (profile.Height > 0) {
            boolean find = false;
            String str = String.valueOf(profile.Height);
            String[] ary = str.split("[.]");
            for (int i = 0; i < mHeightList.size(); i++) {
                if (mHeightList.get(i).Spec.equals(ary[0])) {
                    SIZE_LIST_DATA data = mHeightList.get(i);
                    for (int j = 0; j < data.List.size(); j++) {
                        if (data.List.get(j).equals(ary[1])) {
                            mHeightPos = RegistData.HeightPos = i;
                            mHeightPos2 = RegistData.HeightPos2 = j;
                            find = true;
                            break;
                        }
                    }
                    if (find) break;
                }
            }
            if (find) {
                mHeight.setText(getString(R.string.my_height, str));
            }
        }

        // Same matching as height. For example, 60.0 gives Spec "60" and digit "0", so mWeightPos
        // is 49 and mWeightPos2 is 0.
        if (profile.Weight > 0) {
            boolean find = false;
            String str = String.valueOf(profile.Weight);
            String[] ary = str.split("[.]");
            for (int i = 0; i < mWeightList.size(); i++) {
                if (mWeightList.get(i).Spec.equals(ary[0])) {
                    SIZE_LIST_DATA data = mWeightList.get(i);
                    for (int j = 0; j < data.List.size(); j++) {
                        if (data.List.get(j).equals(ary[1])) {
                            mWeightPos = RegistData.WeightPos = i;
                            mWeightPos2 = RegistData.WeightPos2 = j;
                            find = true;
                            break;
                        }
                    }
                    if (find) break;
                }
            }
            if (find) {
                mWeight.setText(getString(R.string.my_weight, str));
            }
        }

        // With no favorites, the button shows the "請選擇" placeholder in hint colour, and
        // mExerciseData becomes empty, which keeps m_fillAll false.
        if (!profile.FavoriteSports.isEmpty()) {
            mExerciseData = profile.FavoriteSports;
            mExercise.setText(mExerciseData);
        } else {
            mExerciseData = "";
            mExercise.setText("請選擇");
            mExercise.setTextColor(getColor(R.color.searchHintText));
        }

        if (!profile.FavoriteBrands.isEmpty()) {
            mBrandData = profile.FavoriteBrands;
            mBrand.setText(mBrandData);
        } else {
            mBrandData = "";
            mBrand.setText("請選擇");
            mBrand.setTextColor(getColor(R.color.searchHintText));
        }

        if (!profile.ClothingSize.isEmpty()) {
            boolean find = false;
            int i;
            for (i = 0; i < mClothesList.size(); i++) {
                if (mClothesList.get(i).equals(profile.ClothingSize)) {
                    find = true;
                    break;
                }
            }
            if (find) {
                mClothesPos = RegistData.ClothesPos = i;
                RegistData.Clothe = profile.ClothingSize;
                mClothes.setText(profile.ClothingSize);
            }
        }

        // Accepts three spellings for each unit. "US " and "JP " must match with their trailing
        // space. An unknown unit leaves mShoesPos as it was, and the size is then searched in that
        // list.
        if (!profile.FootwearUnit.isEmpty()) {
            if (profile.FootwearUnit.equals("美規") || profile.FootwearUnit.equals("US ") || profile.FootwearUnit.equals("us")) {
                mShoesPos = RegistData.ShoesPos = 0;
            } else if (profile.FootwearUnit.equals("日規") || profile.FootwearUnit.equals("JP ") || profile.FootwearUnit.equals("jp")) {
                mShoesPos = RegistData.ShoesPos = 1;
            }

            if (profile.FootwearSize > 0) {
                boolean find = false;
                SIZE_LIST_DATA data = mShoesList.get(mShoesPos);
                for (int i = 0; i < data.List.size(); i++) {
                    // Sizes are compared as numbers. For example, 7.5 matches "7.5" at index 5 of
                    // the US list. The label uses the profile's unit text as received.
                    if (profile.FootwearSize == Double.parseDouble(data.List.get(i))) {
                        mShoesPos2 = RegistData.ShoesPos2 = i;
                        find = true;
                        break;
                    }
                }
                if (find) {
                    String str = getString(R.string.my_shoe, profile.FootwearUnit, data.List.get(mShoesPos2));
                    mShoes.setText(str);
                }
            }
        }

        if (!profile.Picture.isEmpty()) {
            // Kept in mPicture so initRegistData can carry the URL into the snapshot.
            RegistData.Picture = mPicture = profile.Picture;
            ImageView user_image = m_rootView.findViewById(R.id.member_info_user_image);
            Context ctx = getContext();
            if (ctx != null) {
                Glide.with(ctx)
                        .load(profile.Picture)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .apply(new RequestOptions().transform(new CircleCrop()))
                        .placeholder(R.drawable.ic_accountbg)
                        .error(R.drawable.ic_accountbg)
                        .into(user_image);
            }
        }

        if (profile.MobileBarcode != null) {
            mCarrierBarcodeText.setText(profile.MobileBarcode);
            // Stored in the snapshot so the barcode watcher can tell a real edit from the loaded
            // value.
            RegistData.CarrierBarcode = profile.MobileBarcode;
        }

        isSetInitialText = false;
    }

    private void showSexDialog() {
        String title = getString(R.string.dialog_sex);
        // The dialog opens on the current choice. Only a position of 0 or more is applied, and
        // checkData then re-evaluates the submit button.
        new MappListViewDialog(getContext(), title, mSexPos, mSexList, (t, pos, text) -> {
            if (pos > -1) {
                mSexPos = pos;
                mSex.setText(mSexList.get(pos));
                if (!isSetInitialText) checkData();
            }
        }).show();
    }

    private void showCityDialog() {
        String title = getString(R.string.dialog_city);
        new MappListViewDialog(getContext(), title, mCityPos, mCityList, (t, pos, text) -> {
            if (pos > -1) {
                // Choosing a different city rebuilds the area list and selects its first area, so
                // mAreaPos never points into another city's list. Choosing the same city keeps the
                // current area.
                if (mCityPos != pos) {
                    mCityPos = pos;
                    mCity.setText(mCityList.get(pos));
                    mAreaList.clear();
                    if (!mCityData.CityList.isEmpty()) {
                        if (mCityPos < mCityData.CityList.size()) {
                            CITY_DATA.CITY_ITEM item = mCityData.CityList.get(mCityPos);
                            for (int i = 0; i < item.Area.size(); i++) {
                                mAreaList.add(item.Area.get(i));
                            }
                        }
                        mAreaPos = 0;
                        mArea.setText(mAreaList.get(0));
                    } else {
                        mAreaList.add("汐止區");
                    }
                }

                if (!isSetInitialText) checkData();
            }
        }).show();
    }

    private void showAreaDialog() {
        String title = getString(R.string.dialog_area);
        new MappListViewDialog(getContext(), title, mAreaPos, mAreaList, (t, pos, text) -> {
            if (pos > -1) {
                mAreaPos = pos;
                mArea.setText(mAreaList.get(pos));
                if (!isSetInitialText) checkData();
            }
        }).show();
    }

    /**
     * Opens on the saved height. If none is saved, it opens at 160 cm when mSexPos is 1, otherwise
     * at 170 cm, with decimal 0. The dialog's text becomes the label, and submit later rebuilds
     * the number from the positions.
     */
    private void showHeightDialog() {
        int pos1, pos2;
        if (mHeightPos > -1) {
            pos1 = mHeightPos;
            pos2 = mHeightPos2;
        } else {
            pos1 = mSexPos == 1 ? mTmpHeightPos2 : mTmpHeightPos1;
            pos2 = 0;
        }

        String title = getString(R.string.dialog_height);
        MappListViewTwoDialog dialog = new MappListViewTwoDialog(getContext(), title, pos1, pos2, mHeightList, (t, pos3, pos4, text) -> {
            if (pos3 > -1) {
                mHeightPos = pos3;
                mHeightPos2 = pos4;
                mHeight.setText(text);
                if (!isSetInitialText) checkData();
            }
        });
        dialog.setDotShow(true);
        dialog.setEndText("公分");
        dialog.show();
    }

    /**
     * Same as the height dialog, but the defaults are 45 kg when mSexPos is 1 and 60 kg otherwise.
     */
    private void showWeightDialog() {
        int pos1, pos2;
        if (mWeightPos > -1) {
            pos1 = mWeightPos;
            pos2 = mWeightPos2;
        } else {
            pos1 = mSexPos == 1 ? mTmpWeightPos2 : mTmpWeightPos1;
            pos2 = 0;
        }

        String title = getString(R.string.dialog_weight);
        MappListViewTwoDialog dialog = new MappListViewTwoDialog(getContext(), title, pos1, pos2, mWeightList, (t, pos3, pos4, text) -> {
            if (pos3 > -1) {
                mWeightPos = pos3;
                mWeightPos2 = pos4;
                mWeight.setText(text);
                if (!isSetInitialText) checkData();
            }
        });
        dialog.setDotShow(true);
        dialog.setEndText("公斤");
        dialog.show();
    }

    private void showClothesDialog() {
        String title = getString(R.string.dialog_clothes);
        new MappListViewDialog(getContext(), title, mClothesPos, mClothesList, (t, pos, text) -> {
            if (pos > -1) {
                mClothesPos = pos;
                mClothes.setText(mClothesList.get(pos));
                if (!isSetInitialText) checkData();
            }
        }).show();
    }

    private void showShoesDialog() {
        String title = getString(R.string.dialog_shoes);
        // The first column picks the unit list and the second the size within it. Both positions
        // are stored, so submit reads the same unit and size.
        new MappListViewTwoDialog(getContext(), title, mShoesPos, mShoesPos2, mShoesList, (t, pos1, pos2, text) -> {
            if (pos1 > -1) {
                mShoesPos = pos1;
                mShoesPos2 = pos2;
                mShoes.setText(text);
                if (!isSetInitialText) checkData();
            }
        }).show();
    }

    /**
     * Tells the exercise screen where it was opened from, and passes the current selection if
     * there is one. That selection is recorded in mExerciseData_old, which onCreateView compares
     * against on return.
     */
    private void initExercise() {
        boolean select = !mExerciseData.isEmpty();
        Bundle args = new Bundle();
        args.putString("FORM", "MEMBER_INFORMATION");
        args.putBoolean("SELECT_DATA", select);
        if (select) {
            mExerciseData_old = mExerciseData;
            args.putString("EXERCISE_BRAND_DATA", mExerciseData_old);
        }
        getNavController().navigate(R.id.action_registerInformationFragment_to_exerciseFragment, args);
    }

    /**
     * Same as initExercise, but for brands and the brand screen.
     */
    private void initBrand() {
        boolean select = !mBrandData.isEmpty();
        Bundle args = new Bundle();
        args.putString("FORM", "MEMBER_INFORMATION");
        args.putBoolean("SELECT_DATA", select);
        if (select) {
            mBrandData_old = mBrandData;
            args.putString("EXERCISE_BRAND_DATA", mBrandData_old);
        }
        getNavController().navigate(R.id.action_registerInformationFragment_to_brandFragment, args);
    }

    /**
     * Rebuilds the area list for mCityPos in the same way as initData. It leaves the list empty
     * when the position is outside the city table.
     */
    private void iniArea() {
        mAreaList.clear();

        if (!mCityData.CityList.isEmpty()) {
            if (mCityPos < mCityData.CityList.size()) {
                if (mCityPos > -1) {
                    CITY_DATA.CITY_ITEM item = mCityData.CityList.get(mCityPos);
                    mAreaList.addAll(item.Area);
                }
            }
        } else {
            mAreaList.add("汐止區");
        }
    }

    /**
     * Enables the submit button only when name, email, sex, city and area are all set. Password
     * and birthday are checked only on submit. The button changes only when its state actually
     * differs from mBtnOn.
     */
    private void checkData() {
        String name = mNameText.getText().toString();
        String email = m_emailText.getText().toString();
        String sex = mSexPos > -1 ? mSexList.get(mSexPos) : "";
        String city = mCityPos > -1 ? mCityList.get(mCityPos) : "";
        String area = mAreaPos > -1 ? mAreaList.get(mAreaPos) : "";

        if (name.isEmpty() || email.isEmpty() || sex.isEmpty() || city.isEmpty() || area.isEmpty()) {
            if (mBtnOn) DisableButton();
        } else {
            if (!mBtnOn) EnableButton();
        }
    }

    private void EnableButton() {
        // Does nothing before onCreateView has found the button.
        if (mMemberBtn != null) {
            mMemberBtn.setBackgroundColor(getColor(R.color.enableButtonBg));
            mMemberBtn.setEnabled(true);
            mBtnOn = true;
        }
    }

    private void DisableButton() {
        if (mMemberBtn != null) {
            mMemberBtn.setBackgroundColor(getColor(R.color.disableButtonBg));
            mMemberBtn.setEnabled(false);
            mBtnOn = false;
        }
    }

    /**
     * Handles MappAPI replies; arg1 of 0 counts as success. Each reply lowers m_api_count, and the
     * progress indicator closes when it reaches zero. A profile reply caches the profile and fills
     * the form. A successful save drops the cached profile so it is fetched again, renames the
     * cached cards, then shows the gift dialog or navigates back.
     */
    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            case MessageDefine.DATA_ME_PROFILE:
                m_api_count--;
                if (m_api_count == 0) dismissProgress();

                if (msg.arg1 == 0) {
                    memberGlobal.meProfile = (ME_PROFILE) msg.obj;
                    updateData(memberGlobal.meProfile);
                } else {
                    showErrorDialog(msg);
                }
                break;
            case MessageDefine.DATA_ME_MODIFY_PROFILE:
                m_api_count--;
                if (m_api_count == 0) dismissProgress();

                if (msg.arg1 == 0) {
                    memberGlobal.meProfile = null;

                    if (mUserName != null) {
                        if (memberGlobal.meCards != null) {
                            for (int i = 0; i < memberGlobal.meCards.CardList.size(); i++) {
                                memberGlobal.meCards.CardList.get(i).UserName = mUserName;
                            }
                        }
                    }

                    if (!mUserGift) {
                        if (m_fillAll) {
                            showUserGift();
                        } else {
                            getNavController().navigate(R.id.action_item_member_information_back);
                        }
                    } else {
                        getNavController().navigate(R.id.action_item_member_information_back);
                    }
                    showToast("會員資料已變更", Toast.LENGTH_LONG);
                } else {
                    // Error code 902 gets a dedicated message dialog. Every other failure goes to
                    // showErrorDialog.
                    if (msg.arg1 == 902) {
                        ErrorDialog();
                    } else {
                        showErrorDialog(msg);
                    }
                }
                break;
            case MessageDefine.DATA_ME_UPDATE_PICTURE:
            case MessageDefine.DATA_ME_UPDATE_PICTURE2:
                m_api_count--;
                if (m_api_count == 0) dismissProgress();

                // The temporary upload file is deleted and the path cleared on failure as well as
                // success, so the next submit does not upload it again.
                new File(m_picturePath).delete();
                m_picturePath = null;

                if (msg.arg1 == 0) {
                    showToast("會員圖片已變更", Toast.LENGTH_LONG);
                } else {
                    showErrorDialog(msg);
                }
                break;
        }
    }

    /**
     * Single-button dialog showing information_error. Any earlier instance is dismissed first.
     */
    private void ErrorDialog() {
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
            mErrorDialog = null;
        }

        String text = getString(R.string.information_error);
        String str = getString(R.string.btn_confirm);

        try {
            mErrorDialog = new MappConfirmDialog(requireContext(), "", text);
            mErrorDialog.setPositiveBtnOnClickListener(str, view -> {
                if (mErrorDialog != null) {
                    mErrorDialog.dismiss();
                    mErrorDialog = null;
                }
            });
            mErrorDialog.show();
        } catch (Exception e) {
            MappLog.debug(e);
        }
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        MappLog.debug("onCreateMenu");
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        MappLog.debug("onMenuItemSelected");

        // action_back_send closes the keyboard and navigates up. action_logout opens the account
        // dialog. Any other item returns false.
        int id = menuItem.getItemId();
        if (id == R.id.action_back_send) {
            closeKeyboard();
            getMainActivity().getNavController().navigateUp();
            return true;
        } else if (id == R.id.action_logout) {
            closeKeyboard();
            showAccountManagementDialog();
            return true;
        }

        return false;
    }
}
