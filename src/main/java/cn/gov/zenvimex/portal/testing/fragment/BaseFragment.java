/*
 * Gives every fragment that extends it a non-null, empty argument Bundle at construction time.
 */
package cn.gov.zenvimex.portal.testing.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
        setArguments(new Bundle());
    }
}
