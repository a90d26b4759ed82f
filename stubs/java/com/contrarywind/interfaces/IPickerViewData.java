// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, with its wheelview module com.contrarywind): not served by Maven Central; only the members this app calls.
package com.contrarywind.interfaces;

/** An option that names itself in a picker column. */
public interface IPickerViewData {
    String getPickerViewText();
}
