/*
 * Shows the device screen, with a back image that returns the user to the battery tab by checking
 * a radio button in the hosting activity's layout.
 */
package com.zalnenex.battery.ui.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnenex.battery.R;

public class DeviceFragment extends Fragment
{

    private DeviceViewModel deviceViewModel;

    @BindView(R.id.device_back_img)
    ImageView mBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // ViewModelProviders.of(this) scopes the model to this fragment, so the same instance is
        // handed back after a configuration change.
        deviceViewModel =
                ViewModelProviders.of(this).get(DeviceViewModel.class);
        View root = inflater.inflate(R.layout.fragment_device, container, false);
        // Binding must follow inflation and come before mBack is used, since the field stays null
        // until then.
        ButterKnife.bind(this, root);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The radio group belongs to the activity layout, not this fragment's view, so it is
            // looked up through requireActivity(), which throws if the fragment is no longer
            // attached.
            RadioGroup mRadioGroup = requireActivity().findViewById(R.id.main_radiogroup);
                mRadioGroup.check(R.id.main_battery_rb);
            }
        });
        return root;
    }

}
