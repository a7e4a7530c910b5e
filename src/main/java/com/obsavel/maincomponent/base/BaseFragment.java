package com.obsavel.maincomponent.base;

import androidx.fragment.app.Fragment;

/**
 * Root of every fragment of the app.
 */
public abstract class BaseFragment extends Fragment {
}
