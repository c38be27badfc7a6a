/*
 * Inflates the point-redeem tile layout and returns it. The fragment registers for no messages and
 * loads no data.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ui.common.BaseFragment;

/**
 * 點數兌換
 */
public class PointRedeemFragment extends BaseFragment {
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_point_redeem_tile, container, false);

        return root;
    }

}
