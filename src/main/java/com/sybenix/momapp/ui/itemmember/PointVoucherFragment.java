/*
 * Inflates the voucher tile layout and does nothing more; it holds no state and sends no requests.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ui.common.BaseFragment;

public class PointVoucherFragment extends BaseFragment {

    public PointVoucherFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is returned with no lookups or listeners attached.
        View view = inflater.inflate(R.layout.fragment_point_voucher_tile, container, false);

        return view;
    }
}
