/*
 * On resume, reads the integer "extra_result_code" from the arguments, with -1 when it is absent.
 * It maps that code to an error string, showing the message view for a known code and hiding the
 * view for any other.
 */
package cn.gov.zenvimex.portal.testing.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;

public class StartPageFragment extends BaseFragment {

    private TextView mErrorMessageView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_start_page, container, false);
        mErrorMessageView = (TextView) rootView.findViewById(R.id.txt_error);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            // A missing key yields -1, which reaches the default branch, so the message view is
            // hidden.
            showErrorMessage(getArguments().getInt("extra_result_code", -1));
        }
    }

    private void showErrorMessage(int resultCode) {
        int resId = -1;

        // Several codes share one message: 2 and 3 give the permission text, and 8, 17 and 18 give
        // the license text. Unlisted codes such as 1, 13 and 16 fall to the default. For example,
        // 17 shows txt_error_license, while 13 hides the view.
        switch (resultCode) {
            case 0:
                resId = R.string.txt_error_canceled;
                break;
            case 2:
            case 3:
                resId = R.string.txt_error_permission;
                break;
            case 4:
                resId = R.string.txt_error_license_not_found;
                break;
            case 5:
                resId = R.string.txt_error_state;
                break;
            case 6:
                resId = R.string.txt_error_license_expire;
                break;
            case 7:
                resId = R.string.txt_error_license_package_name;
                break;
            case 8:
            case 17:
            case 18:
                resId = R.string.txt_error_license;
                break;
            case 9:
                resId = R.string.txt_error_timeout;
                break;
            case 10:
                resId = R.string.txt_error_model;
                break;
            case 11:
                resId = R.string.txt_error_model_not_found;
                break;
            case 12:
                resId = R.string.error_api_key_secret;
                break;
            case 14:
                resId = R.string.error_server;
                break;
            case 15:
                resId = R.string.txt_detect_fail;
                break;
            default:
                resId = -1;
                break;
        }

        // -1 acts as the "no message" marker, so only a matched code makes the view visible.
        if (resId > -1) {
            mErrorMessageView.setVisibility(View.VISIBLE);
            mErrorMessageView.setText(resId);
        } else {
            mErrorMessageView.setVisibility(View.GONE);
        }
    }
}
