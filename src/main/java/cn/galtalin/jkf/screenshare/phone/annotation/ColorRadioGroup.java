/*
 * RadioGroup whose checking also reaches RadioButtons nested at any depth inside child layouts.
 * Each added child subtree has its RadioButtons wired to one shared clickListener, check walks the
 * subtree setting each button by id, and checkByTag does the same by comparing view tags, such as
 * the ring colour a ColorRadioButton stores.
 */
package cn.galtalin.jkf.screenshare.phone.annotation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;

import overlay.annotation.board.floating.ui.window.RadioCheckClickListener;

public class ColorRadioGroup extends RadioGroup {

    public RadioGroup.OnCheckedChangeListener checkedChangeListener;

    public ColorRadioGroup(Context context) {
        super(context);
    }

    public ColorRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void check(@IdRes int id) {
        super.check(id);
        // After the group's own check, walks the whole subtree so nested buttons are set as well:
        // each one is checked exactly when its id equals id.
        checkById(this, id);
    }

    public final void checkByTag(View view, Object tag) {
        if (view instanceof RadioButton) {
            // Starts false and every visited button is set to the result, so all buttons with an
            // equal tag end up checked and every other one unchecked; a null tag on either side
            // leaves it unchecked.
            boolean checked = false;
            Object rbTag = view.getTag();
            if (rbTag != null && tag != null) {
                try {
                    // The button's tag is stringified and parsed before comparing: Integer -1
                    // matches a button tagged Integer -1 via "-1"; a tag that doesn't parse
                    // throws, and the catch leaves the button unchecked.
                    if (tag instanceof Integer) {
                        checked = tag.equals(Integer.parseInt(String.valueOf(rbTag)));
                    } else if (tag instanceof Float) {
                        checked = tag.equals(Float.parseFloat(String.valueOf(rbTag)));
                    } else if (tag instanceof String) {
                        checked = tag.equals(String.valueOf(rbTag));
                    } else {
                        checked = tag.equals(rbTag);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
            ((RadioButton) view).setChecked(checked);
            view.postInvalidate();
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                checkByTag(viewGroup.getChildAt(i), tag);
            }
        }
    }

    public View.OnClickListener clickListener = new RadioCheckClickListener(this);

    public final void setupClickListeners(View view) {
        if (view instanceof RadioButton) {
            view.setClickable(true);
            view.setOnClickListener(clickListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setupClickListeners(viewGroup.getChildAt(i));
            }
        }
    }

    public final void checkById(View view, @IdRes int id) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(view.getId() == id);
            view.postInvalidate();
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                checkById(viewGroup.getChildAt(i), id);
            }
        }
    }

    @Override
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        // Only stored, not passed to super, so RadioGroup itself never calls this listener.
        this.checkedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Wiring happens only here, when the child is added; RadioButtons added to that child
        // later get no click listener.
        setupClickListeners(child);

        super.addView(child, index, params);
    }

}
