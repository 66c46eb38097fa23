/*
 * Shows one image of the start guide, chosen by a page string kept in the fragment arguments so
 * that it survives recreation by the system. Only the last page gets a visible enter button, and
 * that button opens MainActivity.
 */
package com.dalsator.reborn.wxb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.activity.MainActivity;

/**
 * One guide page, named "0", "1" or "2". The last one carries the button that leaves the guide for
 * MainActivity.
 */
public class StartFragment extends Fragment {
    private static final String ARG_PAGE = "page";
    /**
     * Its length decides which page is last, so adding an image moves the enter button to the new
     * last page.
     */
    private static final int[] GUIDES = {R.mipmap.guide_0, R.mipmap.guide_1, R.mipmap.guide_2};

    public static StartFragment newInstance(String page) {
        StartFragment fragment = new StartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start, container, false);
        // The argument must be a decimal string from 0 to GUIDES.length - 1; for example "2" shows
        // guide_2 with the button.
        int page = Integer.parseInt(requireArguments().getString(ARG_PAGE));
        ((ImageView) view.findViewById(R.id.img_guide)).setImageResource(GUIDES[page]);
        if (page == GUIDES.length - 1) {
            Button enter = view.findViewById(R.id.btn_enter);
            enter.setVisibility(View.VISIBLE);
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(requireActivity(), MainActivity.class));
                    // Finishing the host activity drops the guide from the back stack, so Back
                    // from MainActivity does not come back here.
                    requireActivity().finish();
                }
            });
        }
        return view;
    }
}
