/*
 * Shows a start button that launches SilentLivenessActivity once the storage-write and camera
 * permissions are held. On API 23 and above it checks both permissions at runtime and requests any
 * missing ones with request code 0. It launches the detection directly only when nothing is
 * missing, or later from the permission callback when all requested permissions are granted. The
 * activity is started through the host activity's startActivityForResult, so the result goes to
 * the host activity and not to this fragment. The button stays disabled until the next onResume
 * re-enables it and relabels it from EXTRA_STATE.
 */
package cn.gov.zenvimex.portal.testing.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zenvimex.portal.R;

import com.sensetime.liveness.silent.SilentLivenessActivity;

import java.util.ArrayList;
import java.util.List;

public class BottomButtonFragment extends BaseFragment {

    /**
     * Argument key read in onResume: 0 or absent selects the start label, and any other value
     * selects the detect-again label.
     */
    public static final String EXTRA_STATE = "extra_state";

    private TextView mButtonView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bottom_button, container, false);
        mButtonView = (TextView) rootView.findViewById(R.id.btn_start);
        mButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Android 6.0 (API 23)
                    // Stays null while no permission is missing, so null later means everything is
                    // already granted.
                    List<String> permissions = null;
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permissions = new ArrayList<>();
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (permissions == null) {
                            permissions = new ArrayList<>();
                        }
                        permissions.add(Manifest.permission.CAMERA);
                    }
                    if (permissions == null) {
                        startLivenessActivity();
                    } else {
                        final String[] permissionArray = new String[permissions.size()];
                        permissions.toArray(permissionArray);
                        // Calls the fragment's own requestPermissions, so the answer arrives in
                        // this fragment's onRequestPermissionsResult with the same code 0.
                        requestPermissions(permissionArray, 0);
                    }
                } else {
                    // Below API 23 there is no runtime check, so detection starts at once.
                    startLivenessActivity();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        int state = 0;
        if (getArguments() != null) {
            state = getArguments().getInt(EXTRA_STATE, 0);
        }

        mButtonView.setText(state == 0 ? R.string.txt_start_detect : R.string.txt_detect_again);
        mButtonView.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 0) {
            // An empty result array starts as denied, and any single denial clears the flag, e.g.
            // [GRANTED, DENIED] gives false and shows the permission toast.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                startLivenessActivity();
            } else {
                Toast.makeText(getActivity(), R.string.txt_error_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startLivenessActivity() {
        Intent intent = new Intent(getActivity(), SilentLivenessActivity.class);
        getActivity().startActivityForResult(intent, 0);
        // Disabling the button stops a second tap from launching another detection until onResume
        // enables it again.
        mButtonView.setEnabled(false);
    }
}
