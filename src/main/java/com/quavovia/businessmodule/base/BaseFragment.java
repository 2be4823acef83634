/*
 * Empty Fragment subclass that module fragments can extend; it adds no behaviour.
 */
package com.quavovia.businessmodule.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
