// Stand-in for Android-PickerView's com.bigkoo.pickerview.model.IPickerViewData (library not served by any registry).
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
