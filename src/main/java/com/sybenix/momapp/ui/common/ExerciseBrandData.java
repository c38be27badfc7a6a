/*
 * Holds two process-wide static lists of LogoItem, one for exercises and one for brands. Setters
 * install a list, and the Change methods set each item's flag according to a selection string.
 * clearData empties and drops both lists. A list must be set before its Change method runs.
 */
package com.sybenix.momapp.ui.common;

import com.sybenix.momapp.ap.login.LogoItem;

import java.util.List;

public class ExerciseBrandData {
    private static List<LogoItem> mExerciseList;
    private static List<LogoItem> mBrandList;

    /**
     * Clearing empties the previous list object itself, so any other holder of that list sees it
     * empty afterwards.
     */
    public static void setExerciseList(List<LogoItem> list){
        if (mExerciseList != null) {
            mExerciseList.clear();
        }
        mExerciseList = list;
    }

    public static List<LogoItem> getExerciseList() {
        return mExerciseList;
    }

    /**
     * An item is flagged when its name appears anywhere in str. For the names "Run" and "Yoga"
     * with str "Run,Swim", Run becomes true and Yoga false. Matching is by substring, and an empty
     * name always matches.
     */
    public static void ChangeExerciseData(String str){
        for (int i = 0; i < mExerciseList.size(); i++) {
            final int index = str.indexOf(mExerciseList.get(i).getName());
            if (index>-1) {
                mExerciseList.get(i).setOnFlag(true);
            } else {
                mExerciseList.get(i).setOnFlag(false);
            }
        }
    }

    public static void setBrandList(List<LogoItem> list){
        if (mBrandList != null) {
            mBrandList.clear();
        }
        mBrandList = list;
    }

    public static List<LogoItem> getBrandList() {
        return mBrandList;
    }

    /**
     * Works the same way as ChangeExerciseData, but on the brand list.
     */
    public static void ChangeBrandData(String str){
        for (int i = 0; i < mBrandList.size(); i++) {
            final int index = str.indexOf(mBrandList.get(i).getName());
            if (index>-1) {
                mBrandList.get(i).setOnFlag(true);
            } else {
                mBrandList.get(i).setOnFlag(false);
            }
        }
    }

    /**
     * Each list is emptied before its reference is dropped, so callers still holding a list see it
     * empty.
     */
    public static void clearData() {
        if (mExerciseList != null) {
            mExerciseList.clear();
            mExerciseList = null;
        }

        if (mBrandList != null) {
            mBrandList.clear();
            mBrandList = null;
        }
    }
}
