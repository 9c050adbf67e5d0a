/*
 * Drives the two wheels of the picker layout. setPicker fills the first wheel, and it shows the
 * second wheel only when second-level lists are given, hiding it otherwise. With linkage, each
 * selection on the first wheel replaces the second wheel's adapter with the list at that index.
 */
package com.draronia.ablib.pickerview.view;

import android.view.View;

import com.draronia.ablib.R;
import com.draronia.ablib.pickerview.adapter.ArrayWheelAdapter;
import com.draronia.ablib.pickerview.lib.WheelView;
import com.draronia.ablib.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * The wheels of an options picker (ids options1, options2 in its layout).
 * With linkage the second wheel shows the list belonging to the first wheel's item.
 */
public class WheelOptions<T> {

    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;

    public WheelOptions(View view) {
        wvOption1 = (WheelView) view.findViewById(R.id.options1);
        wvOption2 = (WheelView) view.findViewById(R.id.options2);
        wvOption1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The flag is read at selection time, so a later setPicker call changes this
                // behaviour.
                if (WheelOptions.this.linkage) {
                    setOption2Items(index);
                }
            }
        });
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options2Items = options2Items;
        this.linkage = linkage;
        wvOption1.setAdapter(new ArrayWheelAdapter<T>(options1Items));
        // A null or empty second list hides the second wheel, and getCurrentItems then reports 0
        // for it.
        boolean hasOption2 = options2Items != null && !options2Items.isEmpty();
        wvOption2.setVisibility(hasOption2 ? View.VISIBLE : View.GONE);
        if (hasOption2) {
            // Without linkage, the second wheel always shows options2Items.get(0).
            setOption2Items(linkage ? wvOption1.getCurrentItem() : 0);
        }
    }

    private void setOption2Items(int option1) {
        if (options2Items != null && !options2Items.isEmpty()) {
            wvOption2.setAdapter(new ArrayWheelAdapter<T>(
                    options2Items.get(Math.min(option1, options2Items.size() - 1))));
        }
    }

    public void setCyclic(boolean cyclic) {
        wvOption1.setCyclic(cyclic);
        wvOption2.setCyclic(cyclic);
    }

    public void setCurrentItems(int option1, int option2) {
        wvOption1.setCurrentItem(option1);
        if (linkage) {
            // The second wheel's list is switched to match the first wheel before option2 is set,
            // so option2 indexes into that list.
            setOption2Items(wvOption1.getCurrentItem());
        }
        wvOption2.setCurrentItem(option2);
    }

    /**
     * Current indexes of the wheels (0 for a hidden wheel)
     */
    public int[] getCurrentItems() {
        return new int[]{wvOption1.getCurrentItem(),
                wvOption2.getVisibility() == View.VISIBLE ? wvOption2.getCurrentItem() : 0};
    }
}
