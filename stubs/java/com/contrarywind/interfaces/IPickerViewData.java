// Stand-in for Android-PickerView (not served by any registry): an option that supplies its own label.
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
