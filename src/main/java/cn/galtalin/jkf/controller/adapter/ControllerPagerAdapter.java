package cn.galtalin.jkf.controller.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.galtalin.jkf.controller.fragment.ApplicationFragment;
import cn.galtalin.jkf.controller.fragment.MouseFragment;
import cn.galtalin.jkf.controller.fragment.PressKeyFragment;
import cn.galtalin.jkf.controller.fragment.TouchFragment;

/**
 * There are four pages in a fixed order matching ControllerActivity's radio buttons: keys (remote
 * control), apps, touch (file), then mouse. getCount must stay equal to the number of cases.
 */
public class ControllerPagerAdapter extends FragmentStatePagerAdapter {

    public ApplicationFragment applicationFragment;

    public ControllerPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new PressKeyFragment();
            case 2:
                return new TouchFragment();
            case 3:
                return new MouseFragment();
            default:
                // Position 1 builds the app page. FragmentStatePagerAdapter may call
                // getItem again after a page is destroyed, so this field holds only the latest
                // instance.
                applicationFragment = new ApplicationFragment();
                return applicationFragment;
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
