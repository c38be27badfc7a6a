/*
 * Holds the member profile, built from one JSON response. Scalar fields come from the nested
 * "profile" object. Equipment is read from inside "profile", while bookmarks, goal, reminder,
 * device settings and the city list are read from top-level keys. Each of these goes to a
 * sub-object created once in the constructor, which fills itself through its own setJsonToData.
 * Sections are processed in a fixed order inside one try block, so a JSON error in any section
 * skips every section after it.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ME_PROFILE extends DecBaseData
{
    /* Public Variable */
    public String           UserName;

    public String           Phone;
    public String           Account;
    public String           FirstName;
    public String           LastName;
    public String           Birthday;
    public int              Character;
    public String           Picture;
    public String           Gender;
    public String           City;
    public String           Area;
    public String           Address;
    public String           Unit;
    public double           Height;
    public double           Weight;
    public String           FavoriteSports;
    public String           FavoriteBrands;
    public String           ClothingSize;
    public double           FootwearSize;
    public String           FootwearUnit;
    public String           CountryCode;

    /**
     * The flags below are read as booleans. The sizes and body measures are doubles, so values
     * like 26.5 survive.
     */
    public boolean          GoMore;
    public int              RestingHR;
    public int              CreateTime;
    public double           StaminaLevel;

    public boolean          CouponSend;         // ON/OFF 電子優惠
    public boolean          AgreeReceiveMomentumMsg;
    public boolean          GoalUpdate;         // ON/OFF 目標督促信
    public String           MobileBarcode;      // 手機條碼
    public String           CrmId;

    /**
     * The block below gives each sub-object a single instance for this profile's lifetime. Parsing
     * fills these instances in place and never replaces them.
     */
    public String           PersonContactId;
    // ------------------------------------------------------------
    // For Device List
    // ------------------------------------------------------------
    public EQUIPMENT_DATA   Equipment;

    // ------------------------------------------------------------
    // For Bookmarks
    // ------------------------------------------------------------
    public BOOKMARKS_DATA   BookMarks;

    // ------------------------------------------------------------
    // For Goal
    // ------------------------------------------------------------
    public GOAL_DATA        Goal;

    // ------------------------------------------------------------
    // For Reminder
    // ------------------------------------------------------------
    public REMINDER_DATA    Reminder;

    // ------------------------------------------------------------
    // For Device Settings
    // ------------------------------------------------------------
    public DEVICE_SETTINGS_DATA DeviceSettings;

    // ------------------------------------------------------------
    // For CityList
    // ------------------------------------------------------------
    public CITY_DATA            CityList;

    /* Public Procedure */
    public ME_PROFILE()
    {
        // Creating the sub-objects here lets setJsonToData call them without null checks.
        Equipment               = new EQUIPMENT_DATA();
        BookMarks               = new BOOKMARKS_DATA();
        Goal                    = new GOAL_DATA();
        Reminder                = new REMINDER_DATA();
        DeviceSettings          = new DEVICE_SETTINGS_DATA();

        CityList                = new CITY_DATA();
    };

    @Override
    public void clear()
    {
        // Only the scalar fields are reset. The sub-objects are not touched here, so one keeps its
        // earlier contents if a later response lacks its key.
        UserName                    = "";

        Phone                       = "";
        Account                     = "";
        FirstName                   = "";
        LastName                    = "";
        Birthday                    = "";
        Character                   = 0;
        Picture                     = "";
        Gender                      = "";
        City                        = "";
        Area                        = "";
        Address                     = "";
        Unit                        = "";              // 單位
        Height                      = 0;
        Weight                      = 0;
        FavoriteSports              = "";
        FavoriteBrands              = "";
        ClothingSize                = "";
        FootwearSize                = 0;
        FootwearUnit                = "";
        CountryCode                 = "";

        GoMore                      = false;
        RestingHR                   = 0;
        CreateTime                  = 0;
        StaminaLevel                = 0;

        CouponSend                  = false;
        AgreeReceiveMomentumMsg     = false;
        GoalUpdate                  = false;
        MobileBarcode               = "";
        CrmId                       = "";

        PersonContactId             = "";
    }

    @Override
    public void setJsonToData(JSONObject clsJO)
    {
        // Scalar fields are cleared first, so a failure before the profile is read leaves them
        // empty instead of stale.
        clear();

        try
        {
            // A missing "profile" throws here. The catch then skips every section, including the
            // top-level ones that do not depend on it.
            JSONObject clsProfileJO     = clsJO.getJSONObject("profile");
            {
                UserName                    = getString(clsProfileJO, "userName");
                Phone                       = getString(clsProfileJO, "phone");
                Account                     = getString(clsProfileJO, "account");
                FirstName                   = getString(clsProfileJO, "firstName");
                LastName                    = getString(clsProfileJO, "lastName");
                Birthday                    = getString(clsProfileJO, "birthday");
                // CreateTime below is also read as an int.
                Character                   = getInt(clsProfileJO, "character");
                Picture                     = getString(clsProfileJO, "picture");

                Gender                      = getString(clsProfileJO, "gender");
                City                        = getString(clsProfileJO, "city");
                Area                        = getString(clsProfileJO, "area");
                Address                     = getString(clsProfileJO, "address");
                Unit                        = getString(clsProfileJO, "unit");
                Height                      = getDouble(clsProfileJO, "height");
                Weight                      = getDouble(clsProfileJO, "weight");
                FavoriteSports              = getString(clsProfileJO, "favoriteSports");
                FavoriteBrands              = getString(clsProfileJO, "favoriteBrands");
                ClothingSize                = getString(clsProfileJO, "clothingSize");
                FootwearSize                = getDouble(clsProfileJO, "footwearSize");
                FootwearUnit                = getString(clsProfileJO, "footwearUnit");
                CountryCode                 = getString(clsProfileJO, "countryCode");

                GoMore                      = getBoolean(clsProfileJO, "goMore");
                RestingHR                   = getInt(clsProfileJO, "restingHR");
                CreateTime                  = getInt(clsProfileJO, "createTime");
                StaminaLevel                = getDouble(clsProfileJO, "staminaLevel");

                CouponSend                  = getBoolean(clsProfileJO, "couponSend");
                AgreeReceiveMomentumMsg     = getBoolean(clsProfileJO, "agreeReceiveMomentumMsg");
                GoalUpdate                  = getBoolean(clsProfileJO, "goalUpdate");
                MobileBarcode               = getString(clsProfileJO, "mobileBarcode");
                CrmId                       = getString(clsProfileJO, "crmId");

                // End of the scalar fields. From here on, each section is filled only if its key
                // passes checkKeyAndValue.
                PersonContactId             = getString(clsProfileJO, "personContactId");
            }

            // ------------------------------------------------------------
            // For Device List
            // ------------------------------------------------------------
            if(checkKeyAndValue(clsProfileJO, "equipment") == true)
            {
                // Equipment is the only section read from inside the profile object rather than
                // from the top level.
                JSONObject clsEquipmentJO = clsProfileJO.getJSONObject("equipment");
                Equipment.setJsonToData(clsEquipmentJO);
            }

            // ------------------------------------------------------------
            // For Bookmarks
            // ------------------------------------------------------------
            if(checkKeyAndValue(clsJO, "bookmarks") == true)
            {
                // Bookmarks and reminder arrive as arrays, so their setJsonToData takes a
                // JSONArray. Goal, device settings and the city list take objects.
                JSONArray jaBookMarks = clsJO.getJSONArray("bookmarks");
                BookMarks.setJsonToData(jaBookMarks);
            }

            // ------------------------------------------------------------
            // For Goal
            // ------------------------------------------------------------
            if(checkKeyAndValue(clsJO, "goal") == true)
            {
                // Goal is refreshed only when the key is present. Otherwise it keeps whatever an
                // earlier call put in it.
                JSONObject clsGoalJO = clsJO.getJSONObject("goal");
                Goal.setJsonToData(clsGoalJO);
            }

            // ------------------------------------------------------------
            // For Reminder
            // ------------------------------------------------------------
            if(checkKeyAndValue(clsJO, "reminder") == true)
            {
                // Same pattern as bookmarks: the top-level array is passed whole to Reminder.
                JSONArray jaReminder = clsJO.getJSONArray("reminder");
                Reminder.setJsonToData(jaReminder);
            }

            // ------------------------------------------------------------
            // For Device Settings
            // ------------------------------------------------------------
            if(checkKeyAndValue(clsJO, "deviceSettings") == true)
            {
                // Device settings come from a top-level object and follow the same presence check.
                JSONObject clsDeviceSettingsJO = clsJO.getJSONObject("deviceSettings");
                DeviceSettings.setJsonToData(clsDeviceSettingsJO);
            }

            // ------------------------------------------------------------
            // For CityList
            // ------------------------------------------------------------
            if(checkKeyAndValue(clsJO, "data") == true) {
                // The city list is read from the top-level "data" object. This is the last
                // section, so any earlier error keeps it from being refreshed.
                JSONObject clsDataJO = clsJO.getJSONObject("data");
                CityList.setJsonToData(clsDataJO);
            }
        }
        catch(JSONException ex)
        {
            // Any JSON error stops parsing at the point where it occurs. The fields and
            // sub-objects handled before it keep their new values.
            MappLog.debug(ex);
        }
    }
};
