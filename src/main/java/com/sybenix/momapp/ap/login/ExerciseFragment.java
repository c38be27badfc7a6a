/*
 * Shows a three-column grid of exercise types for the member to pick from, backed by a LogoItem
 * list held in ExerciseBrandData through its exercise accessors. onCreate reads FORM and
 * SELECT_DATA to set mDataFlag. onCreateView either builds and stores a fresh list or reuses the
 * stored one. For MEMBER_INFORMATION with SELECT_DATA true, onCreate stores the list and passes
 * the EXERCISE_BRAND_DATA string to ChangeExerciseData before the view reads the list back.
 */
package com.sybenix.momapp.ap.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.ExerciseBrandData;

import java.util.ArrayList;
import java.util.List;

public class ExerciseFragment extends BaseFragment {
    /**
     * Always reassigned in onCreateView before the adapter sees it.
     */
    private List<LogoItem> mList = new ArrayList<>();
    /**
     * False makes onCreateView build a new list; true makes it reuse the stored one. It stays
     * false without arguments or for any other FORM value.
     */
    private boolean mDataFlag = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mFORM;
        if (getArguments() != null) {
            mFORM = getArguments().getString("FORM");
            if("REGISTER".equals(mFORM)){
                // A missing SELECT_DATA key reads as false, so registration then starts from a
                // fresh list.
                mDataFlag = getArguments().getBoolean("SELECT_DATA");
            } else if ("MEMBER_INFORMATION".equals(mFORM)) {
                mDataFlag =  getArguments().getBoolean("SELECT_DATA");
                // The list is stored before ChangeExerciseData receives the saved string.
                // onCreateView then fetches it through getExerciseList, not through mList.
                if(mDataFlag){
                    String NEW_DATA = getArguments().getString("EXERCISE_BRAND_DATA");
                    mList = initItem();
                    ExerciseBrandData.setExerciseList(mList);
                    ExerciseBrandData.ChangeExerciseData(NEW_DATA);
                }
            }

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vReturn = inflater.inflate(R.layout.fragment_exercise, container, false);
        RecyclerView mRecyclerView;
        // Each view creation in this branch resets the stored list to initItem's starting state,
        // including when the fragment returns from the back stack.
        if(!mDataFlag){             //會員首次註冊登入
            mList = initItem();
            ExerciseBrandData.setExerciseList(mList);
        } else {                //從會員資料新增運動進入
            // Returns what onCreate stored, or, for REGISTER with SELECT_DATA true, what an
            // earlier screen stored.
            mList  = ExerciseBrandData.getExerciseList();
        }
        LogoAdapter mAdapter = new LogoAdapter(mList);

        // The adapter calls this listener. Its toast says at most three preferred exercises may be
        // chosen.
        mAdapter.setOnBtnClickListener(() -> ExerciseFragment.this.showToast("最多只能選 3 個偏好運動"));

        // With three columns, the 25 items fill 8 full rows and a last row of 1.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);

        mRecyclerView = vReturn.findViewById(R.id.exercise_recycle);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        showActionBar();
        return vReturn;
    }
    /**
     * Builds the 25 exercises in a fixed order, each with a drawable, its name string and false as
     * the third LogoItem argument. The capacity of 25 equals the count. getString requires the
     * fragment to be attached, which holds in both callers.
     */
    private List<LogoItem> initItem(){
        List<LogoItem> mReturn = new ArrayList<>(25);
        mReturn.add(new LogoItem(R.drawable.ic_ex01_swim,getString(R.string.exercise_01),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex02_dive,getString(R.string.exercise_02),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex03_run,getString(R.string.exercise_03),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex04_jog,getString(R.string.exercise_04),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex05_triathlon,getString(R.string.exercise_05),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex06_bike,getString(R.string.exercise_06),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex07_badminton,getString(R.string.exercise_07),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex08_baseball,getString(R.string.exercise_08),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex09_basketbll,getString(R.string.exercise_09),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex10_soccer,getString(R.string.exercise_10),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex11_squash,getString(R.string.exercise_11),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex12_pingpong,getString(R.string.exercise_12),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex13_tennis,getString(R.string.exercise_13),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex14_golf,getString(R.string.exercise_14),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex15_ski,getString(R.string.exercise_15),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex16_hike,getString(R.string.exercise_16),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex17_camp,getString(R.string.exercise_17),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex18_climb,getString(R.string.exercise_18),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex19_boxing,getString(R.string.exercise_19),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex20_yoga,getString(R.string.exercise_20),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex21_cardio,getString(R.string.exercise_21),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex22_core,getString(R.string.exercise_22),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex23_surfing,getString(R.string.exercise_23),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex24_skate,getString(R.string.exercise_24),false));
        mReturn.add(new LogoItem(R.drawable.ic_ex25_trailrunning,getString(R.string.exercise_25),false));
        return mReturn;
    }
}
