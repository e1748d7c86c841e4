package com.zallavia.makephoto.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the search screen's pages.
 */
public class BaseFragment extends Fragment {
}
