/*
 * Hosts the home screen: a pager with three child pages, a strip of three indicator views that
 * follows the selected page, a back button and a shutdown button. onCreateView builds the pages,
 * wires the listeners, opens on the middle page and registers with EventBus; onDestroy undoes the
 * registration. Confirming the shutdown dialog hands a fixed byte command to the host MainActivity
 * for sending over Bluetooth. onResume writes the current battery's type number into the header
 * text.
 */
package com.zalnenex.battery.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.utils.HexUtil;
import com.zalnenex.battery.BatteryApplication;
import com.zalnenex.battery.R;
import com.zalnenex.battery.adapter.FragmentViewpagerAdapter;
import com.zalnenex.battery.base.BaseDialog;
import com.zalnenex.battery.base.BaseViewPager2;
import com.zalnenex.battery.bean.MessageEvent;
import com.zalnenex.battery.ui.activity.MainActivity;
import com.zalnenex.battery.ui.fragment.home.HomeChildOneFragment;
import com.zalnenex.battery.ui.fragment.home.HomeChildThreeFragment;
import com.zalnenex.battery.ui.fragment.home.HomeChildTwoFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {
    private HomeViewModel homeViewModel;
    /**
     * Page list given to the adapter. Indexes 0, 1 and 2 match the indicator views mOne, mTwo and
     * three.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @BindView(R.id.home_viewpager2)
    BaseViewPager2 mHomeViewPager2;

    @BindView(R.id.home_view_one)
    View mOne;
    @BindView(R.id.home_view_two)
    View mTwo;

    @BindView(R.id.home_view_three)
    View three;

    @BindView(R.id.home_back_img)
    ImageView mBack;

    @BindView(R.id.home_showdown_img)
    ImageView mShotdownDevice;

    @BindView(R.id.fragment_home_li)
    TextView home_li;


    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);


        // Cleared first because this list lives as long as the fragment instance, not its view.
        // Without this, a recreated view would append three more pages.
        fragments.clear();
        HomeChildOneFragment one = new HomeChildOneFragment();
        fragments.add(one);

        HomeChildTwoFragment two = new HomeChildTwoFragment();
        fragments.add(two);

        HomeChildThreeFragment threeFragment = new HomeChildThreeFragment();
        fragments.add(threeFragment);

        FragmentViewpagerAdapter viewpagerAdapter = new FragmentViewpagerAdapter(fragments, requireActivity().getSupportFragmentManager());
        mHomeViewPager2.setAdapter(viewpagerAdapter);
        //返回
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        //关机
        mShotdownDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shotdowndialog();
            }
        });


        mHomeViewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // One indicator is visible at a time. A position outside 0..2 leaves all three
                // unchanged.
                switch (position) {
                    case 0:
                        mOne.setVisibility(View.VISIBLE);
                        mTwo.setVisibility(View.GONE);
                        three.setVisibility(View.GONE);
                        break;
                    case 1:
                        mOne.setVisibility(View.GONE);
                        mTwo.setVisibility(View.VISIBLE);
                        three.setVisibility(View.GONE);
                        break;
                    case 2:
                        mOne.setVisibility(View.GONE);
                        mTwo.setVisibility(View.GONE);
                        three.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the listener is attached, so moving to page 1 reaches onPageSelected and
        // shows mTwo.
        mHomeViewPager2.setCurrentItem(1);
        // Registered here and unregistered in onDestroy; the check keeps a recreated view from
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    //关机Dialog
    public void shotdowndialog() {
        // The dialog is shown first and gets its listener afterwards. Both happen in this call on
        // the UI thread, so no tap can be handled in between.
        BaseDialog dialog = new BaseDialog(getActivity(), getResources().getString(R.string.dialog_shotdown_bms_title), getResources().getString(R.string.dialog_shotdown_bms), getResources().getString(R.string.dialog_confirm), getResources().getString(R.string.dialog_cancel));
        dialog.show();
        dialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
            // Dismisses the dialog before sending. The cast requires the host activity to be
            // MainActivity, and the hex string is turned into bytes before bitwith receives it.
            @Override
            public void doConfirm() {
                //蓝牙发送数据
                dialog.dismiss();
                ((MainActivity) getActivity()).bitwith(HexUtil.hexStringToBytes("7F1002065118"));
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView. It runs once per fragment instance, not
        // once per view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header follows the shared BATTERYBEAN. That static must be
        // non-null by the time this fragment resumes.
        home_li.setText(BatteryApplication.BATTERYBEAN.getMollTypeNo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(MessageEvent event) {
    }

}
