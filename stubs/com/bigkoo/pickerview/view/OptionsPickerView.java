// Stand-in for Android-PickerView's OptionsPickerView (not served here): up to three wheels in the app's
// custom layout (container id `optionspicker`), linked (setPicker: each wheel lists the children of the
// item picked before it) or independent (setNPicker); returnData() hands the picked indexes to the
// OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView[] mWheels = new WheelView[3];
    private boolean mLinkage;
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        View picker = initViews().findViewById(R.id.optionspicker);
        int[] ids = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < ids.length; i++) {
            final int level = i;
            mWheels[i] = (WheelView) picker.findViewById(ids[i]);
            configWheel(mWheels[i], pickerOptions, i);
            mWheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (mLinkage) {
                        // With isRestoreItem false, the stub refills the later wheels but leaves
                        // their indexes as they were. Android-PickerView instead lowers a kept
                        // index to the last item of the new list when the index would run past it.
                        showChildren(level, mPickerOptions.isRestoreItem);
                    }
                    if (mPickerOptions.optionsSelectChangeListener != null) {
                        mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(
                                mWheels[0].getCurrentItem(), mWheels[1].getCurrentItem(), mWheels[2].getCurrentItem());
                    }
                }
            });
        }
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** Linked wheels: options2Items.get(i) are the children of item i, options3Items.get(i).get(j) of (i, j). */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mLinkage = true;
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        mWheels[0].setAdapter(new ListAdapter(options1Items));
        mWheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        mWheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        applySelectOptions();
    }

    /** Independent wheels; a null list hides its wheel. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        mLinkage = false;
        List<?>[] lists = {options1Items, options2Items, options3Items};
        for (int i = 0; i < lists.length; i++) {
            mWheels[i].setAdapter(new ListAdapter(lists[i]));
            mWheels[i].setVisibility(lists[i] == null ? View.GONE : View.VISIBLE);
        }
        applySelectOptions();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        applySelectOptions();
    }

    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(
                    mWheels[0].getCurrentItem(), mWheels[1].getCurrentItem(), mWheels[2].getCurrentItem(), null);
        }
    }

    private void applySelectOptions() {
        mWheels[0].setCurrentItem(mPickerOptions.option1);
        if (mLinkage) {
            showChildren(0, false);
            mWheels[1].setCurrentItem(mPickerOptions.option2);
            showChildren(1, false);
        } else {
            mWheels[1].setCurrentItem(mPickerOptions.option2);
        }
        mWheels[2].setCurrentItem(mPickerOptions.option3);
    }

    /** Linked wheels: refills the wheels after level from the items now picked. */
    private void showChildren(int level, boolean restore) {
        int option1 = mWheels[0].getCurrentItem();
        if (level == 0 && mOptions2Items != null) {
            mWheels[1].setAdapter(new ListAdapter(itemAt(mOptions2Items, option1)));
            if (restore) {
                mWheels[1].setCurrentItem(0);
            }
        }
        if (level <= 1 && mOptions3Items != null) {
            mWheels[2].setAdapter(new ListAdapter(itemAt(itemAt(mOptions3Items, option1), mWheels[1].getCurrentItem())));
            if (restore) {
                mWheels[2].setCurrentItem(0);
            }
        }
    }

    private static <E> List<E> itemAt(List<List<E>> lists, int index) {
        return lists != null && index >= 0 && index < lists.size() ? lists.get(index) : null;
    }

    private static class ListAdapter implements WheelAdapter<Object> {
        private final List<?> mItems;

        ListAdapter(List<?> items) {
            mItems = items != null ? items : Collections.emptyList();
        }

        @Override
        public int getItemsCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int index) {
            // An index outside the list makes List.get throw IndexOutOfBoundsException in this
            // stub, unlike Android-PickerView's ArrayWheelAdapter, which returns an empty string
            // for such an index.
            return mItems.get(index);
        }

        @Override
        public int indexOf(Object o) {
            return mItems.indexOf(o);
        }
    }
}
