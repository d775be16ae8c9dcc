/*
 * Gives picker text: getPickerViewText returns name, so id travels with the item without being
 * shown.
 */
package com.alnenor.pilotsassociation.entity;

import com.contrarywind.interfaces.IPickerViewData;

public class PickerBean implements IPickerViewData {
    public String name, id;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
