package com.rensavia.org.park.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensavia.org.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives a row of TextView cells for plate entry. The cell index picks the keys: cell 0 uses the
 * 31-key list, cell 1 uses 24 letters, and later cells use letters plus digits. Tapping a key in
 * the bottom popup fills the current cell and moves on to the next one; delete clears the cell and
 * stays put.
 */
public class CarNumberChooseWindow {
    static final String DELETE = "删除";
    static final List<String> PROVINCES = Arrays.asList("京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "琼", "粤", "青",
            "藏", "川", "宁");
    static final List<String> LETTERS = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
            "N", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");
    static final List<String> LETTERS_DIGITS = new ArrayList<>(LETTERS);

    static {
        LETTERS_DIGITS.addAll(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"));
    }

    private final Activity activity;
    private final LinearLayout anchor;
    private final ArrayList<TextView> cells;
    private PopupWindow popupWindow;
    /**
     * Index of the cell being edited; press writes to it.
     */
    private int current;

    /**
     * Tags each cell with its index as a string and uses the activity as the click listener if it
     * is one. Cell i is prefilled from defaultPosition i. A missing or out-of-range position, such
     * as -1 or 40 for cell 0, leaves the cell blank.
     */
    public CarNumberChooseWindow(Activity activity, LinearLayout anchor, ArrayList<TextView> cells, ArrayList<Integer> defaultPosition) {
        this.activity = activity;
        this.anchor = anchor;
        this.cells = cells;
        for (int i = 0; i < cells.size(); i++) {
            TextView cell = cells.get(i);
            cell.setTag(String.valueOf(i));
            if (activity instanceof View.OnClickListener) {
                cell.setOnClickListener((View.OnClickListener) activity);
            }
            int p = i < defaultPosition.size() ? defaultPosition.get(i) : -1;
            List<String> keys = keysFor(i);
            cell.setText(p >= 0 && p < keys.size() ? keys.get(p) : "");
        }
    }

    private static List<String> keysFor(int cellIndex) {
        return cellIndex == 0 ? PROVINCES : cellIndex == 1 ? LETTERS : LETTERS_DIGITS;
    }

    public void showPopupWindow(LinearLayout anchor, int cellIndex) {
        current = cellIndex;
        // Copies the shared list before appending DELETE, so the static lists stay unchanged. The
        // grid gets 32, 25 or 35 keys.
        final List<String> keys = new ArrayList<>(keysFor(cellIndex));
        keys.add(DELETE);
        GridView grid = new GridView(activity);
        // Eight columns put the 32 keys of cell 0 into four rows.
        grid.setNumColumns(cellIndex == 0 ? 8 : 10);
        grid.setAdapter(new ArrayAdapter<>(activity, R.layout.item_car_number_key, R.id.car_number_key, keys));
        grid.setOnItemClickListener((parent, view, position, id) -> press(keys.get(position)));
        // Any open popup is dismissed and then reused with the new grid, so showAtLocation runs
        // again.
        if (popupWindow != null) popupWindow.dismiss();
        if (popupWindow == null) {
            popupWindow = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow.setContentView(grid);
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    private void press(String key) {
        if (DELETE.equals(key)) {
            setCell(current, "");
        } else {
            setCell(current, key);
            if (current + 1 >= cells.size()) {
                popupWindow.dismiss();
            } else if (!cells.get(current + 1).performClick()) {
                showPopupWindow(anchor, current + 1);
            }
        }
    }

    public void setCell(int index, String value) {
        cells.get(index).setText(value);
    }

    /**
     * Returns each cell's text in cell order; blank cells give empty strings.
     */
    public ArrayList<String> getResult() {
        ArrayList<String> result = new ArrayList<>();
        for (TextView cell : cells) {
            result.add(cell.getText().toString());
        }
        return result;
    }
}
